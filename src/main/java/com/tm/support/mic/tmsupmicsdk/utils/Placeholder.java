/*
 * Declares an empty public class with no fields or methods.
 */
package com.tm.support.mic.tmsupmicsdk.utils;

public class Placeholder {
}
