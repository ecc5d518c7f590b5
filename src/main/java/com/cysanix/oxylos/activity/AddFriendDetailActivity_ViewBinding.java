package com.cysanix.oxylos.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysanix.oxylos.R;
import com.cysanix.oxylos.mycircleimage.PolygonImageView;

/**
 * Binds AddFriendDetailActivity's ten view fields and its two click handlers. The constructor
 * finds each view by id under the given root, or under the window's decor view in the one-argument
 * form, and fails if a view is missing or of the wrong type. The back and add views get listeners
 * that call ivBack and add, and unbind detaches those listeners, nulls every field and refuses a
 * second call.
 */
public class AddFriendDetailActivity_ViewBinding implements Unbinder {
  private AddFriendDetailActivity target;

  private View ivBackView;

  private View tvAddPersonView;

  @UiThread
  public AddFriendDetailActivity_ViewBinding(AddFriendDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddFriendDetailActivity_ViewBinding(final AddFriendDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The result_iamge view must be a PolygonImageView in the layout, or this cast fails and
    // binding stops.
    target.resultIamge = Utils.findRequiredViewAsType(source, R.id.result_iamge, "field 'resultIamge'", PolygonImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.tvPersonName = Utils.findRequiredViewAsType(source, R.id.tv_person_name, "field 'tvPersonName'", TextView.class);
    target.tvPersonSex = Utils.findRequiredViewAsType(source, R.id.tv_person_sex, "field 'tvPersonSex'", TextView.class);
    target.tvPersonBrith = Utils.findRequiredViewAsType(source, R.id.tv_person_brith, "field 'tvPersonBrith'", TextView.class);
    target.tvPersonTel = Utils.findRequiredViewAsType(source, R.id.tv_person_tel, "field 'tvPersonTel'", TextView.class);
    target.tvPersonAddress = Utils.findRequiredViewAsType(source, R.id.tv_person_address, "field 'tvPersonAddress'", TextView.class);
    target.tvPersonSign = Utils.findRequiredViewAsType(source, R.id.tv_person_sign, "field 'tvPersonSign'", TextView.class);
    // iv_back and tv_add_person get listeners but no fields, so their views are held here only so
    // that unbind can detach the listeners.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'ivBack'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_person, "method 'add'");
    tvAddPersonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.add();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddFriendDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so a repeat unbind throws at the check
    // above.
    this.target = null;

    target.tvTitle = null;
    target.resultIamge = null;
    target.tvName = null;
    target.ivSex = null;
    target.tvPersonName = null;
    target.tvPersonSex = null;
    target.tvPersonBrith = null;
    target.tvPersonTel = null;
    target.tvPersonAddress = null;
    target.tvPersonSign = null;

    // Removing the listeners stops these views from holding the anonymous classes, which capture
    // target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvAddPersonView.setOnClickListener(null);
    tvAddPersonView = null;
  }
}
