/*
 * A full-size photo item: a ThumbnailView plus a title. The ThumbnailView shows a loading
 * indicator from construction until a caller calls showLoader(false). A caller supplies the image
 * either by passing a bitmap to setThumbnail or by working on the ImageView from getThumbnail. The
 * language is read when the title is set, so setLanguage has to come before setTitle to change its
 * direction.
 */
package com.oblevex.tablet.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oblevex.presenter.domain.Language;
import com.oblevex.tablet.R;
import com.oblevex.tablet.components.TextViewUtil;
import com.oblevex.ui.components.KvTextView;
import com.oblevex.ui.components.ThumbnailView;
import com.oblevex.ui.utils.Strings;

public class PhotoFullView extends LinearLayout {

  private ThumbnailView image;
  private Context context;
  /**
   * There is no default, so until setLanguage runs this is null. A null value fails the
   * Language.AR check, so titles get left-to-right direction.
   */
  private Language language;

  public PhotoFullView(Context aContext) {
    super(aContext);
    this.context = aContext;
    LayoutInflater.from(aContext).inflate(R.layout.photo_full_layout, this, true);
    this.image = (ThumbnailView) this.findViewById(R.id.photo_image);
    // The view starts in its loading state and stays there until the caller turns the loader off.
    showLoader(true);
  }

  public ImageView getThumbnail() {
    return this.image.getThumbnail();
  }

  public void setThumbnail(Bitmap aBitmap) {
    image.setImage(aBitmap);
  }

  public void showLoader(boolean aIsVisible) {
    this.image.showLoader(aIsVisible);
  }

  public void setTitle(String aTitle) {
    addTextView(R.id.photo_title, aTitle);
  }

  public void setLanguage(Language aLanguage) {
    this.language = aLanguage;
  }

  public void addTextView(int aId, String aText) {
    KvTextView _kvTextView = TextViewUtil.getTextView(this.context, this, aId);
    if (!Strings.isEmpty(aText)) {
      _kvTextView.setText(aText);
      TextViewUtil.setTextDirection(this.context, _kvTextView, Language.AR.equals(this.language));
    }
  }
}
