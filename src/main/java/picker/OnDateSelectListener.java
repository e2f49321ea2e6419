package picker;

import java.util.Date;

/** Hears the day a date picker's user chose. */
public interface OnDateSelectListener {
    void onDateSelected(Date date);
}
