/*
 * Butter Knife binding for ApplyedFriendListActivity: it assigns tvTitle and lvApplyedFriend from
 * the activity's view tree and wires the back view to ivBack. unbind clears them and may be called
 * only once.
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

public class ApplyedFriendListActivity_ViewBinding implements Unbinder {
  private ApplyedFriendListActivity target;

  private View ivBackView;

  @UiThread
  public ApplyedFriendListActivity_ViewBinding(ApplyedFriendListActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyedFriendListActivity_ViewBinding(final ApplyedFriendListActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the id is missing or has another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.lvApplyedFriend = Utils.findRequiredViewAsType(source, R.id.lv_applyed_friend, "field 'lvApplyedFriend'", ListView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'ivBack'");
    // Kept only so unbind can remove the click listener.
    ivBackView = view;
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
    ApplyedFriendListActivity target = this.target;
    // A second unbind throws because the target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.lvApplyedFriend = null;

    // Removing the listener drops the anonymous class that holds the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
