/*
 * Text view that lets layout attributes size each compound drawable. readAttributes reads a width
 * and height for each side from the TextViewPlus styleable. It then sets each drawable's bounds to
 * those pixel sizes and reapplies the drawables so the new bounds take effect. Sizing happens
 * once, at construction; the single-argument constructor reads nothing, so its drawables keep
 * their existing bounds.
 */
package com.ixdator.poker.lami.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixdator.poker.lami.R;

public class TextViewPlus extends TextView {
    /**
     * -1 means unset; a side is resized only when both its width and height are set.
     */
    public int topHeight = -1;
    public int topWidth = -1;
    private int bottomHeight = -1;
    private int bottomWidth = -1;
    private int leftHeight = -1;
    private int leftWidth = -1;
    private int rightHeight = -1;
    private int rightWidth = -1;

    public TextViewPlus(Context context) {
        super(context);
    }

    public TextViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public TextViewPlus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr is passed through so a theme style can supply the sizes; the final 0 means
        // no default style resource.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextViewPlus, defStyleAttr, 0);
        if (a != null) {
            int count = a.getIndexCount();
            for (int i = 0; i < count; i++) {
                int attr = a.getIndex(i);
                if (attr == R.styleable.TextViewPlus_bottom_height) {
                    bottomHeight = a.getDimensionPixelSize(attr, -1);
                } else if (attr == R.styleable.TextViewPlus_bottom_width) {
                    bottomWidth = a.getDimensionPixelSize(attr, -1);
                } else if (attr == R.styleable.TextViewPlus_left_height) {
                    leftHeight = a.getDimensionPixelSize(attr, -1);
                } else if (attr == R.styleable.TextViewPlus_left_width) {
                    leftWidth = a.getDimensionPixelSize(attr, -1);
                } else if (attr == R.styleable.TextViewPlus_right_height) {
                    rightHeight = a.getDimensionPixelSize(attr, -1);
                } else if (attr == R.styleable.TextViewPlus_right_width) {
                    rightWidth = a.getDimensionPixelSize(attr, -1);
                } else if (attr == R.styleable.TextViewPlus_top_height) {
                    topHeight = a.getDimensionPixelSize(attr, -1);
                } else if (attr == R.styleable.TextViewPlus_top_width) {
                    topWidth = a.getDimensionPixelSize(attr, -1);
                }
            }
            a.recycle();
            int idx = 0;
            // getCompoundDrawables returns left, top, right and bottom in that order, which is the
            // index setDrawableBounds switches on.
            for (Drawable drawable : getCompoundDrawables()) {
                setDrawableBounds(drawable, idx++);
            }
            // setCompoundDrawables keeps the bounds set above rather than intrinsic sizes, e.g. 48
            // x 24 px gives a left drawable with bounds 0,0,48,24.
            setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], getCompoundDrawables()[2], getCompoundDrawables()[3]);
        }
    }

    private void setDrawableBounds(Drawable drawable, int index) {
        if (drawable != null) {
            int width = -1;
            int height = -1;
            switch (index) {
                case 0:
                    height = leftHeight;
                    width = leftWidth;
                    break;
                case 1:
                    height = topHeight;
                    width = topWidth;
                    break;
                case 2:
                    height = rightHeight;
                    width = rightWidth;
                    break;
                case 3:
                    height = bottomHeight;
                    width = bottomWidth;
                    break;
            }
            // If only one of the pair is given, e.g. left_width without left_height, the drawable
            // is left untouched.
            if (width != -1 && height != -1) {
                drawable.setBounds(0, 0, width, height);
            }
        }
    }
}
