/*
 * Auto-resizing text view that, in each constructor, sets the base class's minimum text size to
 * the size it has right after construction. The size from XML attributes or defaults therefore
 * also becomes the floor.
 */
package com.oblevex.tablet.components;

import android.content.Context;
import android.util.AttributeSet;

import com.oblevex.ui.components.AutoResizeTextView;

public class TruncatableTextView extends AutoResizeTextView {

	public TruncatableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setMinTextSize(getTextSize());
	}

	public TruncatableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMinTextSize(getTextSize());
	}

	public TruncatableTextView(Context context) {
		super(context);
		setMinTextSize(getTextSize());
	}

}
