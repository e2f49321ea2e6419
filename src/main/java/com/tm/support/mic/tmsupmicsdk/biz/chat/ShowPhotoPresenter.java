/*
 * Presenter for a photo viewer. initData reads a list of ShowPhotoBean and the wanted photo from a
 * Bundle, finds that photo's position with getCurrentIndex, and hands both to the view; if the
 * list is empty it shows a message instead. savePhoto passes a path to ImageLoadManager and
 * reports success or failure through the view.
 */
package com.tm.support.mic.tmsupmicsdk.biz.chat;

import android.os.Bundle;

import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.bean.ShowPhotoBean;
import com.tm.support.mic.tmsupmicsdk.biz.BasePresenter;
import com.tm.support.mic.tmsupmicsdk.utils.ImageLoadManager;

import common.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class ShowPhotoPresenter extends BasePresenter<IShowPhotoView> {

    /**
     * Null until initData runs, and empty if the bundle was null. It is null again if the bundle
     * has no imagePathLists entry.
     */
    public List<ShowPhotoBean> paths = null;
    public int index = 0;
    public String path = "";

    /**
     * @param fileList    所有图片路径集合
     * @param fileId      要显示图片路径
     * @param severMsgId
     * @return 当前图片位置
     */
    public int getCurrentIndex(List<ShowPhotoBean> fileList, String fileId, String severMsgId) {
        String path;
        // Every "_t" is stripped, so "abc_t.jpg" becomes "abc.jpg" before matching; a path without
        // it is used unchanged.
        if (fileId.contains("_t")) {
            path = fileId.replace("_t", "");
        } else {

            path = fileId;
        }
        for (int i = 0; i < fileList.size(); i++) {
            ShowPhotoBean showPhotoBean = fileList.get(i);
            String fileId1 = showPhotoBean.getFileId();
            String localFilePath = showPhotoBean.getLocalFilePath();
            String severMsgId1 = showPhotoBean.getSeverMsgId();
            // When a server message id is given, only message ids are compared and paths are
            // ignored. Otherwise the local path is tried before the file id, and the first match
            // wins.
            if (StringUtils2.isNotEmpty(severMsgId)) {

                if (severMsgId.equals(severMsgId1)) {
                    return i;
                }
            } else {
                if (StringUtils2.isNotEmpty(localFilePath) && localFilePath.contains(path)) {
                    return i;
                } else if (fileId1.contains(path)) {
                    return i;
                }
            }
        }
        // No match falls back to the first photo.
        return 0;
    }

    /**
     * desc : 初始化数据
     */
    public void initData(Bundle bundle) {

        if (mvpView == null) {
            return;
        }
        paths = new ArrayList<>();

        if (bundle != null) {
            paths = bundle.getParcelableArrayList("imagePathLists");
            String severMsgId = bundle.getString("singleImageMsgId");
            if (paths != null && !paths.isEmpty()) {
                // An exception from getCurrentIndex, such as one caused by a null singleImagePath,
                // resets the position to 0 instead of stopping initialisation.
                try {//设置当前位置
                    path = bundle.getString("singleImagePath");
                    index = getCurrentIndex(paths, path, severMsgId);
                } catch (Exception e) {
                    index = 0;
                }
                mvpView.initPhoto(paths, index);
            } else {
                mvpView.showMessage(R.string.tm_pic_number_is_null);
            }
        }
    }

    public void savePhoto(final String subSavePath, final String suffix, int code) {
        if (ImageLoadManager.getInstance().saveFileToGallery(subSavePath, suffix, code)) {
            mvpView.showMessage(R.string.tm_pic_has_save_to_local);
        } else {// 显示保存失败
            mvpView.showMessage(R.string.tm_pic_save_fail_and_retry);
        }
    }

}
