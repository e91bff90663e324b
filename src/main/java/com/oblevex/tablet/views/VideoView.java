/*
 * A video list item: a ThumbnailView that shows its loader until showLoader(false), plus a title
 * and a date. setDate formats the date with the format the customisation config returns for the
 * stored language, and that language also sets the text direction. setLanguage has to run before
 * setTitle and setDate for either to follow it.
 */
package com.oblevex.tablet.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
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

public class VideoView extends LinearLayout {

  private ThumbnailView image;
  private Context context;
  /**
   * Null until setLanguage is called; the Arabic check treats that as left-to-right.
   */
  private Language language;

  public VideoView(Context aContext) {
    super(aContext);
    this.context = aContext;
    LayoutInflater.from(aContext).inflate(R.layout.video_layout, this, true);
    this.image = (ThumbnailView) this.findViewById(R.id.video_image);
    showLoader(true);
  }

  public ImageView getThumbnail() {
    return this.image.getThumbnail();
  }

  public void showLoader(boolean aIsVisible) {
    this.image.showLoader(aIsVisible);
  }

  public void setTitle(String aTitle) {
    addTextView(R.id.video_title, aTitle);
  }

  public void setDate(Date aDate) {
    // A null date leaves the date view untouched, so it keeps the layout's text or an earlier
    // date.
    if (aDate != null) {
      DateFormat _dateFormatter =
          ((AbstractApplication) context.getApplicationContext()).getCustomisation().config()
              .getItemDateFormat(language);
      addTextView(R.id.video_date, _dateFormatter.format(aDate));
    }
  }

  public void setLanguage(Language aLanguage) {
    this.language = aLanguage;
  }

  public void addTextView(int aId, String aText) {
    KvTextView _kvTextView = TextViewUtil.getTextView(this.context, this, aId);
    // Empty text, such as an empty formatted date, leaves the view's existing text and direction
    // unchanged.
    if (!Strings.isEmpty(aText)) {
      _kvTextView.setText(aText);
      TextViewUtil.setTextDirectionTop(this.context, _kvTextView, Language.AR.equals(this.language));
    }
  }
}
