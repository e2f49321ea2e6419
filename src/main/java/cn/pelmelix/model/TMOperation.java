package cn.pelmelix.model;

/**
 * An item of the panels under the input: an emoji or an action (picture, camera, rating).
 */
public class TMOperation {

    private final int resId;
    private final String name;
    private final String description;

    public TMOperation(int resId, String name, String description) {
        this.resId = resId;
        this.name = name;
        this.description = description;
    }

    public int getResId() {
        return resId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
