/*
 * Declares an empty public class with no members.
 */
package com.tellevex.amanosmpnengalib.lib;

public class ActivityManager {
}
