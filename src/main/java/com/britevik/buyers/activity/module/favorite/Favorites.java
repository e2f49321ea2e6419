package com.britevik.buyers.activity.module.favorite;

import com.britevik.components.module.search.SearchProduct;
import com.prirator.britevik.httpclient.model.BaseResponse;

import java.util.ArrayList;

/** One page of the buyer's favorite products. */
public class Favorites extends BaseResponse {
    public ArrayList<SearchProduct> content;
}
