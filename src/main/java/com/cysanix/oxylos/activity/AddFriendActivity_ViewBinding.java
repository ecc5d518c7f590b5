package com.cysanix.oxylos.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysanix.oxylos.R;

/**
 * Connects AddFriendActivity's annotated fields and handlers to its views. The constructor finds
 * each required view by id, casts it into the activity's field, and sets listeners that call back,
 * search and openDetail. The one-argument form searches from the window's decor view. The views
 * that have listeners are kept so that unbind can detach them and null the activity's fields, and
 * a second unbind throws.
 */
public class AddFriendActivity_ViewBinding implements Unbinder {
  private AddFriendActivity target;

  private View lvSearchView;

  private View ivBackView;

  private View ivSearchView;

  @UiThread
  public AddFriendActivity_ViewBinding(AddFriendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddFriendActivity_ViewBinding(final AddFriendActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ed_search = Utils.findRequiredViewAsType(source, R.id.ed_search, "field 'ed_search'", EditText.class);
    // lv_search is fetched once as a plain View so the same reference can be cast into the field
    // and also get the item-click listener. Here p2 is the row position passed to openDetail.
    view = Utils.findRequiredView(source, R.id.lv_search, "field 'lv_search' and method 'openDetail'");
    target.lv_search = Utils.castView(view, R.id.lv_search, "field 'lv_search'", ListView.class);
    lvSearchView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.openDetail(p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    ivBackView = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that comes before the previous click
    // has finished, so a quick double tap does not call back twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'search'");
    ivSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddFriendActivity target = this.target;
    // Because target is cleared right after this check, a repeat unbind fails here instead of
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.ed_search = null;
    target.lv_search = null;

    ((AdapterView<?>) lvSearchView).setOnItemClickListener(null);
    lvSearchView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
  }
}
