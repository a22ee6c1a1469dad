/*
 * Indexes the categories of one assembled catalogue by id, with the root id fixed at construction.
 * Putting a category whose id is already present replaces the earlier one, and unknown ids return
 * null.
 */
package com.evrotia.goweather.theme.bean;

import android.util.SparseArray;

/** The catalogue: a root category and every category under it, by id. */
public class ThemeData {
    private final int mRootCategoryId;
    /**
     * SparseArray maps int ids to categories without boxing the keys.
     */
    private final SparseArray<ThemeCategory> mCategories = new SparseArray<ThemeCategory>();

    public ThemeData(int rootCategoryId) {
        mRootCategoryId = rootCategoryId;
    }

    public int getRootCategoryId() {
        return mRootCategoryId;
    }

    public void putCategory(ThemeCategory category) {
        mCategories.put(category.getCategoryId(), category);
    }

    public ThemeCategory getCategoryById(int id) {
        return mCategories.get(id);
    }
}
