/*
 * Declares an empty class in the activity package that holds no members.
 */
package com.cymenia.cloudparking.ui.activity;

public class CPNearbyActivity {
}
