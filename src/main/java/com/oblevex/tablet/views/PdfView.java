/*
 * Shows one PDF entry: a title and a download percentage in a RelativeLayout. init looks up both
 * text views once and caches them. setLanguage stores the language and mirrors the two views'
 * alignment. setTitle reads the stored language when it is called, so call setLanguage first if
 * the title's text direction should follow it.
 */
package com.oblevex.tablet.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.oblevex.presenter.domain.Language;
import com.oblevex.tablet.R;
import com.oblevex.tablet.components.TextViewUtil;
import com.oblevex.ui.components.KvTextView;
import com.oblevex.ui.utils.Strings;

public class PdfView extends RelativeLayout {

  private KvTextView title;
  private KvTextView percent;
  private Context context;
  /**
   * The default is English, so the title gets left-to-right text direction until setLanguage says
   * otherwise.
   */
  private Language language = Language.EN;

  public PdfView(Context aContext) {
    super(aContext);
    init(aContext);
  }

  public PdfView(Context aContext, AttributeSet attrs) {
    super(aContext, attrs);
    init(aContext);
  }

  private void init(Context aContext) {
    LayoutInflater.from(aContext).inflate(R.layout.pdf_view, this, true);
    this.context = aContext;
    title = TextViewUtil.getTextView(this.context, this, R.id.pdf_title);
    percent = TextViewUtil.getTextView(aContext, this, R.id.download_percent);
  }

  public void setTitle(String aTitle) {
    addTextView(this.title, aTitle);
  }

  /**
   * Takes a fraction, not a percentage. 0.456 becomes 45.6, the int cast truncates it to 45, and
   * the view shows "45%". Because the cast truncates rather than rounds, 0.999 shows "99%".
   */
  public void setProgress(double aPercent) {
    this.percent.setText(String.valueOf((int) (aPercent * 100)) + "%");
  }

  public void setLanguage(Language aLanguage) {
    this.language = aLanguage;
    // Only Arabic counts as right-to-left here; every other language gets the left-to-right
    // alignment.
    setAlignment(Language.AR.equals(this.language));
  }

  public void addTextView(KvTextView aKvTextView, String aText) {
    if (!Strings.isEmpty(aText)) {
      aKvTextView.setText(aText.trim());
      // Direction is applied only together with new text, so empty text leaves both the old text
      // and its old direction in place.
      TextViewUtil.setTextDirectionTop(this.context, aKvTextView, Language.AR.equals(this.language));
    }
  }

  /**
   * The rule of the other direction is cleared (set to 0), so switching from one direction to the
   * other leaves one parent-alignment rule on each view.
   */
  public void setAlignment(boolean aIsRtl) {
    RelativeLayout.LayoutParams _titleParams = (RelativeLayout.LayoutParams) this.title.getLayoutParams();
    RelativeLayout.LayoutParams _progressParams = (RelativeLayout.LayoutParams) this.percent.getLayoutParams();
    if (aIsRtl) {
      _titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
      _titleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      _progressParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
      _progressParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    } else {
      _titleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
      _titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      _progressParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
      _progressParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    }
    // Setting the params back makes each view request a new layout, which is what makes the
    // changed rules take effect.
    this.title.setLayoutParams(_titleParams);
    this.percent.setLayoutParams(_progressParams);
  }

}
