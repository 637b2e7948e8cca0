/*
 * Hosts one MainFragment inside a bare ContentFrameLayout whose id, delegate_container, is the
 * target that loadRootFragment uses.
 */
package com.welmelor.app.page.main;

import android.os.Bundle;
import android.support.v7.widget.ContentFrameLayout;

import com.brirolor.global.base.BaseProjectActivity;
import com.welmelor.app.R;

public class MainActivity extends BaseProjectActivity {

    @Override
    protected Object setLayout() {
        ContentFrameLayout contentFrameLayout = new ContentFrameLayout(this);
        contentFrameLayout.setId(R.id.delegate_container);
        return contentFrameLayout;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        MainFragment mainFragment = new MainFragment();
        Bundle bundle = new Bundle();
        // Extras are null when the intent carries none. Copying only then still gives the fragment
        // a non-null bundle, which may be empty.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            bundle.putAll(extras);
        }
        mainFragment.setArguments(bundle);
        loadRootFragment(R.id.delegate_container, mainFragment);
    }

}
