/*
 * Declares an empty final class with no members or behaviour.
 */
package com.tm.support.mic.tmsupmicsdk.activity;

public final class ActivityPlaceholder {
}
