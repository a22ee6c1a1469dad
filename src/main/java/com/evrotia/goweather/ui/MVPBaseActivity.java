package com.evrotia.goweather.ui;

import android.os.Bundle;

import com.evrotia.goweather.presenter.BasePresenter;

/**
 * An activity with a presenter: made in onCreate and attached to this activity as its view,
 * detached in onDestroy.
 */
public abstract class MVPBaseActivity extends BaseActivity {
    protected BasePresenter mPresenter;

    protected abstract BasePresenter onCreatePresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPresenter = onCreatePresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
