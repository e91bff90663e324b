package com.oblevex.ui.components;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text, from the size it was given down to a minimum, until the text
 * fits the height it may take. Text that still does not fit at the minimum is cut at the last
 * whole line that fits and ends with an ellipsis.
 */
public class AutoResizeTextView extends TextView {
    private float maxTextSize;
    private float minTextSize;

    public AutoResizeTextView(Context aContext) {
        super(aContext);
        init();
    }

    public AutoResizeTextView(Context aContext, AttributeSet aAttrs) {
        super(aContext, aAttrs);
        init();
    }

    public AutoResizeTextView(Context aContext, AttributeSet aAttrs, int aDefStyle) {
        super(aContext, aAttrs, aDefStyle);
        init();
    }

    private void init() {
        // The sizes are read once at construction. A later setTextSize does not move maxTextSize.
        // Until setMinTextSize is called, min equals max, so the text is only cut, never shrunk.
        maxTextSize = getTextSize();
        minTextSize = maxTextSize;
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * In pixels, as getTextSize returns it.
     */
    public void setMinTextSize(float aMinTextSize) {
        minTextSize = aMinTextSize;
        requestLayout();
    }

    /**
     * Measures again when fitting changed the text size or the line limit. An unbounded height
     * leaves the text as it is.
     */
    @Override
    protected void onMeasure(int aWidthMeasureSpec, int aHeightMeasureSpec) {
        super.onMeasure(aWidthMeasureSpec, aHeightMeasureSpec);
        // The second measure runs only when fitText changed something. The next pass then finds
        // nothing to change, so measuring stops.
        if (MeasureSpec.getMode(aHeightMeasureSpec) != MeasureSpec.UNSPECIFIED
                        && fitText(getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight(),
                                        MeasureSpec.getSize(aHeightMeasureSpec) - getCompoundPaddingTop()
                                                        - getCompoundPaddingBottom())) {
            super.onMeasure(aWidthMeasureSpec, aHeightMeasureSpec);
        }
    }

    /**
     * Returns whether the text size or the line limit changed.
     */
    private boolean fitText(int aWidth, int aHeight) {
        CharSequence _text = getText();
        // An empty text or zero space leaves the size and the line limit as they were.
        if (aWidth <= 0 || aHeight <= 0 || _text.length() == 0) {
            return false;
        }
        float _size = maxTextSize;
        StaticLayout _layout = measure(_text, _size, aWidth);
        while (_layout.getHeight() > aHeight && _size > minTextSize) {
            // The size drops in 2 px steps, clamped to the minimum. For example, max 30 and min 25
            // try 28, 26, then 25.
            _size = Math.max(_size - 2, minTextSize);
            _layout = measure(_text, _size, aWidth);
        }
        // At the minimum size the lines above the one the bottom edge cuts are kept.
        int _maxLines = _layout.getHeight() > aHeight ? Math.max(1, _layout.getLineForVertical(aHeight))
                        : Integer.MAX_VALUE;
        boolean _changed = _size != getTextSize() || _maxLines != getMaxLines();
        if (_size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, _size);
        }
        if (_maxLines != getMaxLines()) {
            setMaxLines(_maxLines);
        }
        return _changed;
    }

    private StaticLayout measure(CharSequence aText, float aSize, int aWidth) {
        // The paint is copied so that measuring never changes the view's own text size.
        TextPaint _paint = new TextPaint(getPaint());
        _paint.setTextSize(aSize);
        return new StaticLayout(aText, _paint, aWidth, Layout.Alignment.ALIGN_NORMAL,
                        getLineSpacingMultiplier(), getLineSpacingExtra(), true);
    }
}
