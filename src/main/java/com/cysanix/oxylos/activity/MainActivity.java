/*
 * Hosts the pages from MainFragmentAdapter in a ViewPager and keeps the bottom RadioGroup in step
 * with it. A swipe checks the matching button, and checking a button selects the matching page.
 */
package com.cysanix.oxylos.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.cysanix.oxylos.R;
import com.cysanix.oxylos.fragment.MainFragmentAdapter;

/**
 * 主页：首页、动态、消息、我的四个页面，底部单选按钮与 ViewPager 双向同步
 */
public class MainActivity extends BaseFragmentActivity {

    @BindView(R.id.vp_main)
    ViewPager vp_main;
    @BindView(R.id.rg_main)
    RadioGroup rg_main;

    /**
     * An index in this array is the page position used by both listeners, so the array order
     * decides which button goes with which page.
     */
    private static final int[] TABS = {R.id.rb_main_home, R.id.rb_main_dynamic, R.id.rb_main_message, R.id.rb_main_mine};

    @Override
    protected int getResourcesId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        vp_main.setAdapter(new MainFragmentAdapter(getSupportFragmentManager()));
        rg_main.check(TABS[0]);
        vp_main.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                rg_main.check(TABS[position]);
            }
        });
        rg_main.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < TABS.length; i++) {
                    if (TABS[i] == checkedId) {
                        vp_main.setCurrentItem(i);
                    }
                }
            }
        });
    }
}
