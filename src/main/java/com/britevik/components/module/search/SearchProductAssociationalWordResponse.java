package com.britevik.components.module.search;

import com.prirator.britevik.httpclient.model.BaseResponse;

import java.util.ArrayList;

/**
 * The words associated with what the buyer typed.
 */
public class SearchProductAssociationalWordResponse extends BaseResponse {
    public ArrayList<SearchProductAssociationalWord> content;
}
