/*
 * Lays out a detailed article: channel, title, author, date, summary, an image or photo pager,
 * body text, a loader and an ads area. Call setLanguage before the text setters. They read the
 * stored language to choose the date format and the text direction, with Language.AR as the
 * deciding case. Most text setters go through addTextView, which hides a field when its text is
 * empty instead of leaving a blank gap. The image holder and the pager share one slot, and
 * setAdapter hides the holder when it shows the pager.
 */
package com.oblevex.tablet.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.oblevex.presenter.domain.Language;
import com.oblevex.tablet.AbstractApplication;
import com.oblevex.tablet.R;
import com.oblevex.tablet.components.TextViewUtil;
import com.oblevex.ui.components.KvTextView;
import com.oblevex.ui.components.ThumbnailView;
import com.oblevex.ui.utils.Strings;

import java.text.DateFormat;
import java.util.Date;

public class DetailedItemView extends LinearLayout {

	private KvTextView body;
	private ThumbnailView thumbnailView;
	private Context context;
	private LinearLayout adsHolder, imageHolder;
	private Language language;
	private PhotoPagerView photoPagerView;

	public DetailedItemView(Context aContext) {
		super(aContext);
		init(aContext);
	}

	public DetailedItemView(Context aContext, AttributeSet attrs) {
		super(aContext, attrs);
		init(aContext);
	}

	public void init(Context aContext) {
		LayoutInflater.from(aContext).inflate(R.layout.detailed_item_layout,
				this, true);
		this.context = aContext;

		adsHolder = (LinearLayout) findViewById(R.id.detailed_item_ads_view);
		thumbnailView = (ThumbnailView) findViewById(R.id.detailed_item_image);
		body = TextViewUtil.getBodyTextView(context, this, R.id.detailed_item_body);
		photoPagerView = (PhotoPagerView) findViewById(R.id.detailed_item_image_pager);
		imageHolder = (LinearLayout) findViewById(R.id.detailed_item_image_holder);
	}
	
	public void setLanguage(Language aLanguage) {
		this.language = aLanguage;
	}

	public void setTitle(String aTitle) {
		addTextView(R.id.detailed_item_title, aTitle);
	}

	public void setAuthor(String aAuthor) {
		if (!Strings.isEmpty(aAuthor)) {
			// Appends a colon, so "Staff" is shown as "Staff:". An empty author leaves the field
			// as it is instead of hiding it, unlike the setters that use addTextView.
			addTextView(R.id.detailed_item_author, aAuthor + ":");
		}
	}

	public void setPublicationDate(Date aPublicationDate) {
		// A null date leaves the field as the layout has it. The format comes from the
		// customisation config for the language stored by setLanguage.
		if (aPublicationDate != null) {
			final DateFormat dateFormatter = ((AbstractApplication) context
					.getApplicationContext()).getCustomisation().config().getItemDateFormat(language);
			final KvTextView date = (KvTextView) findViewById(R.id.detailed_item_published_date);
			date.setText(dateFormatter.format(aPublicationDate));
		}
	}

	public ViewPager getViewPager() {
		return photoPagerView.getViewPager();
	}

	public void hidePager() {
		photoPagerView.setVisibility(View.GONE);
	}

	public ThumbnailView getImage() {
		return thumbnailView;
	}

	public void setImage(Bitmap aBitmap) {
		thumbnailView.setImage(aBitmap);
	}

	public void hideImage() {
		imageHolder.setVisibility(View.GONE);
	}

	public void setAdapter(PagerAdapter aPagerAdapter) {
		hideImage();
		// Shows the pager after hiding the single-image holder, so only one of them fills the
		// image slot.
		final PhotoPagerView pagerView = (PhotoPagerView) findViewById(R.id.detailed_item_image_pager);
		pagerView.setVisibility(View.VISIBLE);
		pagerView.setAdapter(aPagerAdapter);
	}

	public void setChannel(String aTitle) {
		addTextView(R.id.channel_title, aTitle);
	}

	public void setSummary(String aSummary) {
		addTextView(R.id.detailed_item_summary, aSummary);
	}

	public KvTextView setBody(String aBody) {
		body.setText(aBody);
		
		// Linkify runs only when the config enables it. It marks web URLs only and colours them
		// with the dialog title colour.
		if (((AbstractApplication) context.getApplicationContext()).getCustomisation().config().isBodyLinkifyEnabled()) {
			body.setLinkTextColor(getResources().getColor(R.color.dialog_title));
			Linkify.addLinks(body, Linkify.WEB_URLS);
		}
		
		TextViewUtil.setTextDirection(context, body, Language.AR.equals(language));
		
		return body;
	}

	public void showLoader(boolean aIsVisible) {
		findViewById(R.id.loader).setVisibility(aIsVisible ? VISIBLE : GONE);
	}

	public KvTextView getBodyView() {
		return body;
	}

	public void addAds(View aView) {
		adsHolder.setVisibility(View.VISIBLE);
		// Showing ads replaces the article: the scroll area is hidden and the loader is turned
		// off. A null view still switches to the empty ads area.
		findViewById(R.id.scrollView_layout).setVisibility(View.GONE);
		showLoader(false);
		if (aView != null) {
			adsHolder.addView(aView);
		}
	}

	private KvTextView addTextView(int aId, String aText) {
		final KvTextView textView = TextViewUtil.getTextView(context, this, aId);
		if (!Strings.isEmpty(aText)) {
			// Trims surrounding whitespace, so "  Title \n" is shown as "Title". The direction is
			// applied only to fields that have text.
			textView.setText(aText.trim());
			TextViewUtil.setTextDirection(context, textView, Language.AR.equals(language));
		} else {
			textView.setVisibility(View.GONE);
		}

		return textView;
	}

}
