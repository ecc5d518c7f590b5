/*
 * Hosts the message tab: a two-page ViewPager of conversation and friend lists kept in step with a
 * two-button RadioGroup, plus a drop-down menu behind the more icon. lazyloadData sets up the
 * pager and both listeners, while init only styles the status bar strip. All of the menu's items
 * route through the fragment's onClick, which starts the add-friend, add-group, group-list,
 * contacts or scanner screens. Scanning checks the camera permission on API 23 and later, and
 * resumes in onRequestPermissionsResult once the permission is granted.
 */
package com.cysanix.oxylos.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.easeui.domain.EaseUser;
import com.cysanix.oxylos.R;
import com.cysanix.oxylos.activity.AddFriendActivity;
import com.cysanix.oxylos.activity.AddGroupActivity;
import com.cysanix.oxylos.activity.GroupListActivity;
import com.cysanix.oxylos.interfaces.ProgressBarCallBack;
import com.cysanix.oxylos.sortlistview.MainActivity;
import com.cysanix.oxylos.utils.ToastUtils;
import com.cysanix.oxylos.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseStatusViewPageFragment implements View.OnClickListener, ProgressBarCallBack {

    @BindView(R.id.vp_message)
    ViewPager vp_message;

    @BindView(R.id.rg_message)
    RadioGroup rg_message;

    /**
     * A new popup is created on each popup call, and onClick dismisses the current one.
     */
    private PopupWindow popupWindow;
    /**
     * Holds only the most recently started intent.
     */
    private Intent intent;

    @BindView(R.id.iv_more)
    ImageView iv_more;


    @OnClick(R.id.iv_more)
    void more() {
        popup();
    }

    private List<EaseUser> user_list = new ArrayList<>();

    @Override
    protected void lazyloadData() {

        // The child fragment manager ties the inner pages to this fragment's lifecycle rather than
        // the activity's.
        MainViewPagerFragmentAdapter adapter = new MainViewPagerFragmentAdapter(getChildFragmentManager());
        vp_message.setAdapter(adapter);
        vp_message.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page selection and radio checks drive each other. Selecting page 0 checks
                // rb_message, which fires the checked listener and asks for the page that is
                // already current, so the loop ends there.
                if (position == 0) {
                    rg_message.check(R.id.rb_message);
                } else if (position == 1) {
                    rg_message.check(R.id.rb_friends);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        rg_message.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the group's current checked button rather than checkedId, and any id other
                // than the two tabs leaves the page unchanged.
                if (R.id.rb_message == rg_message.getCheckedRadioButtonId()) {
                    vp_message.setCurrentItem(0);
                } else if (R.id.rb_friends == rg_message.getCheckedRadioButtonId()) {
                    vp_message.setCurrentItem(1);
                }
            }
        });
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        mStatusBarView.setVisibility(View.VISIBLE);
        mStatusBarView.setBackgroundColor(getResources().getColor(R.color.permissionColorWhite));

    }



    @Override
    protected int setLayout(LayoutInflater inflater) {
        return R.layout.fragment_message;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // pop_one dismisses the popup before starting its activity and the other menu items
            // dismiss after, while pop_scan leaves the popup open.
            case R.id.pop_one:
                popupWindow.dismiss();
                intent = new Intent(mContext, AddFriendActivity.class);
                startActivity(intent);
                break;
            case R.id.pop_two:
                intent = new Intent(mContext, AddGroupActivity.class);
                startActivity(intent);
                popupWindow.dismiss();
                break;
            case R.id.pop_three:
                intent = new Intent(mContext, GroupListActivity.class);
                startActivity(intent);
                popupWindow.dismiss();
                break;
            case R.id.pop_scan:
                // Runtime permissions exist only from API 23. Below that the camera permission is
                // granted at install, so the scanner starts directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int checkPermission = getActivity().checkSelfPermission(Manifest.permission.CAMERA);
                    if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                        requestCameraPermission();
                    } else {
                        startActivity(new Intent(mContext, CaptureActivity.class));
                    }
                } else {
                    startActivity(new Intent(mContext, CaptureActivity.class));
                }
                break;
            case R.id.pop_four:
                intent = new Intent(mContext, MainActivity.class);
                startActivity(intent);
                popupWindow.dismiss();
                break;
        }

    }

    /**
     * Request code that onRequestPermissionsResult matches to recognise the camera request.
     */
    private static final int REQUEST_PERMISSION_CAMERA_CODE = 1;

    private void requestCameraPermission() {
        // Uses the fragment's own requestPermissions so the answer is delivered to this fragment's
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //申请CAMERA权限
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result is checked, since a single permission was requested.
        if (requestCode == REQUEST_PERMISSION_CAMERA_CODE) {
            // An empty grantResults means the request was cancelled.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(mContext, CaptureActivity.class));
            } else {
                ToastUtils.showToast(mContext, "Permission Denied");
            }
        }
    }

    private void popup() {
        // Inflated without a parent, so the layout's root size params are dropped and the
        // WRAP_CONTENT sizes given to the PopupWindow apply.
        View view = LayoutInflater.from(mContext).inflate(R.layout.message_popup, null);
        // The final true makes the popup focusable, so the back key and outside touches can
        // dismiss it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        //添加好友
        TextView pop_one = view.findViewById(R.id.pop_one);
        //添加群聊
        TextView pop_two = view.findViewById(R.id.pop_two);
        //群聊列表
        TextView pop_three = view.findViewById(R.id.pop_three);
        //扫一扫
        TextView tv_scan = view.findViewById(R.id.pop_scan);
        //添加通讯录好友
        TextView pop_four = view.findViewById(R.id.pop_four);
        pop_one.setOnClickListener(this);
        pop_two.setOnClickListener(this);
        pop_three.setOnClickListener(this);
        tv_scan.setOnClickListener(this);
        pop_four.setOnClickListener(this);

        // A background drawable is set so outside taps can close the popup on older platforms;
        // being transparent, it leaves the menu's own look unchanged.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i(TAG, "onTouch : ");
                // Returning false lets the popup handle every touch normally, because the
                // interceptor only logs.
                return false;
            }
        });
        // The popup is anchored below the more icon.
        popupWindow.showAsDropDown(iv_more);

    }

    /**
     * Supplies the inner pages of the message tab, with positions matching the RadioGroup mapping:
     * 0 for conversations and 1 for friends.
     */
    public class MainViewPagerFragmentAdapter extends FragmentPagerAdapter {
        public MainViewPagerFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new MessageListFragment();
                    break;
                case 1:
                    fragment = new FriendsListFragment();
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // Must stay at 2 to match the two radio buttons and the cases in getItem.
            return 2;
        }
    }
}
