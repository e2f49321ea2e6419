/*
 * Orders search results by name, using the shared name comparison.
 */
package com.tm.support.mic.tmsupmicsdk.bean;

import com.zennoza.tm.tminner.utility.NameComparisons;

import com.prirator.frame.common.util.Logger;

import java.util.Comparator;

public class SearchResultComparator implements Comparator<SearchResultInfo> {
    final Logger logger = new Logger(SearchResultComparator.class.getSimpleName());

    @Override
    public int compare(SearchResultInfo lhs, SearchResultInfo rhs) {

        try {

            return NameComparisons.compare(lhs.getName(), rhs.getName());
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e);
        }

        // Any exception while comparing, such as a null entry, is logged and treats lhs as the
        // smaller item.
        return -1;
    }
}
