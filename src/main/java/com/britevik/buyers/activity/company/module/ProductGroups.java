package com.britevik.buyers.activity.company.module;

import com.prirator.britevik.httpclient.model.BaseResponse;

import java.util.ArrayList;

/** A supplier's product groups. */
public class ProductGroups extends BaseResponse {
    public ArrayList<ProductGroup> content;
}
