package com.evrotia.goweather.ui.mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.evrotia.goweather.presenter.BasePresenter;
import com.evrotia.goweather.ui.BaseFragment;

/**
 * 所有Presenter-MVP模式下要写的Fragment都要继承这个，这是基于Presenter的Fragment
 */
public abstract class PresenterFragment<UIInterface, Presenter extends BasePresenter<UIInterface>>
        extends BaseFragment
{
    protected Context mContext = null;

    /**
     * presenter
     */
    protected Presenter presenter;

    /**
     * loadData needs both flags: the view must be created and the user-visible hint must be
     * true. Either event may come first.
     */
    private boolean viewCreated;
    private boolean lazyLoaded;

    protected abstract Presenter createPresenter();

    /**
     * Called once, the first time the fragment is visible with its view created.
     */
    protected void loadData() {
    }

    /**
     * Hook for a screen that handles the back key itself; none by default.
     */
    protected void initBackHandler() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This can arrive before onViewCreated. In that case tryLazyLoad does nothing here and
        // runs again from onViewCreated.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            tryLazyLoad();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        // The cast to UIInterface is unchecked, so subclasses must implement UIInterface.
        // createPresenter may return null, which leaves no presenter attached.
        if (presenter != null)
            presenter.attachView((UIInterface)this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        tryLazyLoad();
    }

    private void tryLazyLoad() {
        if (getUserVisibleHint() && !lazyLoaded && viewCreated) {
            // The flag is set before the call so that a nested visibility change cannot run
            // loadData twice.
            lazyLoaded = true;
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This balances attachView in onCreate.
        if (presenter != null)
            presenter.detachView();
    }
}
