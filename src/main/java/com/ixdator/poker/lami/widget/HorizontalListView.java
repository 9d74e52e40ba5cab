/*
 * Lays the adapter's rows side by side in one line and lets the user drag them sideways. A
 * data-set observer rebuilds every child on each adapter change. onMeasure adds up the rows'
 * natural widths, and onLayout places them from x 0 and records how far the view can scroll. The
 * gesture detector passes drag distances to scrollToX, which keeps the scroll inside that range.
 * No row is ever selected.
 */
package com.ixdator.poker.lami.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list that lays its adapter's rows side by side, left to right, and scrolls them sideways.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Largest scroll offset, set in onLayout: the total row width minus the view's width, or 0
     * when all rows fit.
     */
    private int maxX = 0;
    private final GestureDetector gestures;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reload();
        }

        @Override
        public void onInvalidated() {
            reload();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // onDown must return true: otherwise onTouchEvent returns false for ACTION_DOWN
                // and the view gets none of the drag's later events.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the move since the last onScroll and is positive when the finger
                // goes left, so adding it moves the content with the finger.
                scrollToX(getScrollX() + (int) distanceX);
                return true;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter listAdapter) {
        if (adapter != null) {
            // Unregistering from the old adapter stops its changes from rebuilding this list.
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = listAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        reload();
    }

    private void reload() {
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // Passing null as convertView makes the adapter build a new view for each row on
                // every reload; no views are reused.
                addViewInLayout(adapter.getView(i, null, this), -1,
                        new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT), true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // UNSPECIFIED lets each row take its natural width, so the sum can exceed the view's
            // width and become the scroll range.
            child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            width += child.getMeasuredWidth();
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // Example: rows 120, 200 and 150 wide in a 300-wide view give x 470 and maxX 170.
        maxX = Math.max(0, x - (right - left));
        // Clamps the current scroll again, since a reload or resize can shrink maxX below it.
        scrollToX(getScrollX());
    }

    /**
     * Scrolls so that x is the left edge, kept between the first row and the end of the last.
     */
    public void scrollToX(int x) {
        // With maxX 170, x 250 scrolls to 170 and x -20 scrolls to 0.
        scrollTo(Math.max(0, Math.min(x, maxX)), 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }

    @Override
    public View getSelectedView() {
        // No selection is kept, so there is never a selected view and setSelection does nothing.
        return null;
    }

    @Override
    public void setSelection(int position) {
    }
}
