package com.britevik.buyers.activity.module.category;

import com.prirator.britevik.httpclient.model.BaseResponse;

import java.util.ArrayList;

/** The categories whose names match a keyword, best first. */
public class SearchCategory extends BaseResponse {
    public ArrayList<SearchCategoryContent> content;
}
