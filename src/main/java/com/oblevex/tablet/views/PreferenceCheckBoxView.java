/*
 * A settings-screen Preference. Its row is a layout inflated once in init and returned from
 * onCreateView, holding a title, a summary, a separator and a checkbox image. Title and summary
 * are written straight into that held view, and setLanguage mirrors the row's layout for Arabic.
 * The checked state is a plain boolean. Only setChecked updates the checkbox icon, which it takes
 * from the application's customisation drawables.
 */
package com.oblevex.tablet.views;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oblevex.presenter.domain.Language;
import com.oblevex.presenter.utils.Strings;
import com.oblevex.tablet.AbstractApplication;
import com.oblevex.tablet.R;
import com.oblevex.tablet.components.TextViewUtil;
import com.oblevex.ui.components.KvTextView;

public class PreferenceCheckBoxView extends Preference implements Checkable {

  private ImageView checkBox;
  private LinearLayout preferenceHolder;
  private Language language = Language.EN;
  private Context context;
  private View separator;
  /**
   * The same inflated instance is handed out on every bind, so text and layout rules set before
   * the list shows the row are kept.
   */
  private View view;
  private boolean checked = false;

  public PreferenceCheckBoxView(Context aContext) {
    super(aContext);
    init(aContext);
  }

  public PreferenceCheckBoxView(Context aContext, AttributeSet attrs) {
    super(aContext, attrs);
    init(aContext);
  }


  private void init(Context aContext) {
    // Inflated with no parent because the Preference framework attaches the row itself. With a
    // null root, the XML root's layout params are not applied here.
    this.view = LayoutInflater.from(aContext).inflate(R.layout.preference_checkbox_layout, null);
    this.context = aContext;
    this.separator = this.view.findViewById(R.id.prefernce_separator);
    this.checkBox = (ImageView) this.view.findViewById(R.id.checkbox);
    this.preferenceHolder = (LinearLayout) this.view.findViewById(R.id.prefernce_holder);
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
    // setDirection casts the holder's and checkbox's params to RelativeLayout.LayoutParams, so
    // both views must sit directly inside a RelativeLayout in the layout.
    setDirection();
  }

  private void addTextView(int aId, String aText) {
    // Searches this.view rather than a view passed in by the framework. That works because
    // onCreateView returns this same view.
    KvTextView _textView = TextViewUtil.getTextView(this.getContext(), this.view, aId);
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
    // Passing null as convertView makes super.getView call onCreateView instead of reusing a
    // recycled row, so the list always gets this preference's own view.
    return super.getView(null, parent);
  }

  /**
   * Arabic puts the text holder on the right and the checkbox on the left. The rule of the other
   * direction is cleared (set to 0), so the direction can be switched.
   */
  private void setDirection() {
    RelativeLayout.LayoutParams _holderParams = (RelativeLayout.LayoutParams) this.preferenceHolder.getLayoutParams();
    RelativeLayout.LayoutParams _checkBoxParams = (RelativeLayout.LayoutParams) this.checkBox.getLayoutParams();
    if (Language.AR.equals(language)) {
      _holderParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
      _holderParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      _checkBoxParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
      _checkBoxParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    } else {
      _holderParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
      _holderParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      _checkBoxParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
      _checkBoxParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    }
    // Writing the params back makes the views request a new layout with the changed rules.
    this.preferenceHolder.setLayoutParams(_holderParams);
    this.checkBox.setLayoutParams(_checkBoxParams);
  }

  public void toggle() {
    // Flips only the flag; the checkbox image keeps showing its previous icon until setChecked is
    // called.
    checked = !checked;
  }

  public boolean isChecked() {
    return checked;
  }

  public void setChecked(boolean aChecked) {
    this.checked = aChecked;
    // The application context must be an AbstractApplication or the cast throws. A checked state
    // picks selectedIcon and an unchecked one picks selectIcon.
    checkBox.setImageResource(this.checked
        ? ((AbstractApplication) this.context.getApplicationContext()).getCustomisation().drawable()
            .selectedIcon() : ((AbstractApplication) this.context.getApplicationContext()).getCustomisation()
            .drawable().selectIcon());
  }
}
