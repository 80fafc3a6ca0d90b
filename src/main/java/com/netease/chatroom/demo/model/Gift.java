/*
 * One row of received gifts: type, title and image are fixed at construction, while count can
 * change afterwards.
 */
package com.netease.chatroom.demo.model;

import com.netease.chatroom.demo.constant.GiftType;

/**
 * 收到的礼物：类型、名称、数量、图片
 */
public class Gift {
    private GiftType giftType;
    private String title;
    /**
     * The number GiftAdapter shows after " x".
     */
    private int count;
    /**
     * Drawable resource id that GiftAdapter places above the text.
     */
    private int imageId;

    public Gift(GiftType giftType, String title, int count, int imageId) {
        this.giftType = giftType;
        this.title = title;
        this.count = count;
        this.imageId = imageId;
    }

    public GiftType getGiftType() {
        return giftType;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getImageId() {
        return imageId;
    }
}
