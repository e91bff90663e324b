/*
 * Shows one edition as a cover thumbnail with a date, a download-state button and a delete icon.
 * The constructor caches the app customisation, makes the thumbnail fill its parent, and starts
 * with the loader shown. The three markAs methods switch the button between download, downloading
 * and downloaded through setMark. setMark sets the icon, label, colour and thumbnail glass overlay
 * together, and only the downloaded state turns the glass on. setDeleteIconVisible pairs the
 * delete icon with a wobble animation on the cover.
 */
package com.oblevex.tablet.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oblevex.presenter.domain.Language;
import com.oblevex.tablet.AbstractApplication;
import com.oblevex.tablet.Customisation;
import com.oblevex.tablet.R;
import com.oblevex.tablet.components.TextViewUtil;
import com.oblevex.ui.components.KvIconTextView;
import com.oblevex.ui.components.KvTextView;
import com.oblevex.ui.components.ThumbnailView;

import java.text.DateFormat;
import java.util.Date;

public class EditionPackageView extends LinearLayout {

	private Context context;
	private ThumbnailView image;
	private ImageView delete;
	private KvIconTextView downloadIcon;
	private Customisation customisation;
	private KvTextView date;

	public EditionPackageView(Context aContext) {
		super(aContext);
		this.context = aContext;
		this.customisation = ((AbstractApplication) aContext
				.getApplicationContext()).getCustomisation();

		LayoutInflater.from(aContext).inflate(R.layout.edition_layout, this, true);
		
		date = (KvTextView) findViewById(R.id.edition_date);
		image = (ThumbnailView) findViewById(R.id.edition_image);
		image.setThumbnailParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		showLoader(true);

		downloadIcon = TextViewUtil.getIconTextView(aContext, this, R.id.edition_download);
		// Reads the text direction from the application's language once, at construction, so a
		// later language change does not reach this button.
		TextViewUtil.setTextDirection(aContext, downloadIcon, Language.AR.equals(((AbstractApplication) aContext.getApplicationContext()).getLanguage()));
		
		delete = (ImageView) findViewById(R.id.edition_delete_icon);
	}
	
	public ImageView getThumbnail() {
		return image.getThumbnail();
	}

	public void setThumbnail(Bitmap aBitmap) {
		image.setImage(aBitmap);
	}

	public void showLoader(boolean aIsVisible) {
		image.showLoader(aIsVisible);
	}

	public void setDate(Date aDate) {
		if (aDate != null) {
			final DateFormat dateFormatter = customisation
					.config().getEditionDateFormat();
			date.setText(dateFormatter.format(aDate));
			TextViewUtil.setTextDirection(context, date, Language.AR.equals(((AbstractApplication) context.getApplicationContext()).getLanguage()));
		}
	}

	public void markAsDownloaded() {
		setMark(customisation.drawable().downloaded_icon(),
				R.string.viewEdition, R.color.edition_downloaded, true);
	}

	public void markAsDownload() {
		setMark(customisation.drawable().download_icon(),
				R.string.downloadEdition, R.color.edition_download, false);
	}

	public void markAsDownloading() {
		setMark(customisation.drawable().downloading_icon(),
				R.string.DownloadingEdition, R.color.edition_downloading,
				false);
	}

	public void setDeleteIconVisible(boolean aVisible) {
		// Loads the animation on every call, whether the icon is being shown or hidden. When
		// hidden, clearAnimation stops the wobble on the cover.
		final Animation shake = AnimationUtils.loadAnimation(context, R.anim.wobble);
		if (aVisible) {
			delete.setVisibility(VISIBLE);
			image.startAnimation(shake);
		} else {
			delete.setVisibility(GONE);
			image.clearAnimation();
		}
	}

	public boolean isDeleteIconVisible() {
		// isShown is also false when this view or any ancestor is not visible, so this can return
		// false even while the delete icon itself is set visible.
		return delete.isShown();
	}

	public void setDeleteListener(OnClickListener aOnClickListener) {
		delete.setOnClickListener(aOnClickListener);
	}
	
	/**
	 * aIcon is a drawable id, aTitle is a string resource, and aColor is a colour resource that is
	 * resolved here.
	 */
	private void setMark(int aIcon, int aTitle, int aColor, boolean aShowGlass) {
		downloadIcon.setIcon(aIcon);
		downloadIcon.setText(aTitle);
		downloadIcon.setTextColor(getResources().getColor(aColor));
		image.showGlass(aShowGlass);
	}
	
	public void setOnDownloadClickListener(OnClickListener aOnClickListener) {
		downloadIcon.setOnClickListener(aOnClickListener);
	}

}
