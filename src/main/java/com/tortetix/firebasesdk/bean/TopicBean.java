/*
 * Holds one topic parsed from the topic list response. Only the name has a getter; id and product
 * id are only set.
 */
package com.tortetix.firebasesdk.bean;

public class TopicBean {
    private int mId;
    private String topicName;
    private int productId;

    public void setId(int mId) {
        this.mId = mId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }
}
