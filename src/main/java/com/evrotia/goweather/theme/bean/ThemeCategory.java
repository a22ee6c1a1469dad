/*
 * One node of the catalogue tree: its id, data type, module id and url, plus references to child
 * categories and the themes it lists. Children are held only as ids and resolved through a cache
 * by MemoryThemeCache.assemble, so each node serializes on its own.
 */
package com.evrotia.goweather.theme.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A catalogue category: a container of child categories (data type 1) or a list of themes.
 */
public class ThemeCategory implements Serializable {
    private int mCategoryId;
    private int mDataType;
    private int mModuleId;
    private String mUrl;
    /**
     * Both lists are final and returned live, so callers fill them through getChildren().add and
     * getThemes().add; they are not synchronized.
     */
    private final List<ThemeReference> mChildren = new ArrayList<ThemeReference>();
    private final List<MatchedThemeBean> mThemes = new ArrayList<MatchedThemeBean>();

    public ThemeCategory(int categoryId, int dataType, int moduleId, String url) {
        mCategoryId = categoryId;
        mDataType = dataType;
        mModuleId = moduleId;
        mUrl = url;
    }

    public int getCategoryId() {
        return mCategoryId;
    }

    public int getDataType() {
        return mDataType;
    }

    public int getModuleId() {
        return mModuleId;
    }

    public String getUrl() {
        return mUrl;
    }

    public List<ThemeReference> getChildren() {
        return mChildren;
    }

    public List<MatchedThemeBean> getThemes() {
        return mThemes;
    }

    public boolean isValid() {
        // An id of 0 or below marks the category as invalid.
        return mCategoryId > 0;
    }
}
