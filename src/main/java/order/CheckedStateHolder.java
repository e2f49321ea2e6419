package order;

import java.util.HashMap;

/** The screen that keeps which of a list's entries are ticked, by their ids. */
public interface CheckedStateHolder {
    HashMap<String, Boolean> getCheckedStates();

    void setCheckedStates(HashMap<String, Boolean> state);
}
