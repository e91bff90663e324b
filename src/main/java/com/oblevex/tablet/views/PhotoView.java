/*
 * A photo list item: a ThumbnailView that shows its loader from construction until
 * showLoader(false), plus text views. setTitle does nothing here, so text reaches the layout only
 * through addTextView with an explicit view id.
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

public class PhotoView extends LinearLayout {

  private ThumbnailView image;
  private Context context;
  /**
   * Null until setLanguage is called; the Arabic check treats null as left-to-right.
   */
  private Language language;

  public PhotoView(Context aContext) {
    super(aContext);
    this.context = aContext;
    LayoutInflater.from(aContext).inflate(R.layout.photo_layout, this, true);
    this.image = (ThumbnailView) this.findViewById(R.id.photo_image);
    // The item starts in its loading state until the caller hides the loader.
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

  public void setTitle(String aTitle) {}

  public void setLanguage(Language aLanguage) {
    this.language = aLanguage;
  }

  public void addTextView(int aId, String aText) {
    KvTextView _kvTextView = TextViewUtil.getTextView(this.context, this, aId);
    // Empty text leaves the view's existing text and its direction unchanged.
    if (!Strings.isEmpty(aText)) {
      _kvTextView.setText(aText);
      TextViewUtil.setTextDirection(this.context, _kvTextView, Language.AR.equals(this.language));
    }
  }
}
