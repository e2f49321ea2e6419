/*
 * Defines the contract for sending a sourcing request. The view side shows loading, upload and
 * submit progress, success, errors and a looked-up category. The presenter side takes each form
 * value through its own setter, uploads the attached files and submits through setFiles, and looks
 * up a category by code.
 */
package com.britevik.buyers.activity.sourcingrequest.my.send;

import com.britevik.buyers.activity.module.category.SearchCategoryContent;
import com.britevik.components.module.RFQContentFiles;

import base.request.PresenterView;
import base.request.Startable;

import java.util.ArrayList;

public interface SendRfqContract {
    interface SendRfqView extends PresenterView<SendRfqPresenter> {
        void showLoading();

        void hideLoading();

        void showUploadProgress();

        void onSubmitSuccess();

        void showError(String errorCode, String message);

        void showCategory(SearchCategoryContent category);

        void hideProgress();
    }

    interface SendRfqPresenter extends Startable {
        /**
         * In SendRfqPresenterImpl this call starts the upload chain that ends in posting the
         * request, so values set after the request is posted are not sent.
         */
        void setFiles(ArrayList<RFQContentFiles> fileList);

        void setProductName(String productName);

        void setDescription(String description);

        void setTitle(String title);

        void setBudget(String budget);

        void setContactName(String contactName);

        void setContactEmail(String contactEmail);

        void setPhone(String phone);

        void setCountry(String country);

        void setCity(String city);

        void setRemark(String remark);


        void setQuantity(String qty);

        void setUnit(String unit);

        void setCurrency(String currency);

        void setCategoryCode(String categoryCode);

        void setCategoryId(String categoryId);

        void setDeliveryTime(String time);

        void setBuyerId(String buyerId);

        /**
         * The result arrives through showCategory with the first match.
         */
        void loadCategoryByCode(String categoryCode);
    }

}
