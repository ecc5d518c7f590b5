/*
 * Attaches GroupListActivity's title and group list views. Item taps on the list go to
 * onGroupClick with the tapped position; clicks on the back arrow go to ivBack, and clicks on the
 * new-friends view go to tvNewFriends. The three clickable views are kept for unbind, which
 * detaches their listeners and throws on a second call.
 */
package com.cysanix.oxylos.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysanix.oxylos.R;

public class GroupListActivity_ViewBinding implements Unbinder {
    private GroupListActivity target;
    private View lvGroupClick;
    private View ivBackClick;
    private View tvNewFriendsClick;

    @UiThread
    public GroupListActivity_ViewBinding(GroupListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GroupListActivity_ViewBinding(final GroupListActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.lv_group, "field 'lvGroup' and method 'onGroupClick'");
        target.lvGroup = Utils.castView(view, R.id.lv_group, "field 'lvGroup'", ListView.class);
        lvGroupClick = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                target.onGroupClick(p2);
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
        // This view is bound only to a method, so no activity field is set for it.
        view = Utils.findRequiredView(source, R.id.tv_new_friends, "method 'tvNewFriends'");
        tvNewFriendsClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tvNewFriends();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.lvGroup = null;

        ((AdapterView<?>) lvGroupClick).setOnItemClickListener(null);
        lvGroupClick = null;
        ivBackClick.setOnClickListener(null);
        ivBackClick = null;
        tvNewFriendsClick.setOnClickListener(null);
        tvNewFriendsClick = null;
    }
}
