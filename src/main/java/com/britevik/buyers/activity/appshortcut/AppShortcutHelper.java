/*
 * Declares an empty final class with no members or behavior.
 */
package com.britevik.buyers.activity.appshortcut;

public final class AppShortcutHelper {
}
