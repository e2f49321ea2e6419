package com.tm.support.mic.tmsupmicsdk.biz.chat;

import com.tm.support.mic.tmsupmicsdk.bean.ShowPhotoBean;
import com.tm.support.mic.tmsupmicsdk.biz.IMvpView;

import java.util.List;

/** The full-screen photo pager ShowPhotoPresenter drives. */
public interface IShowPhotoView extends IMvpView {

    void initPhoto(List<ShowPhotoBean> list, int currentIndex);

    void showMessage(int msgResId);

    void disAppearLinear(boolean isVisiable);
}
