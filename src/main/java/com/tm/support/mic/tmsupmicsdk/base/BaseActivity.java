package com.tm.support.mic.tmsupmicsdk.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.biz.BasePresenter;
import com.tm.support.mic.tmsupmicsdk.view.chatView.TMActionBar;

/**
 * Base of the chat SDK's presenter screens: sets the layout, then calls initViews, initData and bindListeners in
 * that order; holds the screen's presenter, its dialog manager and picture loader, and detaches the presenter when
 * destroyed. A layout with a title bar (R.id.sf_header) has its back and right actions handed to handleBack and
 * onCancel.
 */
public abstract class BaseActivity<V extends BasePresenter> extends NewBaseActivity implements TMActionBar.ActionBarListener {

    public V presenter;

    public DialogManager dialogHelper;

    /** Loads the screen's pictures. */
    protected RequestManager imageLoader;

    /** The layout's title bar, or null. */
    public TMActionBar actionBar;

    public abstract int getLayoutId();

    public abstract void initViews(Context context, View view);

    public abstract void initData();

    public abstract String getName();

    public void bindListeners() {
    }

    /** The title bar's back: leaves the screen. */
    public void goBack() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogHelper = new DialogManager(this);
        imageLoader = Glide.with(this);
        setContentView(getLayoutId());
        actionBar = findViewById(R.id.sf_header);
        if (actionBar != null) {
            actionBar.setTMActionBarListener(this);
        }
        initViews(this, findViewById(android.R.id.content));
        initData();
        bindListeners();
    }

    @Override
    public void handleBack() {
        goBack();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
