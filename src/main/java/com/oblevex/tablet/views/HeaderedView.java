/*
 * Builds a two-pane view: a column of selectable CustomHeader tabs beside a content area with a
 * title and body text. addHead records each header under its tag and wires a click handler. A
 * click, or selectHeaderByTag, runs selectHeader, which leaves only the chosen header selected in
 * the column, notifies the optional listener and copies that header's label into the content
 * title. The text direction of the title and body follows the application's RTL flag each time
 * they are set.
 */
package com.oblevex.tablet.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.oblevex.tablet.AbstractApplication;
import com.oblevex.tablet.R;
import com.oblevex.tablet.components.TextViewUtil;
import com.oblevex.ui.components.KvTextView;

import java.util.HashMap;
import java.util.Map;

public class HeaderedView extends LinearLayout {
    public interface OnHeadSelectedListener {
        void onSelected(CustomHeader aCustomHeader, String aTag);
    }

    private Context context;
    /**
     * Tag-to-header lookup, used only by selectHeaderByTag; a repeated tag replaces the earlier
     * entry while both headers stay in the column.
     */
    private Map<String, CustomHeader> headers = new HashMap<>();
    private LinearLayout left;
    private KvTextView contentTitle;
    private KvTextView text;
    private OnHeadSelectedListener onHeadSelectedListener;

    public HeaderedView(Context aContext) {
        super(aContext);
        init(aContext);
    }

    public HeaderedView(Context aContext, AttributeSet attrs) {
        super(aContext, attrs);
        init(aContext);
    }

    public HeaderedView(Context aContext, AttributeSet attrs, int defStyle) {
        super(aContext, attrs, defStyle);
        init(aContext);
    }

    private void init(final Context aContext) {
        context = aContext;
        // Inflating with attachToRoot true makes this view the layout's parent, so the ids below
        // are found in this view's own tree.
        View _view = LayoutInflater.from(aContext).inflate(R.layout.header_view_layout, this, true);
        left = (LinearLayout) _view.findViewById(R.id.headered_view_left);
        contentTitle = TextViewUtil.getTextView(aContext, HeaderedView.this, R.id.headered_view_content_title);
        text = TextViewUtil.getBodyTextView(aContext, HeaderedView.this, R.id.information_text);
    }

    public void setContent(String aText) {
        text.setText(aText);
        TextViewUtil.setTextDirection(context, text, ((AbstractApplication) context.getApplicationContext()).isRTL());
    }

    /**
     * The selected/unselected text and icon arguments go straight to the header's state setters;
     * the header is not selected until it is clicked or chosen by tag.
     */
    public void addHead(final String aLabel, final String aTag, int aTextStateSelected, int aTextStateUnSelected, int anIconStateSelected, int anIconStateUnSelected) {
        final CustomHeader _customHeader = new CustomHeader(getContext(), aLabel);
        _customHeader.addTextStates(aTextStateSelected, aTextStateUnSelected);
        _customHeader.addIconStates(anIconStateSelected, anIconStateUnSelected);
        headers.put(aTag, _customHeader);
        left.addView(_customHeader);

        _customHeader.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectHeader(_customHeader, aTag);
            }
        });
    }

    /**
     * The order is select, deselect the rest, notify the listener, then set the title, so a
     * listener that reads contentTitle still sees the previous label.
     */
    private void selectHeader(CustomHeader aCustomHeader, String aTag) {
        aCustomHeader.select(true);

        for (int _i = 0; _i < left.getChildCount(); _i++) {
            View _view = left.getChildAt(_i);
            // Non-header children of the column are skipped, and the chosen header is excluded so
            // it is not unselected right after being selected.
            if (_view instanceof CustomHeader && _view != aCustomHeader) {
                ((CustomHeader) _view).select(false);
            }
        }

        if (onHeadSelectedListener != null) {
            onHeadSelectedListener.onSelected(aCustomHeader, aTag);
        }

        contentTitle.setText(aCustomHeader.getLabelText());
        TextViewUtil.setTextDirection(context, contentTitle, ((AbstractApplication) context.getApplicationContext()).isRTL());
    }

    /**
     * The tag must already have been passed to addHead; an unknown tag yields null from the map,
     * and selectHeader fails on it.
     */
    public void selectHeaderByTag(String aTag) {
        selectHeader(headers.get(aTag), aTag);
    }

    public void setOnHeadSelectedListener(OnHeadSelectedListener anOnHeadSelectedListener) {
        this.onHeadSelectedListener = anOnHeadSelectedListener;
    }
}
