/*
 * Gift names and drawables indexed by GiftType value; UNKNOWN (-1) is not a valid index here.
 */
package com.netease.chatroom.demo.constant;

import com.netease.nim.zhenyu.R;

/**
 * 礼物的名称和图片，下标即 GiftType 的 value
 */
public class GiftConstant {
    public static final String[] titles = {"玫瑰", "巧克力", "小熊", "冰激凌"};

    public static final int[] images = {R.drawable.gift_rose, R.drawable.gift_chocolate, R.drawable.gift_bear,
            R.drawable.gift_icecream};
}
