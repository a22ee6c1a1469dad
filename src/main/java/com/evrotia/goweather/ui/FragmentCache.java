/*
 * Keeps at most one instance per fragment class, creating it with the class's no-argument
 * constructor on the first get and returning that same instance on every later get until clear().
 */
package com.evrotia.goweather.ui;

import java.util.HashMap;

/**
 * One instance of each screen fragment per activity, made on first use.
 */
public class FragmentCache {
    /**
     * Keyed by the concrete class passed to get, so each class maps to exactly one instance.
     */
    private final HashMap<Class<?>, BaseFragment> mFragments = new HashMap<>();

    public BaseFragment get(Class<? extends BaseFragment> cls) {
        BaseFragment fragment = mFragments.get(cls);
        if (fragment == null) {
            try {
                // Needs a public no-argument constructor. Any reflective failure surfaces as an
                // IllegalArgumentException that names the class.
                fragment = cls.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("cannot create " + cls.getName(), e);
            }
            mFragments.put(cls, fragment);
        }
        return fragment;
    }

    /**
     * After this call, the next get for a class builds a new instance.
     */
    public void clear() {
        mFragments.clear();
    }
}
