/*
 * An immutable link by id from a category to one child; the child itself is stored separately
 * under MemoryThemeCache.categoryKey of that id, and matchesCategory compares ids.
 */
package com.evrotia.goweather.theme.bean;

import java.io.Serializable;

/** A category's link to a child category. */
public class ThemeReference implements Serializable {
    private final int mCategoryId;

    public ThemeReference(int categoryId) {
        mCategoryId = categoryId;
    }

    public int getCategoryId() {
        return mCategoryId;
    }

    public boolean matchesCategory(int categoryId) {
        return mCategoryId == categoryId;
    }
}
