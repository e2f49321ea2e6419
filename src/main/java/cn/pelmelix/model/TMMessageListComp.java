package cn.pelmelix.model;

import java.util.Comparator;

/**
 * Orders chat rows by time, oldest first, or newest first when descending.
 */
public class TMMessageListComp implements Comparator<TMXyzMessage> {

    private final boolean descending;

    public TMMessageListComp(boolean descending) {
        this.descending = descending;
    }

    @Override
    public int compare(TMXyzMessage a, TMXyzMessage b) {
        int order = Long.compare(a.getTimeStamp(), b.getTimeStamp());
        return descending ? -order : order;
    }
}
