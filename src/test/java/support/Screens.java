package support;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/** What a screen shows: the texts of the visible text views under a view, in layout order. */
public final class Screens {
    private Screens() {
    }

    public static void texts(View view, List<String> into) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
