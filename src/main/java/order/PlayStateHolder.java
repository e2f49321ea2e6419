package order;

import java.util.HashMap;

/** A screen that keeps which rows are chosen (by message id), for the rows it lists. */
public interface PlayStateHolder {
    void setSelectedMap(HashMap<String, Boolean> hashMap);

    HashMap<String, Boolean> getSelectedMap();
}
