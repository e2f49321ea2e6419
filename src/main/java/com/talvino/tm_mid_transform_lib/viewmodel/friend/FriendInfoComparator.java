/*
 * Orders friend view models by display name through NameComparisons. Two identical references
 * compare equal, and if the comparison throws, the error is logged and -1 is returned.
 */
package com.talvino.tm_mid_transform_lib.viewmodel.friend;

import com.zennoza.tm.tminner.utility.NameComparisons;

import com.prirator.frame.common.util.Logger;

import java.util.Comparator;

public class FriendInfoComparator implements Comparator<FriendInfoVM> {
    private final Logger logger = new Logger(getClass().getSimpleName());

    @Override
    public int compare(FriendInfoVM o1, FriendInfoVM o2) {

        if (o1 == o2) {
            return 0;
        }

        int result = -1;
        try {
            result = NameComparisons.compare(o1.displayName(), o2.displayName());
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e);
        }

        return result;
    }
}
