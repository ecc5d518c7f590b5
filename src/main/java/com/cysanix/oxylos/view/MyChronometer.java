package com.cysanix.oxylos.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Chronometer;

public class MyChronometer extends Chronometer {

    public MyChronometer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyChronometer(Context context) {
        super(context);
    }

    /**
     * Passing VISIBLE to the base class means the ticking is never stopped by window
     * visibility changes and runs while the window is hidden.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // 始终按可见处理，窗口隐藏时计时也不停止
        super.onWindowVisibilityChanged(VISIBLE);
    }
}
