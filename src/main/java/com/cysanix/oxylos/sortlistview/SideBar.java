/*
 * Draws a vertical index strip of the 27 entries in letters, each in an equal-height slot, and
 * reports the entry under a touch to the registered listener. Drawing and touch handling divide
 * the height the same way, so the slot a finger's Y falls in is the letter it sees. Touches on
 * finger-up, outside the slot range, or with no listener set report nothing but are still
 * consumed.
 */
package com.cysanix.oxylos.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右侧字母索引条：A-Z 和 #，触摸到的字母通过监听回调
 */
public class SideBar extends View {

    public static final String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
            "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each entry gets an equal share of the height; for example, a 540 px tall bar gives 20 px
        // slots.
        float singleHeight = getHeight() / (float) letters.length;
        paint.setColor(Color.DKGRAY);
        // Sized from the smaller of slot height and view width, so letters fit a narrow bar as
        // well as a short one.
        paint.setTextSize(Math.min(singleHeight, getWidth()) * 0.7f);
        for (int i = 0; i < letters.length; i++) {
            float x = (getWidth() - paint.measureText(letters[i])) / 2;
            // Baseline sits 80% of the way down slot i; with 20 px slots, "A" is drawn at y = 16
            // and "B" at y = 36.
            canvas.drawText(letters[i], x, singleHeight * (i + 1) - singleHeight * 0.2f, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Maps Y to a slot index by truncation; for example, y = 50 on a 540 px bar gives 50 / 540
        // * 27 = 2.5, so index 2, "C".
        int c = (int) (event.getY() / getHeight() * letters.length);
        if (event.getAction() != MotionEvent.ACTION_UP && c >= 0 && c < letters.length
                && onTouchingLetterChangedListener != null) {
            onTouchingLetterChangedListener.onTouchingLetterChanged(letters[c]);
        }
        // Returning true for every event keeps this view receiving the whole gesture, so dragging
        // along the bar keeps reporting letters.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
