/*
 * Base for presenters that hold a view between attachView and detachView, and that read the
 * application context from the SDK core when they are built. When constructed with isOpen true,
 * setEventConf creates one ApkDownloadTask bound to this presenter and registers it, and
 * detachView later unregisters it. With the no-argument constructor isOpen stays false, so both of
 * those calls do nothing.
 */
package com.tm.support.mic.tmsupmicsdk.biz;

import android.content.Context;

import com.zennoza.tm.tminner.mtcore.MTSDKCore;

import com.tm.support.mic.tmsupmicsdk.event.MainThreadEvent;

import com.prirator.frame.common.util.Logger;

import dialNumber.ApkDownloadTask;

import org.greenrobot.eventbus.Subscribe;

/**
 * 描述: mvp 模式基本逻辑实现
 */

public abstract class BasePresenter<V extends IMvpView> implements Presenter<V> {

    protected Context mAppContext;//上下文
    protected V mvpView;
    protected Logger logger = new Logger(getClass().getSimpleName());
    protected String TAG = getClass().getSimpleName();

    /**
     * Set only by the one-argument constructor; it gates both event registration and
     * unregistration.
     */
    private boolean isOpen;

    //构造函数
    public BasePresenter(boolean isOpen) {
        this.isOpen = isOpen;
        mAppContext = MTSDKCore.getDefault().getAppContext();
    }

    public BasePresenter() {
        mAppContext = MTSDKCore.getDefault().getAppContext();
    }

    /**
     * Empty handler marked for EventBus, so subclasses can override it to receive MainThreadEvent.
     */
    @Subscribe
    public void onEventMainThread(MainThreadEvent mEvent) {
    }

    /**
     * 解除绑定
     */
    @Override
    public void detachView() {
        mvpView = null;
        setDisEventCof();
    }


    /**
     * 获取宿主名称
     *
     * @return
     */
    @Override
    public String getName() {
        // Returns an empty string, not null, before a view is attached or once it is detached.
        if (mvpView == null) {
            return "";
        }
        return mvpView.getClass().getSimpleName();
    }

    /**
     * 绑定
     *
     * @param view mvpView
     */
    @Override
    public void attachView(V view) {
        try {
            this.mvpView = view;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    private ApkDownloadTask mEventConf;

    public void setDisEventCof() {

        if (isOpen && mEventConf != null) {
            mEventConf.unregister();
        }
    }

    public void setEventConf() {
        try {
            if (isOpen && mEventConf == null) {
                mEventConf = ApkDownloadTask.create(this);
                mEventConf.register();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
