/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.cymenia.cloudparking.utils;

public class BDMaplocUtil {
}
