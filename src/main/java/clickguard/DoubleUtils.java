package clickguard;

import android.view.View;

/** Guards a view against a second tap: it takes no click for a moment after the first. */
public class DoubleUtils {
    private static final long SAFETY_INTERVAL_MS = 500;

    public static void setSafetyClick(View view) {
        if (view == null) {
            return;
        }
        view.setClickable(false);
        view.postDelayed(() -> view.setClickable(true), SAFETY_INTERVAL_MS);
    }
}
