package com.evrotia.goweather.theme.ui;

import android.content.Context;
import android.view.View;

/**
 * <br>类描述: View包装类，用于提供View相关方法的调用
 */
public class ViewWrapper {

    /** View持有的Context **/
    protected Context mContext;
    /** View持有的父View **/
    protected View rootView;
    
    /**
     * rootView stays null here. setVisibility and findViewById fail until it is assigned.
     */
    public ViewWrapper() {
    }
    
    /**
     * 构造函数，由父View和父View持有的Context组成
     * @param context View持有的Context
     * @param root 父View
     */
    public ViewWrapper (Context context, View root) {
        mContext = context;
        rootView = root;
    }
    
    /**
     * 调用View 的setVisibility 函数
     * @param visibility
     */
    public void setVisibility(int visibility) {
        rootView.setVisibility(visibility);
    }
    
    /**
     * 获取父View
     * @return 该父View
     */
    public View getRootView(){
        return rootView;
    }
    
    /**
     * 调用View受托的findViewById方法
     * @param id 要查找view的id
     * @return 查找到的view
     */
    public View findViewById(int id) {
        // View.findViewById also matches the root itself when its id equals the one requested.
        return rootView.findViewById(id);
    }
}
