package com.britevik.components.module.comparetable;

import com.prirator.britevik.httpclient.model.BaseResponse;

import java.util.List;

/**
 * The products in the buyer's compare list: their header cells and, grouped, the properties
 * compared.
 */
public class CompareTableResonse extends BaseResponse {
    public ContentBean content;

    public static class ContentBean {
        public int compareCount;
        public List<ProdHeadInfoBean> prodHeadInfo;
        public List<DetailListBean> detailList;

        public static class ProdHeadInfoBean {
            public String prodId;
            public String prodName;
            public String prodImg;
            public String comId;
            public String comName;
        }

        public static class DetailListBean {
            public String title;
            public List<PropertyBean> property;

            /**
             * type "1": one text per product in propValue; type "0": one list of texts per product.
             */
            public static class PropertyBean {
                public String type;
                public String propName;
                public List<Object> propValue;
            }
        }
    }
}
