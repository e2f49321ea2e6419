/*
 * Gathers the fields of a sourcing request through setters, then submits the request once its
 * attached files are uploaded. setFiles starts a chain of UploadHandler messages that visits the
 * files one index at a time. A file with a local path is uploaded, and UploadFileCallback then
 * posts the next index. The last step calls onFilesUploaded, which posts the fields and the
 * comma-joined file ids through AdvertApi.addCustomizedRFQ. Each file's eFileId is rewritten in
 * place with a suffix marking it as newly uploaded or already present. Network callbacks return
 * without touching the view while isPresenterAttached() is true.
 */
package com.britevik.buyers.activity.sourcingrequest.my.send;

import android.os.Handler;
import android.text.TextUtils;

import com.prirator.britevik.httpclient.callback.DefaultCallback;
import com.britevik.buyers.activity.http.AdvertApi;
import com.britevik.buyers.activity.module.category.SearchCategory;
import com.britevik.buyers.activity.module.category.SearchCategoryContent;
import com.britevik.components.module.RFQContentFiles;
import com.britevik.components.module.UploadFile;
import com.prirator.britevik.httpclient.model.BaseResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class SendRfqPresenterImpl implements SendRfqContract.SendRfqPresenter {
    private SendRfqContract.SendRfqView view;

    /**
     * Package-private because UploadHandler reads it by index; the upload chain changes its
     * entries' eFileId in place, so the list must not change while uploading.
     */
    ArrayList<RFQContentFiles> files;
    /**
     * These two codes must match the literals 0 and 1 in UploadHandler.handleMessage; arg1 carries
     * the file index.
     */
    private static final int MSG_UPLOAD_FILE = 0;// 处理下一个文件
    private static final int MSG_UPLOAD_FINISHED = 1;// 文件处理完成
    /**
     * The same markers appear as literals in UploadHandler; an id that holds either one is never
     * re-tagged.
     */
    private static final String NEW_FILE_ID_SUFFIX = "_$_0";
    private static final String EXISTING_FILE_ID_SUFFIX = "_$_1";
    /**
     * The no-argument Handler constructor binds to the constructing thread's Looper, so this
     * presenter must be created on a thread that has one, such as the main thread.
     */
    Handler uploadHandler;
    protected boolean isDraft;

    protected String categoryId;
    protected String sellerId;
    protected String categoryName;
    protected String buyerId;
    private boolean isPrivate;
    private String requestId;

    private boolean isEditMode;

    private DefaultCallback<SearchCategory> searchCallback;

    /**
     * @param isEditMode    表示RFQ修改模式
     * @param categoryId    产品目录
     * @param categoryName  产品目录名字
     */
    public SendRfqPresenterImpl(SendRfqContract.SendRfqView view,  boolean isDraft, boolean isEditMode, String categoryId, String categoryName, String buyerId,  String requestId, boolean isPrivate, String sellerId) {
        this.view = view;
        view.setPresenter(this);
        this.isDraft = isDraft;
        this.isEditMode = isEditMode;
        this.categoryId = categoryId;
        // In edit mode a null or empty category id is sent as "0"; outside edit mode it is kept as
        // given.
        if (isEditMode && TextUtils.isEmpty(categoryId)) {
            this.categoryId = "0";
        }
        this.categoryName = categoryName;
        this.buyerId = buyerId;
        this.sellerId = sellerId;
        this.requestId = requestId;
        this.isPrivate = isPrivate;

        uploadHandler = new UploadHandler(this);
        searchCallback = new DefaultCallback<SearchCategory>() {
            @Override
            public void onMicSuccess(SearchCategory data) {
                if (view.isPresenterAttached()) {
                    return;
                }
                if (data != null && data.content != null && !data.content.isEmpty()) {
                    // Only the first match is shown; null data or empty content leaves the view
                    // unchanged.
                    SearchCategoryContent category = data.content.get(0);
                    view.showCategory(category);
                }
            }
        };
    }

    @Override
    public void start() {
        // Do nothing
    }


    @Override
    public void setProductName(String productName) {
        this.productName = productName;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }


    @Override
    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    @Override
    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    @Override
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    private String productName;
    private String description;

    private String categoryCode;
    private String quantity;

    private String unit;
    private String currency;
    private String deliveryTime;

    @Override
    public void setDeliveryTime(String time) {
        this.deliveryTime = time;
    }

    @Override
    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @Override
    public void setFiles(ArrayList<RFQContentFiles> files) {
        this.files = files;
        // Hides the loading state before uploads begin; later steps clear progress through
        // hideProgress in the callbacks.
        view.hideLoading();
        if (this.files != null && !this.files.isEmpty()) {
            // 发送信息处理message队列
            uploadHandler.sendMessage(uploadHandler.obtainMessage(MSG_UPLOAD_FILE, 0, -1));
        } else {
            // With a null or empty list the request is posted straight away with an empty fileIds
            // value.
            uploadHandler.sendMessage(uploadHandler.obtainMessage(MSG_UPLOAD_FINISHED));
        }
    }

    /** Posts the request with the ids of its uploaded pictures, comma-joined. */
    final void onFilesUploaded() {
        StringBuilder fileIds = new StringBuilder();
        // Joins the ids in list order, so "a_$_0" and "b_$_1" give "a_$_0,b_$_1"; a null list
        // gives "".
        for (int i = 0; files != null && i < files.size(); i++) {
            fileIds.append(i > 0 ? "," : "").append(files.get(i).eFileId);
        }
        // A field whose setter was never called goes into the map as a null value.
        HashMap<String, String> fields = new HashMap<>();
        fields.put("productName", productName);
        fields.put("description", description);
        fields.put("categoryId", categoryId);
        fields.put("categoryCode", categoryCode);
        fields.put("quantity", quantity);
        fields.put("unit", unit);
        fields.put("currency", currency);
        fields.put("budget", budget);
        fields.put("deliveryTime", deliveryTime);
        fields.put("sellerId", sellerId);
        fields.put("fileIds", fileIds.toString());
        AdvertApi.addCustomizedRFQ(new DefaultCallback<BaseResponse>() {
            @Override
            public void onMicSuccess(BaseResponse data) {
                // Same early return as the other callbacks while the view reports true.
                if (view.isPresenterAttached()) {
                    return;
                }
                view.hideProgress();
                view.onSubmitSuccess();
            }

            @Override
            public void onFailure(String errorCode, String message) {
                if (view.isPresenterAttached()) {
                    return;
                }
                view.hideProgress();
                view.showError(errorCode, message);
            }
        }, fields);
    }

    /**
     * One instance per upload, bound to the index of the file being sent; on success it advances
     * the chain.
     */
    class UploadFileCallback extends DefaultCallback<UploadFile> {
        private int index;

        public UploadFileCallback(int i) {
            this.index = i;
        }

        @Override
        public void onMicSuccess(UploadFile data) {
            RFQContentFiles filesData = files.get(index);
            // For example, a file with no id whose upload returns "77" gets the id "77_$_0".
            if (isEmptyText(files.get(index).eFileId)) {
                filesData.eFileId = data.content + NEW_FILE_ID_SUFFIX;
            } else {
                // 已有文件ID且未带标记时，换成新上传的ID
                if (!filesData.eFileId.contains(NEW_FILE_ID_SUFFIX) && !filesData.eFileId.contains(EXISTING_FILE_ID_SUFFIX)) {
                    filesData.eFileId = data.content + EXISTING_FILE_ID_SUFFIX;
                }
            }
            // The index counts up to files.size(); with three files, success at index 2 makes it 3
            // and sends the finish message.
            ++index;

            if (index < files.size()) {
                uploadHandler.sendMessage(uploadHandler.obtainMessage(MSG_UPLOAD_FILE, index, -1));
            } else {
                uploadHandler.sendEmptyMessage(MSG_UPLOAD_FINISHED);
            }
        }

        @Override
        public void onFailure(String errorCode, String message) {
            // A failed upload posts no further message, so the chain stops and the request is not
            // posted.
            if (view.isPresenterAttached()) {
                return;
            }
            view.hideProgress();
            view.showError(errorCode, message);
        }
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void setBudget(String budget) {
        this.budget = budget;
    }

    @Override
    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    @Override
    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    @Override
    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public void setCountry(String country) {
        this.country = country;
    }

    @Override
    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public void setRemark(String remark) {
        this.remark = remark;
    }

    private String title;
    private String budget;
    private String contactName;
    private String contactEmail;
    private String phone;
    private String country;
    private String city;
    private String remark;

    /**
     * Package-private so UploadHandler can reuse the same null-or-empty check.
     */
    final boolean isEmptyText(String text) {
        return TextUtils.isEmpty(text);
    }

    @Override
    public void setBuyerId(String buyerId) {
        // A null value keeps the constructor's value; an empty string still replaces it.
        if (buyerId != null) {
            this.buyerId = buyerId;
        }
    }

    @Override
    public void loadCategoryByCode(String categoryCode) {

        // Passes false as the third argument, where the search screen passes true.
        AdvertApi.searchCategory(searchCallback, categoryCode, false);
    }
}
