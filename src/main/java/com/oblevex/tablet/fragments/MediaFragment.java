/*
 * Builds a tab host with up to two tabs, photos and videos, each shown only if its gallery link is
 * configured. Changing tabs loads the matching gallery fragment into that tab's container. When
 * the fragment is created, it loads the photo gallery if a photo link exists and the video gallery
 * otherwise. The enum names serve as tab ids, fragment tags and the strings passed to switchViews.
 */
package com.oblevex.tablet.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.oblevex.tablet.R;
import com.oblevex.tablet.components.StylableTabHost;
import com.oblevex.tablet.components.TextViewUtil;
import com.oblevex.ui.components.KvTextView;
import com.oblevex.ui.utils.Strings;

/**
 * Creates a tabbed gallery which contains videos and photos loading the video
 * and photos fragment, gets the fragment manager and loads the fragment.
 */
public class MediaFragment extends ConnectivityFragment {

	private StylableTabHost tabHost;

	public MediaFragment() {
		super(R.layout.media_gallery_layout);
	}

	@Override
	protected void onCreate() {
		tabHost = (StylableTabHost) findViewById(R.id.media_tabhost);
		// Tabs are added before the listener is set, so building them does not trigger
		// switchViews.
		setupTabs();
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String aTabId) {
				switchViews(aTabId);
			}
		});

		// The photo gallery wins whenever its link is set. The video link is not checked here.
		String _fragmentToLoad = !Strings.isEmpty(getCustomisation().config()
				.getPhotoGalleryConfig()) ? FragmentTags.PHOTO.name()
				: FragmentTags.VIDEO.name();
		switchViews(_fragmentToLoad);
	}

	@Override
	protected void onConnection() {
	}

	@Override
	protected void onNotConnected() {
	}

	@Override
	protected void onLandscape() {
	}

	@Override
	protected void onPortrait() {
	}

	private void setupTabs() {
		// setup() must run before addTab, because the tab host is found by id rather than through
		// a TabActivity.
		tabHost.setup();

		if (!Strings.isEmpty(getCustomisation().config()
				.getPhotoGalleryConfig()))
			tabHost.addTab(createTab(getString(R.string.photos)),
					FragmentTags.PHOTO.name(), R.id.tab_photo);
		if (!Strings.isEmpty(getCustomisation().config()
				.getVideoGalleryConfig()))
			tabHost.addTab(createTab(getString(R.string.videos)),
					FragmentTags.VIDEO.name(), R.id.tab_video);
	}

	private View createTab(String aLabel) {
		// The tab strip is passed as parent only so the indicator gets matching layout params.
		// Because attachToRoot is false, the host adds it itself.
		View _indicator = LayoutInflater.from(getActivity()).inflate(
				R.layout.tab, (ViewGroup) findViewById(android.R.id.tabs),
				false);
		KvTextView _title = TextViewUtil.getTextView(getActivity(), _indicator,
				R.id.tab_title);
		_title.setText(aLabel);
		return _indicator;
	}

	private void switchViews(String aTabId) {
		// valueOf throws IllegalArgumentException for an id that is not an enum name, so only
		// "PHOTO" and "VIDEO" are valid tab ids.
		if (FragmentTags.PHOTO.equals(FragmentTags.valueOf(aTabId))) {
			getFragmentsManager().loadFragment(getActivity(), R.id.tab_photo,
					PhotoGalleyFragment.class, FragmentTags.PHOTO.name());
		} else if (FragmentTags.VIDEO.equals(FragmentTags.valueOf(aTabId))) {
			getFragmentsManager().loadFragment(getActivity(), R.id.tab_video,
					VideoGalleryFragment.class, FragmentTags.VIDEO.name());
		}
	}

	enum FragmentTags {
		PHOTO, VIDEO
	}
}
