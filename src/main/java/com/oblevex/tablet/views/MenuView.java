/*
 * Inflates a horizontal menu entry made of an icon-topped title and a separator line. The title's
 * direction comes from the application-wide language, not from a per-view setting, and
 * showSeparator toggles the divider.
 */
package com.oblevex.tablet.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.oblevex.presenter.domain.Language;
import com.oblevex.tablet.AbstractApplication;
import com.oblevex.tablet.R;
import com.oblevex.tablet.components.TextViewUtil;
import com.oblevex.ui.components.KvIconTextView;
import com.oblevex.ui.utils.Strings;

public class MenuView extends RelativeLayout {
    private Context context;
    private KvIconTextView title;
    private View separator;

    public MenuView(Context aContext) {
        super(aContext);
        init(aContext);
    }

    public MenuView(Context aContext, AttributeSet attrs) {
        super(aContext, attrs);
        init(aContext);
    }

    private void init(final Context aContext) {

        LayoutInflater.from(aContext).inflate(R.layout.menu_horizontal_view, this, true);
        context = aContext;
        title = TextViewUtil.getIconTextView(context, this, R.id.menu_title);
        separator = findViewById(R.id.separator);
    }

    public void setTitle(String aTitle, int aIcon) {
        addTextView(title, aTitle, aIcon);
    }

    /**
     * Empty text skips the icon as well, so an entry without a title shows neither; non-empty text
     * is trimmed before display.
     */
    public void addTextView(KvIconTextView aKvIconTextView, String aText, int aIcon) {
        if (!Strings.isEmpty(aText)) {
            aKvIconTextView.setText(aText.trim());
            aKvIconTextView.setTopIcon(aIcon);

            TextViewUtil.setTextDirection(context, aKvIconTextView, Language.AR.equals(((AbstractApplication) context.getApplicationContext()).getLanguage()));
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden separator takes up no space.
     */
    public void showSeparator(boolean aShow) {
        separator.setVisibility(aShow ? View.VISIBLE : View.GONE);
    }
}
