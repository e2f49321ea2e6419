/*
 * Company search response holding the result list, suggested companies with their count and
 * suggest text, ad products, location, R&D capacity and business-type filter data, and a hasMore
 * paging flag. It is Serializable, so Java serialization of a whole instance needs each list's
 * element type to be serializable as well.
 */
package com.britevik.buyers.activity.module.search;

import com.prirator.britevik.httpclient.model.BaseResponse;

import com.britevik.components.module.search.SearchCompany;
import com.britevik.components.module.sift.SearchLocation;

import com.britevik.components.module.search.SearchRdCapacity;
import com.britevik.components.module.search.SearchCompanyBusinessType;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 公司搜索结果实体类
 */
public class SearchCompanies extends BaseResponse implements Serializable {
    public String map;
    public ArrayList<SearchCompany> content;
    //    搜索建议数据
    public ArrayList<SearchCompany> suggestCompanyList;
    public String suggestCompanyNum;
    public String suggest;
    //    广告数据
    public ArrayList<SearchAdsProducts> adsProductResultContent;
    //    地区数据
    public ArrayList<SearchLocation> locations;
    //    R&D capacity and company type filter data
    public ArrayList<SearchRdCapacity> rdCapacityList;
    public ArrayList<SearchCompanyBusinessType> comBusinessTypeList;
    //    whether a next page exists
    public boolean hasMore;
}
