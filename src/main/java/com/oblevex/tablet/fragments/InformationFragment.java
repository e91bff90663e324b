/*
 * Shows about-us, contact-us and terms-of-use pages as header tabs whose body is loaded as a
 * detailed item. onCreate adds a tab only for each page whose configured link is non-empty,
 * remembers the first one added and selects it. Selecting a tab reports a page view and loads the
 * item for that tab's link through the adapter, with a loader shown until setBody runs.
 */
package com.oblevex.tablet.fragments;

import android.view.View;

import com.oblevex.presenter.domain.DetailedItem;
import com.oblevex.presenter.domain.Item;
import com.oblevex.presenter.rpc.GotDetailedItem;
import com.oblevex.presenter.rpc.RequestType;
import com.oblevex.tablet.R;
import com.oblevex.tablet.components.TextViewUtil;
import com.oblevex.tablet.views.CustomHeader;
import com.oblevex.tablet.views.HeaderedView;
import com.oblevex.ui.utils.Strings;

import java.util.HashMap;
import java.util.Map;

public class InformationFragment extends ConnectivityFragment {

	private HeaderedView headeredView;
	private String firstSelectedTab;

	public InformationFragment() {
		super(R.layout.information_layout);
	}

	private void initFirstSelectedTab(String aTabName) {
		// Only the first call, made while the field is empty, stores a name, so the tab selected
		// at start follows the add order: about us, contact us, terms of use.
		if (Strings.isEmpty(firstSelectedTab))
			firstSelectedTab = aTabName;
	}

	protected void onCreate() {
		TextViewUtil.getTextView(getActivity(), getView(), R.id.title).setText(R.string.information);
		headeredView = (HeaderedView) findViewById(R.id.information_header_view);
		if (!Strings.isEmpty(getCustomisation().config().getAboutUsConfig())) {
			initFirstSelectedTab(getString(R.string.aboutus));
			addHead(R.string.aboutus, getString(R.string.aboutus), getCustomisation().drawable()
					.informations_about_us_on_icon(), getCustomisation().drawable().informations_about_us_icon());
		}
		if (!Strings.isEmpty(getCustomisation().config().getContactUsConfig())) {
			initFirstSelectedTab(getString(R.string.contactus));
			addHead(R.string.contactus, getString(R.string.contactus), getCustomisation().drawable()
					.informations_contact_us_on_icon(), getCustomisation().drawable().informations_contact_us_icon());
		}
		if (!Strings.isEmpty(getCustomisation().config().getTermsOfUseConfig())) {
			initFirstSelectedTab(getString(R.string.termsofuse));
			addHead(R.string.termsofuse, getString(R.string.termsofuse), getCustomisation().drawable()
					.informations_termsofuse_on_icon(), getCustomisation().drawable().informations_termsofuse_icon());
		}

		// Items are created for all three tags even when a tab was skipped, and the map is keyed
		// by the same tag strings given to addHead.
		final Map<String, Item> _contentTypes = new HashMap<String, Item>();
		Item _aboutus = new Item();
		_aboutus.setLink(getCustomisation().config().getAboutUsConfig());
		_contentTypes.put(getString(R.string.aboutus), _aboutus);

		Item _contactus = new Item();
		_contactus.setLink(getCustomisation().config().getContactUsConfig());
		_contentTypes.put(getString(R.string.contactus), _contactus);

		Item _termsofuse = new Item();
		_termsofuse.setLink(getCustomisation().config().getTermsOfUseConfig());
		_contentTypes.put(getString(R.string.termsofuse), _termsofuse);

		headeredView.setOnHeadSelectedListener(new HeaderedView.OnHeadSelectedListener() {
			@Override
			public void onSelected(CustomHeader aHeader, String aTag) {
				// The about-us tag reports the about_us page name, and any other tag reports
				// term_of_use.
				trackPageView(getString(aTag.equals(getString(R.string.aboutus)) ? R.string.about_us
						: R.string.term_of_use));
				Item _item = _contentTypes.get(aTag);
				loadItem(_item);
			}
		});
		// Stays null when all three configured links are empty, and then no tab is selected.
		if (firstSelectedTab != null)
			headeredView.selectHeaderByTag(firstSelectedTab);
	}

	@Override
	protected void onConnection() {

	}

	@Override
	protected void onNotConnected() {

	}

	protected void onLandscape() {

	}

	protected void onPortrait() {

	}

	private void addHead(int aResLabel, String aTag, int anIconStateSelected, int anIconStateUnSelected) {
		headeredView.addHead(getResources().getString(aResLabel), aTag, R.color.option_selected,
				R.color.option_unselected, anIconStateSelected, anIconStateUnSelected);
	}

	private void loadItem(Item aItem) {
		// setBody hides the loader, so it must run before showLoader(true); in the other order the
		// loader would be hidden again at once.
		setBody("");
		showLoader(true);
		getAdapter().loadDetailedItem(aItem, new GotDetailedItem() {

			@Override
			public void got(DetailedItem aDetailedItem) {
				viewDetailedItem(aDetailedItem);
			}

			@Override
			public void isEmpty() {
				// With no content, the body shows the no-content text, which also hides the
				// loader, and the same text is sent as a message.
				setBody(getString(R.string.noContent));
				getMessageHandler().sendMessage(R.string.noContent);
			}
		}, RequestType.REMOTE, getMessageHandler());
	}

	private void viewDetailedItem(DetailedItem aDetailedItem) {
		// The body is replaced only when the item has a non-null bodies list.
		if (aDetailedItem.getBodies() != null) {
			setBody(aDetailedItem.getBody());
		}
	}

	private void setBody(String aBody) {
		showLoader(false);
		headeredView.setContent(aBody);
	}

	private void showLoader(boolean aIsVisible) {
		findViewById(R.id.loader).setVisibility(aIsVisible ? View.VISIBLE : View.GONE);
	}

}
