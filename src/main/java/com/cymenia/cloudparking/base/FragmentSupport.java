/*
 * Callbacks a host implements to set up its fragment manager and to learn when a fragment pauses
 * or resumes.
 */
package com.cymenia.cloudparking.base;

public interface FragmentSupport {

    /**
     * 初始化fragment
     */
    void initBaseFragmentManager();

    void onFragmentPaused();

    void onFragmentResumed();
}
