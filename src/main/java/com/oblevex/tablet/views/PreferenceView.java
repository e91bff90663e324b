/*
 * A plain settings row that inflates its layout once in init and returns it from onCreateView.
 * setTitle and setSummary write trimmed text into that held view and set its text direction from
 * the stored language. setLanguage only stores the language and changes nothing already shown. To
 * affect their direction, it must be called before setTitle and setSummary.
 */
package com.oblevex.tablet.views;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblevex.presenter.domain.Language;
import com.oblevex.tablet.R;
import com.oblevex.tablet.components.TextViewUtil;
import com.oblevex.ui.components.KvTextView;
import com.oblevex.ui.utils.Strings;

public class PreferenceView extends Preference {

  private Context context;
  private View separator;
  private View view;
  /**
   * Defaults to English, so text gets left-to-right direction unless setLanguage sets Arabic
   * first.
   */
  private Language language = Language.EN;

  public PreferenceView(Context aContext) {
    super(aContext);
    init(aContext);
  }

  public PreferenceView(Context aContext, AttributeSet attrs) {
    super(aContext, attrs);
    init(aContext);
  }


  private void init(Context aContext) {
    this.view = LayoutInflater.from(aContext).inflate(R.layout.preference_layout, null);
    this.context = aContext;
    this.separator = this.view.findViewById(R.id.prefernce_separator);
  }

  public void showSeparator(boolean aShow) {
    this.separator.setVisibility(aShow ? View.VISIBLE : View.GONE);
  }

  public void setTitle(String aTitle) {
    addTextView(R.id.prefernce_title, aTitle);
  }

  public void setSummary(String aSummary) {
    addTextView(R.id.prefernce_summary, aSummary);
  }

  public void setLanguage(Language aLanguage) {
    this.language = aLanguage;
  }

  private void addTextView(int aId, String aText) {
    KvTextView _textView = TextViewUtil.getTextView(this.getContext(), this.view, aId);
    // Empty text leaves the layout's own text and direction in place.
    if (!Strings.isEmpty(aText)) {
      _textView.setText(aText.trim());
      TextViewUtil.setTextDirection(this.context, _textView, Language.AR.equals(this.language));
    }
  }

  @Override
  protected View onCreateView(ViewGroup aParent) {
    return this.view;
  }

  @Override
  public View getView(View convertView, ViewGroup parent) {
    // A null convertView makes super.getView call onCreateView and return this preference's own
    // held view rather than a recycled one.
    return super.getView(null, parent);
  }



}
