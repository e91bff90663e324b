/*
 * Wraps an inflated button layout in a linear layout and exposes only its label text. Both
 * constructors run init, which looks the label up once so that setLabel can write to it directly.
 */
package com.oblevex.tablet.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.oblevex.tablet.R;
import com.oblevex.tablet.components.TextViewUtil;
import com.oblevex.ui.components.KvTextView;

public class ButtonView extends LinearLayout {

	private KvTextView label;

	public ButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ButtonView(Context context) {
		super(context);
		init(context, null);
	}

	private void init(Context aContext, AttributeSet attrs) {
		final View view = LayoutInflater.from(aContext).inflate(R.layout.button_layout, this, true);
		label = TextViewUtil.getTextView(aContext, view, R.id.button_label);
	}
	
	/**
	 * Depends on init having stored the label, which both constructors do before returning.
	 */
	public void setLabel(String aLabel) {
		label.setText(aLabel);
	}

}
