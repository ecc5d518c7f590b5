/*
 * An EditText with a clear icon in its right compound-drawable slot. The icon is shown only while
 * the field has focus and holds text, kept in step by onFocusChange and onTextChanged through
 * setClearIconVisible. A touch released inside the icon's area empties the field, and the
 * resulting text change then hides the icon.
 */
package com.cysanix.oxylos.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.cysanix.oxylos.R;

/**
 * 带删除按钮的EditText
 */

public class DeleteEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    /**
     * The right-hand drawable from XML if one was set, otherwise the delete_normal mipmap; kept
     * even while hidden so it can be put back.
     */
    private Drawable mClearDrawable;
    /**
     * Records focus so onTextChanged shows the icon only while the field is being edited.
     */
    private boolean hasFoucs;

    public DeleteEditText(Context context) {
        this(context, null);
    }

    public DeleteEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public DeleteEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // getCompoundDrawables returns left, top, right, bottom, so index 2 is the right-hand
        // drawable.
        Drawable drawableRight = getCompoundDrawables()[2];
        mClearDrawable = drawableRight;
        if (mClearDrawable == null)
            mClearDrawable = getResources().getDrawable(R.mipmap.delete_normal);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set here to its
        // intrinsic size; otherwise the icon would have empty bounds.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        // Starts hidden by clearing the right slot; the other three drawables are kept.
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The right slot is null while the icon is hidden, so taps then never clear the text.
            if (getCompoundDrawables()[2] != null) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                int height = getCompoundDrawables()[2].getBounds().height();
                // The icon is vertically centred. With a view 100 high and an icon 40 high, top is
                // 30 and only y between 30 and 70 counts.
                int top = (getHeight() - height) / 2;
                // getTotalPaddingRight includes the drawable width and padding. With width 600,
                // total right padding 80 and right padding 20, only x between 520 and 580 clears.
                boolean touchable = x > (getWidth() - getTotalPaddingRight())
                        && x < (getWidth() - getPaddingRight());
                // 垂直方向只响应清除图标所在的区域
                boolean touchable1 = y > top && y < top + height;
                if (touchable && touchable1)
                    this.setText("");
            }
        }
        // The event still goes to EditText so focus and cursor handling keep working, including
        // after a clear.
        return super.onTouchEvent(event);
    }

    // 当输入框里面的内容发生变化的时候回调的方法
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text set while the field is unfocused leaves the icon hidden; onFocusChange re-checks it
        // when focus returns.
        if (hasFoucs)
            setClearIconVisible(s.length() > 0);
    }

    /**
     * 因为我们不需要对文本变化后的事件做任何处理. 所以这个方法这里就不多说了.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 当输入框焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFoucs = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        // Rebuilds all four slots with only the right one changed, so any left, top or bottom
        // drawables stay in place.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

}
