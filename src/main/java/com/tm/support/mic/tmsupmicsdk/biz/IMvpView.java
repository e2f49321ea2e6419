package com.tm.support.mic.tmsupmicsdk.biz;

/** A screen a presenter drives; BasePresenter attaches and detaches it. */
public interface IMvpView {
}
