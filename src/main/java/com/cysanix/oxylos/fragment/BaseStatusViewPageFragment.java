/*
 * Base for pager pages that places the subclass layout under a status-bar-high spacer and delays
 * data loading until the page is both created and visible. onCreateView builds and binds the view,
 * calls init, then tries lazyLoad. setUserVisibleHint tries lazyLoad again. The isViewCreated and
 * isLoaded flags let lazyloadData run once per view, and onDestroyView resets both flags and drops
 * the progress dialog.
 */
package com.cysanix.oxylos.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cysanix.oxylos.interfaces.ProgressBarCallBack;
import com.cysanix.oxylos.view.LoadingProssbar;

/**
 * ViewPager 中的页面：顶部状态栏占位 View（默认隐藏）+ setLayout 的布局；
 * 页面第一次显示时调用 lazyloadData，每个页面视图只调用一次
 */
public abstract class BaseStatusViewPageFragment extends Fragment implements ProgressBarCallBack {

    public Context mContext;
    public String TAG = getClass().getSimpleName();
    /**
     * Hidden by default; a subclass makes it visible when it wants content pushed below the status
     * bar.
     */
    protected View mStatusBarView;
    private LoadingProssbar dialog;
    private Unbinder unbinder;
    private boolean isViewCreated;
    private boolean isLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        mStatusBarView = new View(mContext);
        mStatusBarView.setVisibility(View.GONE);
        // Looks up the platform's status_bar_height dimen; when it is not found the spacer gets
        // height 0.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        root.addView(mStatusBarView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                resId > 0 ? getResources().getDimensionPixelSize(resId) : 0));
        // Height 0 with weight 1 makes the content fill whatever space the spacer leaves.
        root.addView(inflater.inflate(setLayout(inflater), root, false),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // Binds on the finished root so views in the inflated layout are found; init runs
        // afterwards so it can use them.
        unbinder = ButterKnife.bind(this, root);
        init(savedInstanceState);
        isViewCreated = true;
        lazyLoad();
        return root;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view exists; lazyLoad's isViewCreated check ignores it
        // until onCreateView has finished.
        lazyLoad();
    }

    private void lazyLoad() {
        if (isViewCreated && getUserVisibleHint() && !isLoaded) {
            isLoaded = true;
            lazyloadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        // Resetting isLoaded makes a recreated view load its data again.
        isLoaded = false;
        dismissProgressDialog();
        // Dropping the dialog means the next showProgressDialog builds a new one against the
        // current activity.
        dialog = null;
        unbinder.unbind();
    }

    protected abstract int setLayout(LayoutInflater inflater);

    protected abstract void init(Bundle savedInstanceState);

    protected abstract void lazyloadData();

    @Override
    public void showLoadingProgressDialog() {
        showProgressDialog("Loading");
    }

    @Override
    public void showProgressDialog(String promat) {
        if (dialog == null) {
            dialog = new LoadingProssbar(getActivity(), promat);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void dismissProgressDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
