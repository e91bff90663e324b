package com.oblevex.ui.components;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.oblevex.ui.utils.Strings;

/**
 * Переопределненный класс работы с Text Views, ставиться связующим звеном для
 * встроеного класса для встроения динамических методов преобразования текста,
 * например: {@link KvTextView#setTextDirectionTop(boolean)} -
 * метод смены выравнивания текста по правому или левому краю
 */
public class KvTextView extends TextView {

    private Context context;

    public KvTextView(Context aContext) {
        super(aContext);
        context = aContext;
    }

    public KvTextView(Context aContext, AttributeSet attrs, int defStyle) {
        super(aContext, attrs, defStyle);
        context = aContext;
    }

    public KvTextView(Context aContext, AttributeSet attrs) {
        super(aContext, attrs);
        context = aContext;
    }

    public void setTransformText(int aResId) {
        setText(context.getString(aResId));
    }

    /**
     * Also resets gravity to CENTER_VERTICAL, which drops any horizontal direction set earlier.
     * Call setTextDirection after setting text.
     */
    public void setText(String aText) {
        super.setText(transformTextIfNeeded(aText));
        super.setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Установка текста в формате HTML
     * @param aText текст с HTML-разметкой
     */
    public void setHtml(String aText) {
        // The text is transformed before HTML parsing, so the transform sees the raw markup as
        // well.
        super.setText(Html.fromHtml(transformTextIfNeeded(aText)));
        super.setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Метод преобразования текста в зависимиости от версии архитектура
     * @param aText исходный текст
     */
    private String transformTextIfNeeded(String aText) {
        // Only devices below HONEYCOMB get the transformed text. Newer ones show the text
        // unchanged.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Strings.transformWord(aText) : aText;
    }

    /**
     * Установка направления для текста
     * @param aIsRight (false - left, true - right)
     */
    public void setTextDirection(boolean aIsRight) {
        if (aIsRight) {
            setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * Установка направления для текста
     * @param aIsRight (false - left, true - right)
     */
    public void setTextDirectionTop(boolean aIsRight) {
        if (aIsRight) {
            setGravity(Gravity.RIGHT);
        } else {
            setGravity(Gravity.LEFT);
        }
    }

    public void increaseTextSize() {
        setTextSize(true);
    }

    public void decreaseTextSize() {
        setTextSize(false);
    }

    /**
     * Sizes are in pixels and step by one pixel. Exactly 16 is first raised to 17, and exactly 34
     * is first lowered to 33. So 16 increases to 18 but decreases back to 16, and 34 decreases to
     * 32 but increases back to 34. Sizes below 16 or above 34 are left unchanged.
     */
    private void setTextSize(boolean aIncrease) {
        float _textSize = getTextSize();

        if (_textSize == 16.0F) {
            _textSize += 1;
        }

        if (_textSize == 34.0F) {
            _textSize -= 1;
        }

        // After the edge adjustments above, only sizes strictly between 16 and 34 are changed.
        if (_textSize > 16.0F
                && _textSize < 34.0F) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, aIncrease ? _textSize + 1 : _textSize - 1);
        }
    }
}
