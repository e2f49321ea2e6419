package com.britevik.buyers.activity.module.search;

import com.prirator.britevik.httpclient.model.BaseResponse;
import com.britevik.components.module.sift.SearchProperty;
import com.britevik.components.module.sift.SiftCategory;
import com.britevik.components.module.sift.SearchLocation;
import com.britevik.components.module.search.AdMobile;
import com.britevik.components.module.search.SearchProduct;

import com.britevik.components.module.search.SearchRdCapacity;
import com.britevik.components.module.search.SearchCompanyBusinessType;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 产品搜索结果实体类
 */
public class SearchProducts extends BaseResponse implements Serializable {
    public String resultNum;
    public ArrayList<String> relatedWords;
    public ArrayList<SearchProduct> content;
    //    消息推广
    public ArrayList<AdMobile> adForMobiles;
    //    类别数据
    public ArrayList<SiftCategory> catagory;
    //    搜索建议数据
    public ArrayList<SearchProduct> suggestProductList;
    public String suggestProductNum;
    public String suggest;
    //    广告数据
    public ArrayList<SearchAdsProducts> adsProductResultContent;
    //    地区数据
    public ArrayList<SearchLocation> locations;
    //    筛选项数据
    public ArrayList<SearchProperty> property;
    //    R&D capacity and company type filter data
    public ArrayList<SearchRdCapacity> rdCapacityList;
    public ArrayList<SearchCompanyBusinessType> comBusinessTypeList;
    //    whether the buyer may order online, and whether the result holds online-trade products
    public boolean tradeBuyer;
    public boolean hasOnlineTradeProd;
    //    how the result was recalled (set when the keyword was rewritten), whether the keyword was refused, and whether
    //    a next page exists
    public String recallType;
    public Boolean searchWordAreIllegal;
    public boolean hasMore;

    /**
     * Returns 0 when resultNum is null, blank or not a plain long. For example, "1,234" also
     * yields 0.
     */
    public long getResultNum() {
        try {
            return Long.parseLong(resultNum);
        } catch (Exception e) {
            return 0;
        }
    }
}
