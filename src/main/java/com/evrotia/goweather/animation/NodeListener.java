/*
 * Callback that receives a component group when a node change is reported.
 */
package com.evrotia.goweather.animation;

public interface NodeListener {
    public void onNodeChanged(ComponentGroup group);
}
