/*
 * Holds a frame animation's frames in script order, as the background reader fills them from
 * frameItem tags. getFrame throws for an index outside the list.
 */
package com.evrotia.goweather.function.background.bean;

import java.util.ArrayList;

public class FrameBean extends AnimationBean {
    final ArrayList<FrameItem> frames = new ArrayList<FrameItem>();

    public int getAmount() {
        return frames.size();
    }

    public FrameItem getFrame(int index) {
        return frames.get(index);
    }

    public static class FrameItem {
        public String imageName;
        public int offsetX;
        public int offsetY;
        public int visibility;
    }
}
