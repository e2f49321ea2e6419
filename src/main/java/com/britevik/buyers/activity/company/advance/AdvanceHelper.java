/*
 * Exposes a static init method whose empty body has no effect.
 */
package com.britevik.buyers.activity.company.advance;

public final class AdvanceHelper {

    public static void init() {

    }
}
