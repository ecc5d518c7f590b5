/*
 * Connects a FriendDetailActivity to its layout. The constructor looks up each required view under
 * the source view, stores it in the activity's fields, and attaches click listeners that forward
 * to the activity's onViewClicked and ivBack. The three clickable views are also kept here so
 * unbind can later detach their listeners. The binder must be built after the activity's layout is
 * set, since each lookup fails for a missing id, and unbind may run only once.
 */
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

public class FriendDetailActivity_ViewBinding implements Unbinder {
    private FriendDetailActivity target;
    /**
     * These clickable views are held only so unbind can remove their listeners; for the back arrow
     * this is the only stored reference, as the activity has no field for it.
     */
    private View tvSendMsgClick;
    private View tvDeletePersonClick;
    private View ivBackClick;

    @UiThread
    public FriendDetailActivity_ViewBinding(FriendDetailActivity target) {
        // Passing the window's decor view as the root makes every id below be searched across the
        // whole activity window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FriendDetailActivity_ViewBinding(final FriendDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has another class; the
        // quoted text names the field in that error message.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.resultIamge = Utils.findRequiredViewAsType(source, R.id.result_iamge, "field 'resultIamge'", PolygonImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
        target.tvPersonName = Utils.findRequiredViewAsType(source, R.id.tv_person_name, "field 'tvPersonName'", TextView.class);
        target.tvPersonSex = Utils.findRequiredViewAsType(source, R.id.tv_person_sex, "field 'tvPersonSex'", TextView.class);
        target.tvPersonBrith = Utils.findRequiredViewAsType(source, R.id.tv_person_brith, "field 'tvPersonBrith'", TextView.class);
        target.tvPersonTel = Utils.findRequiredViewAsType(source, R.id.tv_person_tel, "field 'tvPersonTel'", TextView.class);
        target.tvPersonAddress = Utils.findRequiredViewAsType(source, R.id.tv_person_address, "field 'tvPersonAddress'", TextView.class);
        target.tvPersonSign = Utils.findRequiredViewAsType(source, R.id.tv_person_sign, "field 'tvPersonSign'", TextView.class);
        // The send button is looked up once and used twice, as the tv_send_msg field and as the
        // click source, which is why the untyped lookup and castView are separate steps here.
        view = Utils.findRequiredView(source, R.id.tv_send_msg, "field 'tv_send_msg' and method 'onViewClicked'");
        target.tv_send_msg = Utils.castView(view, R.id.tv_send_msg, "field 'tv_send_msg'", TextView.class);
        tvSendMsgClick = view;
        // DebouncingOnClickListener drops a second click that arrives before the first has been
        // handled, so a double tap cannot call onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Both the send and delete buttons go to onViewClicked; the handler must tell them apart by
                // the TextView it receives.
                target.onViewClicked(Utils.castParam(p0, "doClick", 0, "onViewClicked", 0, TextView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_delete_person, "field 'tv_delete_person' and method 'onViewClicked'");
        target.tv_delete_person = Utils.castView(view, R.id.tv_delete_person, "field 'tv_delete_person'", TextView.class);
        tvDeletePersonClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(Utils.castParam(p0, "doClick", 0, "onViewClicked", 0, TextView.class));
            }
        });
        // The back arrow is bound only to a method, so it is fetched as a plain View and never
        // cast or stored on the activity.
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
        FriendDetailActivity target = this.target;
        // A second unbind fails here, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means the guard above also trips on a retry if a later
        // step throws.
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
        target.tv_send_msg = null;
        target.tv_delete_person = null;

        // Removing the listeners drops their captured reference to the activity.
        tvSendMsgClick.setOnClickListener(null);
        tvSendMsgClick = null;
        tvDeletePersonClick.setOnClickListener(null);
        tvDeletePersonClick = null;
        ivBackClick.setOnClickListener(null);
        ivBackClick = null;
    }
}
