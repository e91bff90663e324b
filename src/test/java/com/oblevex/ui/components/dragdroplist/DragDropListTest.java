/*
 * Tests `DragDropAdapter` in two ways: calling `onDrop` directly, and dragging a row of a
 * `DragDropList` with real touch events inside an activity. Both share `list`, which the adapter
 * reorders in place, so each assertion reads that list. Every row is 50 px high, so a touch's y
 * value picks the row.
 */
package com.oblevex.ui.components.dragdroplist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.DataSetObserver;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
// The ui library needs no application of its own.
@Config(application = android.app.Application.class)
public class DragDropListTest {
    private final List<String> list = new ArrayList<String>(Arrays.asList("a", "b", "c", "d"));
    /**
     * Each row is 100 by 50, so row i spans y from 50·i to 50·i+50; the 400-pixel list shows all
     * four rows.
     */
    private final DragDropAdapter<String> adapter = new DragDropAdapter<String>(list) {
        @Override
        public View getView(int aPosition, View aConvertView, ViewGroup aParent) {
            TextView _row = new TextView(aParent.getContext());
            _row.setText(getItem(aPosition));
            _row.setLayoutParams(new AbsListView.LayoutParams(100, 50));
            return _row;
        }
    };

    @Test
    public void dropMovesTheItemAndRefreshesTheRows() {
        final boolean[] _changed = new boolean[1];
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                _changed[0] = true;
            }
        });
        // Moves the item at index 3 ("d") to index 1: a,b,c,d becomes a,d,b,c. The observer flag
        // shows that the rows were told to refresh.
        adapter.onDrop(3, 1);
        assertEquals(Arrays.asList("a", "d", "b", "c"), list);
        assertTrue(_changed[0]);
    }

    @Test
    public void longPressDragAndReleaseDropsTheRowWhereItWasReleased() {
        Activity _activity = Robolectric.buildActivity(Activity.class).setup().get();
        DragDropList _list = new DragDropList(_activity, null);
        _activity.setContentView(_list, new ViewGroup.LayoutParams(100, 400));
        _list.setAdapter(adapter);
        // Idling the looper lays out the rows, so the touches below land on real children.
        ShadowLooper.idleMainLooper();

        long _down = SystemClock.uptimeMillis();
        // y = 25 falls in row 0, so "a" is the row pressed.
        _list.dispatchTouchEvent(MotionEvent.obtain(_down, _down, MotionEvent.ACTION_DOWN, 50, 25, 0));
        // The clock is advanced past the tap and long-press timeouts, plus a 100 ms margin, so the
        // long press fires and the drag begins.
        ShadowLooper.idleMainLooper(ViewConfiguration.getTapTimeout()
                        + ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        long _now = SystemClock.uptimeMillis();
        // y = 130 falls in row 2 (100 to 150); releasing there moves "a" to index 2, giving
        // b,c,a,d.
        _list.dispatchTouchEvent(MotionEvent.obtain(_down, _now, MotionEvent.ACTION_MOVE, 50, 130, 0));
        _list.dispatchTouchEvent(MotionEvent.obtain(_down, _now, MotionEvent.ACTION_UP, 50, 130, 0));

        assertEquals(Arrays.asList("b", "c", "a", "d"), list);
    }
}
