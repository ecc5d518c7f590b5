/*
 * Binds EmChatActivity's fields to views found by id under a root view and attaches click
 * listeners that call the activity's addGroup(), look() and ivBack() methods. unbind() reverses
 * this by clearing the fields and listeners, and it may be called only once. The view references
 * are kept in this object only so unbind() can detach their listeners.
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

import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.EaseVoiceRecorderView;
import com.cysanix.oxylos.R;

public class EmChatActivity_ViewBinding implements Unbinder {
  private EmChatActivity target;

  private View ivAddGroupView;

  private View ivLookView;

  private View ivBackView;

  @UiThread
  public EmChatActivity_ViewBinding(EmChatActivity target) {
    // Uses the window's decor view as the root, so ids are looked up in the activity's whole view
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EmChatActivity_ViewBinding(final EmChatActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type; the quoted
    // text names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.messageList = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'messageList'", EaseChatMessageList.class);
    target.voiceRecorderView = Utils.findRequiredViewAsType(source, R.id.voice_recorder, "field 'voiceRecorderView'", EaseVoiceRecorderView.class);
    target.inputMenu = Utils.findRequiredViewAsType(source, R.id.input_menu, "field 'inputMenu'", EaseChatInputMenu.class);
    view = Utils.findRequiredView(source, R.id.iv_add_group, "field 'ivAddGroup' and method 'addGroup'");
    target.ivAddGroup = Utils.castView(view, R.id.iv_add_group, "field 'ivAddGroup'", ImageView.class);
    ivAddGroupView = view;
    // The debouncing listener drops rapid repeated clicks, so the target method is not run twice
    // for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
    public void doClick(View v) {
        target.addGroup();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_look, "field 'ivLook' and method 'look'");
    target.ivLook = Utils.castView(view, R.id.iv_look, "field 'ivLook'", ImageView.class);
    ivLookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
    public void doClick(View v) {
        target.look();
      }
    });
    // The back button has no field on the activity, only a click handler, so only its view is kept
    // for unbind().
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'ivBack'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
    public void doClick(View v) {
        target.ivBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EmChatActivity target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.messageList = null;
    target.voiceRecorderView = null;
    target.inputMenu = null;
    target.ivAddGroup = null;
    target.ivLook = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous listeners that captured it.
    ivAddGroupView.setOnClickListener(null);
    ivAddGroupView = null;
    ivLookView.setOnClickListener(null);
    ivLookView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
