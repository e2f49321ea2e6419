package com.britevik.components.module.search;

import com.prirator.britevik.httpclient.model.BaseResponse;

import java.util.ArrayList;

/**
 * Search texts suggested for what the buyer typed.
 */
public class SearchSuggest extends BaseResponse {
    public ArrayList<Association> association;
}
