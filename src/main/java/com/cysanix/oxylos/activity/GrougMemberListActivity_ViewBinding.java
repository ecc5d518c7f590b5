/*
 * Wires GrougMemberListActivity to its layout by storing the title, member list and quit button in
 * the activity's fields. Clicks on the quit button are routed to quit, and clicks on the back
 * arrow to ivBack. The two clickable views are kept so unbind can remove their listeners, and
 * unbind throws if it is called a second time.
 */
package com.cysanix.oxylos.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysanix.oxylos.R;

public class GrougMemberListActivity_ViewBinding implements Unbinder {
    private GrougMemberListActivity target;
    private View tvQuitClick;
    private View ivBackClick;

    @UiThread
    public GrougMemberListActivity_ViewBinding(GrougMemberListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GrougMemberListActivity_ViewBinding(final GrougMemberListActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.lvCommon = Utils.findRequiredViewAsType(source, R.id.lv_common, "field 'lvCommon'", ListView.class);
        // The quit button is both a field and a click source, so it is fetched once as a View,
        // cast for the field, and kept for unbind.
        view = Utils.findRequiredView(source, R.id.tv_quit, "field 'tvQuit' and method 'quit'");
        target.tvQuit = Utils.castView(view, R.id.tv_quit, "field 'tvQuit'", TextView.class);
        tvQuitClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.quit();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'ivBack'");
        ivBackClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ivBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GrougMemberListActivity target = this.target;
        // target is nulled before the fields are cleared, so any repeated unbind fails at this
        // check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.lvCommon = null;
        target.tvQuit = null;

        tvQuitClick.setOnClickListener(null);
        tvQuitClick = null;
        ivBackClick.setOnClickListener(null);
        ivBackClick = null;
    }
}
