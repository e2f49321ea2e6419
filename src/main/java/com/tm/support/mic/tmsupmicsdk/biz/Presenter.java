package com.tm.support.mic.tmsupmicsdk.biz;

/** A presenter of one screen: it drives the view attached to it, and is named after that view. */
public interface Presenter<V extends IMvpView> {

    void attachView(V view);

    void detachView();

    String getName();
}
