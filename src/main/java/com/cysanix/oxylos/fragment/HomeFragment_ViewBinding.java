/*
 * ButterKnife binder that finds wb_home as HomeFragment's webView when it is constructed and
 * clears that field on unbind.
 */
package com.cysanix.oxylos.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysanix.oxylos.R;

/**
 * Binds HomeFragment's WebView; DynamicFragment and MineFragment use it too.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Throws if the layout has no wb_home view or that view is not a WebView.
    target.webView = Utils.findRequiredViewAsType(source, R.id.wb_home, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind fails here because the first unbind nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
