/*
 * Creates the main pager's four pages by position, in the order HomeFragment, DynamicFragment,
 * MessageFragment, MineFragment. FragmentPagerAdapter calls getItem only when a page is first
 * needed and reuses the attached instance after that.
 */
package com.cysanix.oxylos.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class MainFragmentAdapter extends FragmentPagerAdapter {

    public MainFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position){
            case 0:
                fragment=new HomeFragment();
                break;
            case 1:
                fragment=new DynamicFragment();
                break;
            case 2:
                fragment=new MessageFragment();
                break;
            case 3:
                fragment=new MineFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // This count must match the cases in getItem; any position outside 0 to 3 gets null.
        return 4;
    }

}
