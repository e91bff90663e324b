/*
 * Lays out one item cell with a thumbnail, summary text and a slot for ads, all inflated from a
 * single layout. Callers fill it with setTitle and setSummary. The language stored by setLanguage
 * decides whether that text is laid out right-to-left, so it must be set before the text. The
 * thumbnail starts with its loader showing, and addAds switches the cell to its ad slot.
 */
package com.oblevex.tablet.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oblevex.presenter.domain.Language;
import com.oblevex.tablet.AbstractApplication;
import com.oblevex.tablet.R;
import com.oblevex.tablet.components.TextViewUtil;
import com.oblevex.ui.components.KvTextView;
import com.oblevex.ui.components.ThumbnailView;
import com.oblevex.ui.utils.Strings;

public class ItemSupplementaryView extends LinearLayout {
    private LinearLayout adsHolder;
    private KvTextView summary;
    private ThumbnailView thumbnailView;
    private Context context;
    /**
     * Stays null until setLanguage is called, and until then text is laid out left-to-right.
     */
    private Language language;

    public ItemSupplementaryView(Context aContext) {
        super(aContext);
        init(aContext);
    }

    public ItemSupplementaryView(Context aContext, AttributeSet attrs) {
        super(aContext, attrs);
        init(aContext);
    }

    private void init(final Context aContext) {

        LayoutInflater.from(aContext).inflate(R.layout.item_supplementary_layout, this, true);
        context = aContext;
        adsHolder = (LinearLayout) findViewById(R.id.ads_view);
        summary = (KvTextView) findViewById(R.id.item_summary);

        thumbnailView = (ThumbnailView) findViewById(R.id.item_thumbnail);
        // The loader is on from construction; the caller turns it off with showLoader(false) once
        // the image is in place.
        showLoader(true);
    }

    public ImageView getThumbnail() {
        return thumbnailView.getThumbnail();
    }

    public void showLoader(boolean aIsVisible) {
        thumbnailView.showLoader(aIsVisible);
    }

    /**
     * Only ever turns the icon on; passing false leaves an icon that is already showing in place.
     */
    public void showVideoIcon(boolean aShow) {
        if (aShow) {
            thumbnailView.showVideoIcon(((AbstractApplication) context.getApplicationContext()).getCustomisation().drawable().videos_play_icon());
        }
    }

    /**
     * Hiding the thumbnail gives its room to the summary: 3 lines with an image, 8 without.
     */
    public void setThumbnailVisibility(boolean aIsVisible) {
        findViewById(R.id.thumbnail_holder).setVisibility(aIsVisible ? VISIBLE : GONE);
        thumbnailView.setVisibility(aIsVisible ? VISIBLE : GONE);
        summary.setLines(aIsVisible ? 3 : 8);
    }

    /**
     * Adding an ad hides the thumbnail and summary for good; nothing here shows them again. The
     * picker supplies no ad view (null), so its ad cells stay empty.
     */
    public void addAds(View anAdView) {
        if (anAdView != null) {
            adsHolder.addView(anAdView);
        }
        adsHolder.setVisibility(VISIBLE);
        setThumbnailVisibility(false);
        summary.setVisibility(View.GONE);
    }

    /**
     * An empty summary is ignored and the previous text stays. Unlike addTextView, this path does
     * not trim the text, and it applies the application's body font first.
     */
    public void setSummary(String aSummary) {
        if (!Strings.isEmpty(aSummary)) {
            summary.setTypeface(((AbstractApplication) context.getApplicationContext()).getBodyFont());
            summary.setText(aSummary);
            TextViewUtil.setTextDirectionTop(context, summary, Language.AR.equals(language));
        }
    }

    public void setTitle(String aTitle) {
        if (!Strings.isEmpty(aTitle)) {
            // The title view is looked up through TextViewUtil on each call rather than cached in
            // a field.
            addTextView(TextViewUtil.getTextView(context, ItemSupplementaryView.this, R.id.item_title), aTitle);
        }

    }


    public void setLanguage(Language aLanguage) {
        language = aLanguage;
    }

    /**
     * The text is trimmed before display; empty input changes nothing, so this cannot be used to
     * clear a field.
     */
    public void addTextView(KvTextView aKvTextView, String aText) {
        if (!Strings.isEmpty(aText)) {
            aKvTextView.setText(aText.trim());

            TextViewUtil.setTextDirectionTop(context, aKvTextView, Language.AR.equals(language));
        }
    }

    /**
     * WebViewClient that keeps link navigation inside the same WebView and, when a page finishes,
     * snapshots it into an ImageView appended to the ad holder.
     */
    private class Callback extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            view.buildDrawingCache();
            // getDrawingCache can return null, hence the check before the snapshot is added.
            Bitmap _bitmap = view.getDrawingCache();
            if (_bitmap != null) {
                ImageView _imageView = new ImageView(context);
                _imageView.setImageBitmap(_bitmap);
                adsHolder.addView(_imageView);
            }
        }
    }
}
