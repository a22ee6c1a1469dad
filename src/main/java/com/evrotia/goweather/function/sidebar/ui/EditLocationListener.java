package com.evrotia.goweather.function.sidebar.ui;

/**
 * 长按切换城市界面的城市交互事件接口
 */
public interface EditLocationListener {
    /**
     * 当删除某个城市时触发
     *
     * @param locationBean
     *         被删除城市的数据
     */
    void onLocationRemoved(EditLocationItemView.EditLocationBean locationBean);

    /**
     * 当添加一个城市时触发
     *
     * @param locationBean
     *         准备添加的locationBean
     */
    void onLocationAdded(EditLocationItemView.EditLocationBean locationBean);
}
