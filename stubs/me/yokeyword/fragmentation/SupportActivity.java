// Stand-in for the unserved fragment-stack library (me.yokeyword:fragmentation).
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

/**
 * An activity that hosts the fragment stack: it loads the root page and hands the back key to
 * the pages first.
 */
public class SupportActivity extends AppCompatActivity {

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        FragmentStack.loadRoots(getSupportFragmentManager(), containerId, 0, toFragment);
    }

    @Override
    public void onBackPressed() {
        Fragment top = FragmentStack.activeTop(getSupportFragmentManager());
        if (top != null && SupportFragmentDelegate.dispatchBackPressed(top)) {
            return;
        }
        onBackPressedSupport();
    }

    /** No page took the back key: the activity's own back (it finishes). */
    public void onBackPressedSupport() {
        super.onBackPressed();
    }
}
