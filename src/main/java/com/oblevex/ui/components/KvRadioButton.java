/*
 * Pairs a radio button with a separate title view inside one inflated layout. Text and styling
 * calls go to the title, while the id, the checked state and the listeners go to the radio button.
 * Both constructors run init, so the child views exist before any setter is called.
 */
package com.oblevex.ui.components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.oblevex.ui.R;

/**
 * Радиокнопка с текстовым заголовком
 */
public class KvRadioButton extends LinearLayout {

    private KvTextView title;
    private RadioButton radioButton;

    public KvRadioButton(Context aContext) {
        super(aContext);
        init(aContext);
    }

    public KvRadioButton(Context aContext, AttributeSet attrs) {
        super(aContext, attrs);
        init(aContext);
    }

    private void init(Context aContext) {
        LayoutInflater.from(aContext).inflate(R.layout.radiobutton_layout, this, true);
        title = (KvTextView) findViewById(R.id.radiobox_title);
        radioButton = (RadioButton) findViewById(R.id.radiobutton);
    }

    /**
     * The title resolves the resource id into a string itself.
     */
    public void setText(int aResId) {
        title.setTransformText(aResId);
    }

    public void setText(String aTitle) {
        title.setText(aTitle);
    }

    /**
     * The id is given to the inner radio button instead of this layout, so this call does not
     * change the container's own id.
     */
    @Override
    public void setId(int aId) {
        radioButton.setId(aId);
    }

    /**
     * aColor is a color resource id, not a color value, and is resolved through getResources
     * before it is applied.
     */
    public void setColor(int aColor) {
        title.setTextColor(getResources().getColor(aColor));
    }

    public void setTypeface(Typeface aTypeface) {
        title.setTypeface(aTypeface);
    }

    /**
     * The plain float setter treats the size as scaled pixels.
     */
    public void setSize(int aSize) {
        title.setTextSize(aSize);
    }

    public void setChecked(boolean aChecked) {
        radioButton.setChecked(aChecked);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener aOnCheckedChangeListener) {
        radioButton.setOnCheckedChangeListener(aOnCheckedChangeListener);
    }

    /**
     * The listener is registered only on the radio button, not on the title or on this layout.
     */
    @Override
    public void setOnClickListener(View.OnClickListener aOnClickListener) {
        radioButton.setOnClickListener(aOnClickListener);
    }
}
