package com.zennoza.tm.tminner.util.decodeMessage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.zennoza.tm.tminner.mtcore.MTSDKCore;

import java.util.Map;

/**
 * The chat input's emotion text: the emotion panel's codes and pictures (BehaviorType's tables),
 * and text turned between plain codes ("/:wx"), bracketed codes ("[/:wx]") and bracketed codes
 * drawn as pictures.
 */
public class EmotionUtils {

    public static int[] getEmotionResIds() {
        return BehaviorType.emotionCodeResIds;
    }

    public static String[] getEmotionCodes() {
        return BehaviorType.emotionCodes;
    }

    /** Bracketed codes back to plain codes: "hi[/:wx]" becomes "hi/:wx". */
    public static String prepareText(String text) {
        return BehaviorType.unwrapEmotionCodes(text);
    }

    /** Plain codes to bracketed codes: "hi/:wx" becomes "hi[/:wx]". */
    public static String convertEmotionText(String text) {
        return BehaviorType.bracketEmotionCodes(text);
    }

    /** The text with each bracketed code drawn as its picture, the span covering the brackets too. */
    public static SpannableString encodeEmotions(String text) {
        SpannableString result = new SpannableString(text == null ? "" : text);
        Context context = MTSDKCore.getDefault().getAppContext();
        if (context == null || text == null) {
            return result;
        }
        @SuppressWarnings("unchecked")
        Map<String, Integer> emotions = BehaviorType.emotionResMap();
        int px = (int) (context.getResources().getDisplayMetrics().density * 20);
        for (Map.Entry<String, Integer> emotion : emotions.entrySet()) {
            String bracketed = "[" + emotion.getKey() + "]";
            int from = 0;
            while ((from = text.indexOf(bracketed, from)) >= 0) {
                Drawable drawable = context.getResources().getDrawable(emotion.getValue(), null);
                drawable.setBounds(0, 0, px, px);
                result.setSpan(new ImageSpan(drawable), from, from + bracketed.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                from += bracketed.length();
            }
        }
        return result;
    }
}
