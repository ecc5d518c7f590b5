/*
 * Hosts a single ImageGridFragment that fills the activity's content area.
 */
package com.cysanix.oxylos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.cysanix.oxylos.fragment.ImageGridFragment;

public class ImageGridActivity extends FragmentActivity {
    private static final String TAG = "ImageGridActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looking the fragment up by tag first means that after a recreation the restored fragment
        // is reused instead of a second copy being added on top.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            fragment = new ImageGridFragment();
            ft.add(android.R.id.content, fragment, TAG);
            ft.commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Delegating to FragmentActivity lets results for requests started by the hosted fragment
        // reach that fragment.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
