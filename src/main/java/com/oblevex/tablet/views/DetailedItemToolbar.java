/*
 * Holds the row of action icons shown with a detailed item: sharing, favourites, text size,
 * comments, tweets, map, PDF links and web links. The constructor inflates the row and looks up
 * every icon. It also builds two pop-up sliders, each holding its own list view, which open
 * anchored to the PDF icon and the web icon when tapped. Callers attach their own click listeners
 * for the other actions, toggle each icon's visibility, and fill the two lists through getPdfList
 * and getLinkList. setTextView links the size buttons to a body text, and closePopup dismisses
 * both sliders.
 */
package com.oblevex.tablet.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oblevex.tablet.R;
import com.oblevex.ui.components.KvListView;
import com.oblevex.ui.components.KvTextView;
import com.oblevex.ui.components.quickaction.PopUpSlider;

public class DetailedItemToolbar extends LinearLayout {

	private ImageView sharing, tweets, comments, increaseSize, decreaseSize,
			favorites, map, pdf, web;
	private PopUpSlider pdfPopUpSlider;
	private KvListView pdfListView, linksListView;
	private PopUpSlider webPopUpSlider;
	private Context context;

	public DetailedItemToolbar(Context aContext, AttributeSet attrs) {
		super(aContext, attrs);
		LayoutInflater.from(aContext).inflate(R.layout.detailed_item_toolbar, this, true);
		this.context = aContext;

		sharing = (ImageView) findViewById(R.id.sharing_button);
		favorites = (ImageView) findViewById(R.id.favorites_button);
		increaseSize = (ImageView) findViewById(R.id.increase_size_button);
		decreaseSize = (ImageView) findViewById(R.id.decrease_size_button);
		comments = (ImageView) findViewById(R.id.comment_button);
		tweets = (ImageView) findViewById(R.id.tweet_button);
		map = (ImageView) findViewById(R.id.map_button);

		pdf = (ImageView) findViewById(R.id.pdf_button);
		pdfPopUpSlider = new PopUpSlider(aContext);
		// Both sliders reuse PdfListView and the same list id. Only the title set on each one
		// differs, and that is what tells the PDF list and the link list apart.
		final PdfListView pdfList = new PdfListView(context);
		pdfListView = (KvListView) pdfList.findViewById(R.id.pdf_listview);
		pdfList.setTitle(context.getString(R.string.pdf_links));
		pdfPopUpSlider.addView(pdfList);

		pdf.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pdfPopUpSlider.show(pdf, false);
			}
		});

		web = (ImageView) findViewById(R.id.web_button);
		webPopUpSlider = new PopUpSlider(aContext);
		final PdfListView webList = new PdfListView(context);
		linksListView = (KvListView) webList.findViewById(R.id.pdf_listview);
		webList.setTitle(context.getString(R.string.links));
		webPopUpSlider.addView(webList);

		web.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				webPopUpSlider.show(web, false);
			}
		});
	}

	/**
	 * Replaces any earlier size listeners, so only the text view passed most recently reacts. A
	 * null text view makes both buttons do nothing.
	 */
	public void setTextView(final KvTextView aKvTextView) {
		increaseSize.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View aView) {
				if (aKvTextView != null) {
					aKvTextView.increaseTextSize();
				}
			}
		});
		decreaseSize.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View aView) {
				if (aKvTextView != null) {
					aKvTextView.decreaseTextSize();
				}
			}
		});
	}

	public void showSharing(boolean aVisible) {
		sharing.setVisibility(aVisible ? View.VISIBLE : View.GONE);
	}

	public void showMap(boolean aVisible) {
		map.setVisibility(aVisible ? View.VISIBLE : View.GONE);
		// Hides the map separator along with the icon so no stray divider remains. The tweet, PDF
		// and web toggles below do the same, while sharing and comments have no separator.
		findViewById(R.id.map_separator).setVisibility(aVisible? View.VISIBLE:View.GONE);
	}

	public void showTweets(boolean aVisible) {
		tweets.setVisibility(aVisible ? View.VISIBLE : View.GONE);
		findViewById(R.id.tweet_separator).setVisibility(aVisible? View.VISIBLE:View.GONE);
	}
	
	public void showPdfLinks(boolean aVisible) {
		pdf.setVisibility(aVisible ? View.VISIBLE : View.GONE);
		findViewById(R.id.pdf_separator).setVisibility(aVisible? View.VISIBLE:View.GONE);
	}
	
	public void showWebLinks(boolean aVisible) {
		web.setVisibility(aVisible ? View.VISIBLE : View.GONE);
		findViewById(R.id.web_separator).setVisibility(aVisible? View.VISIBLE:View.GONE);
	}
	
	public void showComments(boolean aVisible) {
		comments.setVisibility(aVisible ? View.VISIBLE : View.GONE);
	}

	public void setSharingListener(OnClickListener aOnClickListener) {
		sharing.setOnClickListener(aOnClickListener);
	}

	public void setCommentListener(OnClickListener aOnClickListener) {
		comments.setOnClickListener(aOnClickListener);
	}
	
	public void setTweetListener(OnClickListener aOnClickListener) {
		tweets.setOnClickListener(aOnClickListener);
	}
	
	public void setMapListener(OnClickListener aOnClickListener) {
		map.setOnClickListener(aOnClickListener);
	}

	public void setFavoritesListener(OnClickListener aOnClickListener) {
		favorites.setOnClickListener(aOnClickListener);
	}

	/**
	 * Setting an OnClickListener on a view makes it clickable again, so a false value here only
	 * holds if it is set after setFavoritesListener.
	 */
	public void setFavoritesClickable(boolean aClickable) {
		favorites.setClickable(aClickable);
	}

	public boolean isFavoritesClickable() {
		return favorites.isClickable();
	}

	public void setFavoritesImage(int aResourceId) {
		favorites.setImageResource(aResourceId);
	}

	public KvListView getPdfList() {
		return pdfListView;
	}

	public KvListView getLinkList() {
		return linksListView;
	}

	/**
	 * Dismisses both sliders together, so one call covers whichever list is showing.
	 */
	public void closePopup() {
		pdfPopUpSlider.dismiss();
		webPopUpSlider.dismiss();
	}

}
