package com.oblevex.ui.components.quickaction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.oblevex.ui.R;

/**
 * A pop-up holding the views added to it, shown next to an anchor view with an arrow pointing at
 * the anchor. A touch outside it dismisses it.
 */
public class PopUpSlider {
    private PopupWindow window;
    private View rootView;
    private ViewGroup tracks;
    private View arrowUp;
    private View arrowDown;

    public PopUpSlider(Context aContext) {
        // Inflated without a parent, so the root's layout params from the file do not apply.
        rootView = LayoutInflater.from(aContext).inflate(R.layout.popup_vertical, null);
        tracks = (ViewGroup) rootView.findViewById(R.id.tracks);
        arrowUp = rootView.findViewById(R.id.arrow_up);
        arrowDown = rootView.findViewById(R.id.arrow_down);

        window = new PopupWindow(aContext);
        window.setContentView(rootView);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the pop-up takes key events and the back key closes it.
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        // A background is what lets a touch outside dismiss the window.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void addView(View aContent) {
        tracks.addView(aContent);
    }

    /**
     * Shows above the anchor when there is more room above it than below, else below it.
     */
    public void show(View aAnchor) {
        show(aAnchor, true);
    }

    /**
     * With aAutoPosition false it always shows below the anchor.
     */
    public void show(View aAnchor, boolean aAutoPosition) {
        int[] _location = new int[2];
        aAnchor.getLocationOnScreen(_location);
        Rect _anchor = new Rect(_location[0], _location[1], _location[0] + aAnchor.getWidth(),
                        _location[1] + aAnchor.getHeight());
        DisplayMetrics _screen = aAnchor.getResources().getDisplayMetrics();
        // Picks the side with more room. For example, on a 1920 px screen an anchor from 1500 to
        // 1600 has 1500 above against 320 below, so it shows above.
        boolean _above = aAutoPosition && _anchor.top > _screen.heightPixels - _anchor.bottom;

        arrowUp.setVisibility(_above ? View.GONE : View.VISIBLE);
        arrowDown.setVisibility(_above ? View.VISIBLE : View.GONE);
        // Arrow visibility is set before measuring, so the size counts only the visible arrow. The
        // size is needed to place the window.
        rootView.measure(View.MeasureSpec.makeMeasureSpec(_screen.widthPixels, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(_screen.heightPixels, View.MeasureSpec.AT_MOST));
        int _width = rootView.getMeasuredWidth();
        // Centred on the anchor but kept on screen. For example, screen 1080, width 400 and anchor
        // centre 1000 give 800, clamped to 680.
        int _x = Math.max(0, Math.min(_anchor.centerX() - _width / 2, _screen.widthPixels - _width));
        int _y = _above ? _anchor.top - rootView.getMeasuredHeight() : _anchor.bottom;

        // Points the visible arrow at the anchor's centre.
        View _arrow = _above ? arrowDown : arrowUp;
        LinearLayout.LayoutParams _params = (LinearLayout.LayoutParams) _arrow.getLayoutParams();
        // The arrow's measured width is valid because the root was measured above.
        _params.leftMargin = Math.max(0, _anchor.centerX() - _x - _arrow.getMeasuredWidth() / 2);
        _arrow.setLayoutParams(_params);

        window.setAnimationStyle(_above ? R.style.Animations_PopUpMenu_Center
                        : R.style.Animations_PopDownMenu_Center);
        // _x and _y are screen coordinates, which is what NO_GRAVITY with showAtLocation expects.
        window.showAtLocation(aAnchor, Gravity.NO_GRAVITY, _x, _y);
    }

    /**
     * Does nothing when the pop-up is not showing.
     */
    public void dismiss() {
        window.dismiss();
    }
}
