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

    /** The shown pages take the back key first; when none does, the activity's own back (it finishes). */
    @Override
    public void onBackPressed() {
        Fragment top = FragmentStack.activeTop(getSupportFragmentManager());
        if (top != null && SupportFragmentDelegate.dispatchBackPressed(top)) {
            return;
        }
        super.onBackPressed();
    }
}
