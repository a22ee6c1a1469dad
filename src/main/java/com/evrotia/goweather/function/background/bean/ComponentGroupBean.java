/*
 * Holds an ordered list of animations that the background reader fills in document order.
 * getComponent returns null for an index past the end, while a negative index throws.
 */
package com.evrotia.goweather.function.background.bean;

import java.util.ArrayList;

public class ComponentGroupBean extends AnimationBean {
    final ArrayList<AnimationBean> components = new ArrayList<AnimationBean>();

    public ComponentGroupBean() {
        type = 6;
    }

    public int getComponentCount() {
        return components.size();
    }

    public AnimationBean getComponent(int index) {
        return index < components.size() ? components.get(index) : null;
    }
}
