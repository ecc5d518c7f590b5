/*
 * Butter Knife binding for AddGroupChatActivity: it assigns the six @BindView fields from the
 * activity's view tree and wires the back and save views to ivBack and group_save. unbind clears
 * those fields and listeners, and it can run only once.
 */
package com.cysanix.oxylos.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hyphenate.easeui.widget.EaseSidebar;
import com.cysanix.oxylos.R;

public class AddGroupChatActivity_ViewBinding implements Unbinder {
  private AddGroupChatActivity target;

  private View ivBackView;

  private View tvSaveGroupView;

  @UiThread
  public AddGroupChatActivity_ViewBinding(AddGroupChatActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddGroupChatActivity_ViewBinding(final AddGroupChatActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has another type; the quoted
    // description names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.edGroupName = Utils.findRequiredViewAsType(source, R.id.ed_group_name, "field 'edGroupName'", EditText.class);
    target.edAccount = Utils.findRequiredViewAsType(source, R.id.ed_account, "field 'edAccount'", EditText.class);
    target.lvSearch = Utils.findRequiredViewAsType(source, R.id.lv_search, "field 'lvSearch'", ListView.class);
    target.sidebar = Utils.findRequiredViewAsType(source, R.id.sidrbar, "field 'sidebar'", EaseSidebar.class);
    target.floatingHeader = Utils.findRequiredViewAsType(source, R.id.floating_header, "field 'floatingHeader'", TextView.class);
    // Click views are kept in fields only so unbind can remove their listeners later.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'ivBack'");
    ivBackView = view;
    // Butter Knife's debouncing listener ignores a second click that arrives before the first has
    // been handled, so a quick double tap on save runs group_save once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save_group, "method 'group_save'");
    tvSaveGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.group_save();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddGroupChatActivity target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.edGroupName = null;
    target.edAccount = null;
    target.lvSearch = null;
    target.sidebar = null;
    target.floatingHeader = null;

    // Removing the listeners drops the anonymous classes that hold the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvSaveGroupView.setOnClickListener(null);
    tvSaveGroupView = null;
  }
}
