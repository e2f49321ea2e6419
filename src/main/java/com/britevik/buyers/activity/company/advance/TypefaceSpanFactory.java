/*
 * Wraps a Typeface in a new TypefaceSpan so that callers can apply that font to a range of text.
 */
package com.britevik.buyers.activity.company.advance;

import android.graphics.Typeface;
import android.text.style.TypefaceSpan;

public final class TypefaceSpanFactory {

    public static TypefaceSpan createTypefaceSpan(Typeface typeface) {
        return new TypefaceSpan(typeface);
    }
}
