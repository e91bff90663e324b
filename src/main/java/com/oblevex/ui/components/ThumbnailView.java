/*
 * Builds one view out of an inflated layout holding an image, a progress view and a video badge.
 * Either setImage overload fills the image and hides the progress view in the same call, while
 * showLoader toggles that view directly. showGlass lays the translucent tint over the image or
 * removes it.
 */
package com.oblevex.ui.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.oblevex.ui.R;

/**
 * An image with a loader over it and an optional play icon. The loader shows from the start until
 * the caller hides it or sets an image.
 */
public class ThumbnailView extends RelativeLayout {
    /**
     * Translucent white laid over the image as a glass sheen.
     */
    private static final int GLASS_COLOR = Color.argb(0x60, 0xFF, 0xFF, 0xFF);

    private ImageView thumbnail;
    private View progressBar;
    private ImageView videoIcon;

    public ThumbnailView(Context aContext) {
        super(aContext);
        init(aContext);
    }

    public ThumbnailView(Context aContext, AttributeSet aAttrs) {
        super(aContext, aAttrs);
        init(aContext);
    }

    private void init(Context aContext) {
        // Attaching to this RelativeLayout puts the layout's views under it, which the
        // findViewById lookups below rely on; they must run after inflation.
        LayoutInflater.from(aContext).inflate(R.layout.thumbnail_layout, this, true);
        thumbnail = (ImageView) findViewById(R.id.thumbnail);
        progressBar = findViewById(R.id.progressBar);
        videoIcon = (ImageView) findViewById(R.id.video_icon);
    }

    public ImageView getThumbnail() {
        return thumbnail;
    }

    public void showLoader(boolean aIsVisible) {
        // GONE rather than INVISIBLE, so a hidden loader takes no room in the layout.
        progressBar.setVisibility(aIsVisible ? VISIBLE : GONE);
    }

    public void showVideoIcon(int aDrawableRes) {
        videoIcon.setImageResource(aDrawableRes);
        videoIcon.setVisibility(VISIBLE);
    }

    public void setImage(Bitmap aBitmap) {
        thumbnail.setImageBitmap(aBitmap);
        showLoader(false);
    }

    public void setImage(int aResId) {
        thumbnail.setImageResource(aResId);
        showLoader(false);
    }

    public void setThumbnailParams(int aWidth, int aHeight) {
        // The new RelativeLayout params carry only the size, so any placement rules the layout
        // file gave the image are dropped.
        thumbnail.setLayoutParams(new LayoutParams(aWidth, aHeight));
    }

    public void setScaleType(ImageView.ScaleType aScaleType) {
        thumbnail.setScaleType(aScaleType);
    }

    public void showGlass(boolean aShowGlass) {
        if (aShowGlass) {
            // SRC_ATOP paints the colour only where the image has opaque pixels, so transparent
            // areas stay clear.
            thumbnail.setColorFilter(GLASS_COLOR, PorterDuff.Mode.SRC_ATOP);
        } else {
            thumbnail.clearColorFilter();
        }
    }
}
