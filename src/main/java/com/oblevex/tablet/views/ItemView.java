/*
 * Renders a news-style item cell in one of two layouts, the featured gallery layout or the regular
 * item layout, fixed at construction by isFeatured. The textDate field is only looked up for the
 * regular layout, so every use of it is guarded by isFeatured. Callers set the language first,
 * then the title, summary and date, each of which is trimmed and given a text direction by
 * addTextView. addAds replaces all of that content with an ad view.
 */
package com.oblevex.tablet.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.PictureDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oblevex.presenter.domain.Language;
import com.oblevex.tablet.AbstractApplication;
import com.oblevex.tablet.R;
import com.oblevex.tablet.components.TextViewUtil;
import com.oblevex.ui.components.KvTextView;
import com.oblevex.ui.components.ThumbnailView;
import com.oblevex.ui.utils.Strings;

import java.text.DateFormat;
import java.util.Date;

public class ItemView extends LinearLayout {
    private LinearLayout adsHolder;
    private KvTextView summary;
    private KvTextView title;
    private KvTextView date;
    private KvTextView textDate;
    private ThumbnailView thumbnailView;
    private RelativeLayout thumbnailHolder;
    private Context context;
    private Language language;
    /**
     * Fixed at construction; when it is true, textDate stays null.
     */
    boolean isFeatured = false;

    public ItemView(Context aContext) {
        this(aContext, false);
    }

    /**
     * Inflating from XML always uses the regular, non-featured layout.
     */
    public ItemView(Context aContext, AttributeSet attrs) {
        super(aContext, attrs);
        isFeatured = false;
        init(aContext, R.layout.item_layout, isFeatured);
    }

    public ItemView(Context aContext, boolean aIsFeatured) {
        super(aContext);
        init(aContext, R.layout.item_layout, aIsFeatured);
    }

    private void init(final Context aContext, int aLayout, boolean aIsFeatured) {
        isFeatured = aIsFeatured;
        // The flag alone picks which layout gets inflated.
        int layout = aIsFeatured ? R.layout.item_feature_gallery_layout : R.layout.item_layout;
        LayoutInflater.from(aContext).inflate(layout, this, true);
        context = aContext;
        adsHolder = (LinearLayout) findViewById(R.id.ads_view);
        thumbnailHolder = (RelativeLayout) findViewById(R.id.thumbnail_holder);
        summary = TextViewUtil.getBodyTextView(context, ItemView.this, R.id.item_summary);
        title = TextViewUtil.getTextView(context, ItemView.this, R.id.item_title);
        date = (KvTextView) findViewById(R.id.item_date);
        if (!isFeatured) {
            textDate = (KvTextView) findViewById(R.id.item_text_date);
        }

        thumbnailView = (ThumbnailView) findViewById(R.id.item_thumbnail);
        // The loader is on from construction until the caller calls showLoader(false).
        showLoader(true);
    }

    public ImageView getThumbnail() {
        return thumbnailView.getThumbnail();
    }

    public void showLoader(boolean aIsVisible) {
        thumbnailView.showLoader(aIsVisible);
    }

    public void showVideoIcon(boolean aShow) {
        if (aShow) {
            thumbnailView.showVideoIcon(((AbstractApplication) context.getApplicationContext()).getCustomisation().drawable().videos_play_icon());
        }
    }

    /**
     * Featured cells keep a fixed 4-line summary. Regular cells trade the thumbnail for the text
     * date, e.g. aIsVisible false shows textDate and grows the summary from 3 to 8 lines.
     */
    public void setThumbnailVisibility(boolean aIsVisible) {
        thumbnailHolder.setVisibility(aIsVisible ? VISIBLE : GONE);
        thumbnailView.setVisibility(aIsVisible ? VISIBLE : GONE);
        if (isFeatured) {
            summary.setLines(4);
        } else {
            textDate.setVisibility(aIsVisible ? GONE : VISIBLE);
            summary.setLines(aIsVisible ? 3 : 8);
        }
    }

    /**
     * anAdView must be non-null, because ViewGroup.addView rejects null. The title, summary and
     * both dates are hidden so that the cell shows only the ad.
     */
    public void addAds(View anAdView) {
        adsHolder.addView(anAdView);
        adsHolder.setVisibility(VISIBLE);
        setThumbnailVisibility(false);

        title.setVisibility(View.GONE);
        summary.setVisibility(View.GONE);

        date.setVisibility(View.GONE);
        if (!isFeatured) {
            textDate.setVisibility(View.GONE);
        }
    }

    /**
     * Draws the PictureDrawable at its intrinsic size onto a new ARGB_8888 bitmap; a drawable
     * without an intrinsic size (-1) makes createBitmap throw.
     */
    private static Bitmap pictureDrawable2Bitmap(PictureDrawable pictureDrawable) {

        Bitmap bitmap = Bitmap.createBitmap(pictureDrawable.getIntrinsicWidth(), pictureDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);


        Canvas canvas = new Canvas(bitmap);
        canvas.drawPicture(pictureDrawable.getPicture());

        return bitmap;
    }

    public void setTitle(String aTitle) {
        addTextView(title, aTitle);
    }

    public void setSummary(String aSummary) {
        if (!Strings.isEmpty(aSummary)) {
            addTextView(summary, aSummary);
        }
    }

    /**
     * A null date leaves the fields untouched. The format comes from the app configuration for the
     * current language, so setLanguage should be called first. aIsText routes the date to textDate
     * only in regular cells; featured cells always use date.
     */
    public void setDate(Date aDate, boolean aIsText) {
        if (aDate != null) {
            DateFormat _dateFormatter = ((AbstractApplication) context.getApplicationContext()).getCustomisation().config().getItemDateFormat(language);
            addTextView((aIsText && !isFeatured) ? textDate : date, _dateFormatter.format(aDate));
        }
    }

    public void setLanguage(Language aLanguage) {
        language = aLanguage;
    }

    public void addTextView(KvTextView aKvTextView, String aText) {
        if (!Strings.isEmpty(aText)) {
            aKvTextView.setText(aText.trim());
            TextViewUtil.setTextDirectionTop(context, aKvTextView, Language.AR.equals(language));
        }
    }

    /**
     * Sets 15-pixel side margins (setMargins takes pixels, not dp) on the title, the summary and,
     * in regular cells, the text date; repeated calls set the same values and do not add up.
     */
    public void addMargins() {
        LinearLayout.LayoutParams _titleParam = (LinearLayout.LayoutParams) title.getLayoutParams();
        _titleParam.setMargins(15, 0, 15, 0);
        title.setLayoutParams(_titleParam);

        if (!isFeatured) {
            LinearLayout.LayoutParams _textDateParam = (LinearLayout.LayoutParams) textDate.getLayoutParams();
            _textDateParam.setMargins(15, 0, 15, 0);
            textDate.setLayoutParams(_textDateParam);
        }
        LinearLayout.LayoutParams _summaryParam = (LinearLayout.LayoutParams) summary.getLayoutParams();
        _summaryParam.setMargins(15, 0, 15, 0);
        summary.setLayoutParams(_summaryParam);
    }

    /**
     * WebViewClient that keeps link navigation in the same WebView and, when a page finishes, adds
     * a snapshot of it as an ImageView to the ad holder if the drawing cache is non-null.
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
            Bitmap _bitmap = view.getDrawingCache();
            if (_bitmap != null) {
                ImageView _imageView = new ImageView(context);
                _imageView.setImageBitmap(_bitmap);
                adsHolder.addView(_imageView);
            }
        }
    }
}
