// Stand-in for the unserved fragment-stack library (me.yokeyword:fragmentation).
package me.yokeyword.fragmentation;

import android.os.Bundle;

/**
 * A page on the fragment stack.
 */
public interface ISupportFragment {
    /** start: always push a new page. */
    int STANDARD = 0;
    /** start: reuse a page of the same class in the stack, pop what is above it, hand it the new arguments. */
    int SINGLETASK = 2;

    int RESULT_OK = -1;

    SupportFragmentDelegate getSupportDelegate();

    /** Called once, when the page is first visible to the user. */
    void onLazyInitView(Bundle savedInstanceState);

    /** A SINGLETASK start reached this page, which is already in the stack: args are the new page's arguments. */
    void onNewBundle(Bundle args);

    /** Back key: return true when the page handled it. */
    boolean onBackPressedSupport();
}
