/*
 * Inflates a menu tile made of a title and a background view. setTitle fills in the text, can
 * attach a rotation animation to the title, and applies the given background resource on every
 * call.
 */
package com.oblevex.tablet.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;

import com.oblevex.tablet.R;
import com.oblevex.tablet.components.TextViewUtil;
import com.oblevex.ui.components.KvTextView;
import com.oblevex.ui.utils.Strings;

public class MenuCustomView extends RelativeLayout {
    private Context context;
    private KvTextView title;
    private View background;

    public MenuCustomView(Context aContext) {
        super(aContext);
        init(aContext);
    }

    public MenuCustomView(Context aContext, AttributeSet attrs) {
        super(aContext, attrs);
        init(aContext);
    }

    private void init(final Context aContext) {

        LayoutInflater.from(aContext).inflate(R.layout.menu_custom_view, this, true);
        context = aContext;
        title = TextViewUtil.getTextView(context, this, R.id.menu_title);
        background = findViewById(R.id.menu_background);
    }

    /**
     * An empty title leaves the old text, but the background is still replaced. The direction flag
     * is fixed to true, the value other views pass only for Arabic, whatever the language.
     */
    public void setTitle(String aTitle, int aBackground, boolean aRotate) {
        if (!Strings.isEmpty(aTitle)) {
            title.setText(aTitle.trim());
            TextViewUtil.setTextDirectionTop(context, title, true);
        }

        if (aRotate) {
            RotateAnimation rotate = (RotateAnimation) AnimationUtils.
                    loadAnimation(context, R.anim.rotate_animation);
            // The rotation comes from the rotate_animation resource and is attached to the title
            // only, not to the background.
            title.setAnimation(rotate);
        }
        background.setBackgroundResource(aBackground);

    }
}
