/*
 * Shows one PDF entry with a thumbnail, title, date, a download/view button, a delete icon and a
 * progress bar. markAsDownload and markAsDownloaded switch the button's icon between its two
 * states, and setProgress reveals the bar as a download advances. An edit mode, toggled by
 * setDeleteIconVisible, shows the delete icon and wobbles the thumbnail. The caller supplies the
 * click behaviour for both buttons.
 */
package com.oblevex.tablet.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.oblevex.presenter.domain.Language;
import com.oblevex.tablet.AbstractApplication;
import com.oblevex.tablet.R;
import com.oblevex.tablet.components.TextViewUtil;
import com.oblevex.ui.components.KvTextView;
import com.oblevex.ui.components.ThumbnailView;
import com.oblevex.ui.utils.Strings;

import java.text.DateFormat;
import java.util.Date;

public class PdfItemView extends LinearLayout {
    private KvTextView title;
    private KvTextView date;
    private ThumbnailView thumbnailView;
    private Context context;
    /**
     * Defaults to English, so setDate can format and addTextView can pick a direction before
     * setLanguage is called.
     */
    private Language language = Language.EN;
    private ImageView delete;
    private ProgressBar progress;
    private ImageView downloadPdf;

    public PdfItemView(Context aContext) {
        super(aContext);
        init(aContext);
    }

    public PdfItemView(Context aContext, AttributeSet attrs) {
        super(aContext, attrs);
        init(aContext);
    }

    private void init(final Context aContext) {
        LayoutInflater.from(aContext).inflate(R.layout.pdf_item_view, this, true);
        context = aContext;
        title = TextViewUtil.getTextView(context, PdfItemView.this, R.id.item_title);
        date = TextViewUtil.getTextView(context, PdfItemView.this, R.id.item_date);
        thumbnailView = (ThumbnailView) findViewById(R.id.item_thumbnail);
        downloadPdf = (ImageView) findViewById(R.id.pdf_download);
        delete = (ImageView) findViewById(R.id.delete_icon);
        progress = (ProgressBar) findViewById(R.id.pdf_download_progress);
        // A max of 100 matches setProgress, which scales a fraction to whole percent.
        progress.setMax(100);
        showLoader(true);
    }

    public void markAsDownloaded() {
        downloadPdf.setBackgroundResource(((AbstractApplication) context.getApplicationContext()).getCustomisation().drawable().view_pdf_icon());
    }

    public void markAsDownload() {
        downloadPdf.setBackgroundResource(((AbstractApplication) context.getApplicationContext()).getCustomisation().drawable().download_pdf_icon());
    }

    /**
     * aPercent is a fraction, not a percentage: 0.42 becomes 42 of 100. The cast truncates, so
     * 0.999 shows 99 and 1.0 shows 100. This method makes the bar visible but never hides it.
     */
    public void setProgress(double aPercent) {
        progress.setVisibility(View.VISIBLE);
        progress.setProgress((int) (aPercent * 100));
    }

    public void setDownloadClickListener(View.OnClickListener aOnClickListener) {
        downloadPdf.setOnClickListener(aOnClickListener);
    }

    /**
     * The wobble animation is loaded on every call, even when hiding; hiding clears whatever
     * animation the thumbnail has.
     */
    public void setDeleteIconVisible(boolean aVisible) {
        Animation _shake = AnimationUtils.loadAnimation(context, R.anim.wobble);
        if (aVisible) {
            delete.setVisibility(View.VISIBLE);
            thumbnailView.startAnimation(_shake);
        } else {
            delete.setVisibility(View.GONE);
            thumbnailView.clearAnimation();
        }
    }

    /**
     * isShown also needs the view attached and every ancestor visible, so this can be false while
     * the icon itself is set to VISIBLE.
     */
    public boolean isDeleteIconVisible() {
        return delete.isShown();
    }

    public void setDeleteListener(View.OnClickListener aOnClickListener) {
        delete.setOnClickListener(aOnClickListener);
    }

    public ImageView getThumbnail() {
        return thumbnailView.getThumbnail();
    }

    public void showLoader(boolean aIsVisible) {
        thumbnailView.showLoader(aIsVisible);
    }

    public void setTitle(String aTitle) {
        addTextView(title, aTitle);
    }

    /**
     * A null date is ignored; the formatter comes from the configuration for the current language.
     */
    public void setDate(Date aDate) {
        if (aDate != null) {
            DateFormat _dateFormatter = ((AbstractApplication) context.getApplicationContext()).getCustomisation().config().getItemDateFormat(language);
            addTextView(date, _dateFormatter.format(aDate));
        }
    }

    public void setLanguage(Language aLanguage) {
        language = aLanguage;
    }

    /**
     * Uses setTextDirection rather than the setTextDirectionTop variant used by the item views.
     */
    public void addTextView(KvTextView aKvTextView, String aText) {
        if (!Strings.isEmpty(aText)) {
            aKvTextView.setText(aText.trim());
            TextViewUtil.setTextDirection(context, aKvTextView, Language.AR.equals(language));
        }
    }
}
