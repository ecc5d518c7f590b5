/*
 * Checks that, once signed in, the main screen shows four tabs labelled 首页, 动态, 消息 and 我的 in
 * order. Tapping the message tab must move the main pager to page 2 and show the message page's
 * inner pager with two pages.
 */
package com.cysanix.oxylos;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.cysanix.oxylos.activity.MainActivity;
import com.cysanix.oxylos.fragment.MessageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsWithFourTabsAndMessageTabShowsItsPager() {
        SignIn.as(RuntimeEnvironment.getApplication(), "zhangsan", "张三");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] tabs = {R.id.rb_main_home, R.id.rb_main_dynamic, R.id.rb_main_message, R.id.rb_main_mine};
        String[] texts = {"首页", "动态", "消息", "我的"};
        for (int i = 0; i < tabs.length; i++) {
            assertEquals(texts[i], ((RadioButton) activity.findViewById(tabs[i])).getText().toString());
        }
        activity.findViewById(R.id.rb_main_message).performClick();
        // Runs the main-thread work posted by the click so the tab switch completes before the
        // pager is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.vp_main);
        assertEquals(2, pager.getCurrentItem());
        // The third fragment is cast as the message page, matching the pager position 2 asserted
        // above.
        MessageFragment fragment = (MessageFragment) activity.getSupportFragmentManager().getFragments().get(2);
        ViewPager inner = fragment.getView().findViewById(R.id.vp_message);
        assertTrue(inner.isShown());
        assertEquals(2, inner.getAdapter().getCount());
    }
}
