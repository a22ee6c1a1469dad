package com.evrotia.goweather.presenter;

/**
 * Base of the MVP presenters: holds the attached view between attachView and detachView.
 */
public abstract class BasePresenter<V> {
    protected V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    /** The attached view, or null once detached. */
    public V getView() {
        return mView;
    }
}
