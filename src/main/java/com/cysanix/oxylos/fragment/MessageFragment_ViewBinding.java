/*
 * Binds MessageFragment's annotated views from its inflated layout, wires the more icon's click to
 * more(), and clears all of them again in unbind. Views are looked up by id and cast to the field
 * types, failing with the quoted field name when a view is missing or has the wrong type. The
 * click listener is debounced, and unbind may run only once.
 */
package com.cysanix.oxylos.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysanix.oxylos.R;

public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  private View ivMoreView;

  @UiThread
  public MessageFragment_ViewBinding(final MessageFragment target, View source) {
    this.target = target;

    View view;
    target.vp_message = Utils.findRequiredViewAsType(source, R.id.vp_message, "field 'vp_message'", ViewPager.class);
    target.rg_message = Utils.findRequiredViewAsType(source, R.id.rg_message, "field 'rg_message'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'iv_more' and method 'more'");
    target.iv_more = Utils.castView(view, R.id.iv_more, "field 'iv_more'", ImageView.class);
    // The view is kept so unbind can detach its click listener after the fields are cleared.
    ivMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.more();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp_message = null;
    target.rg_message = null;
    target.iv_more = null;

    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
  }
}
