/*
 * Implements the NIM UserInfo interface through account, name and avatar, and adds fields for
 * several kinds of list entry. The type field selects the kind. Each static factory sets only the
 * fields its kind uses plus the matching TYPE_ constant, and leaves the rest at Java defaults
 * (null, 0, false). No factory sets account, so getAccount returns null until setAccount is
 * called.
 */
package com.sysarel.appui.model.bean;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public class FriendInfo implements UserInfo {
    private String account;
    private String name;
    private String avatar;
    /**
     * Plain ints with no range check; only newFriendInfo fills them, and other factories leave
     * them 0.
     */
    private int countOfWorks;
    private int countOfFans;
    private boolean isFollowed;
    private String desc;
    private String sharePic;
    private boolean isRead;
    private String time;
    private int type;

    /**
     * TYPE_FRIEND is 0, the same as an unset type field, so an instance built with new and no
     * setType reads as a friend entry.
     */
    public static final int TYPE_CONTACT = 1;
    public static final int TYPE_FRIEND = 0;
    public static final int TYPE_MSG = 2;
    public static final int TYPE_COMMENT = 3;
    public static final int TYPE_GET_LIKE = 4;

    /**
     * Message entry: carries isRead but no sharePic.
     */
    public static FriendInfo newFriendMsgInfo(String avatar, String name, String desc, String time, boolean isRead) {
        FriendInfo friendInfo = new FriendInfo();
        friendInfo.setAvatar(avatar);
        friendInfo.setName(name);
        friendInfo.setDesc(desc);
        friendInfo.setTime(time);
        friendInfo.setRead(isRead);
        friendInfo.setType(TYPE_MSG);
        return friendInfo;
    }

    /**
     * Comment entry; it sets the same fields as newFriendGetLikeInfo, and only type differs.
     */
    public static FriendInfo newFriendCommentInfo(String avatar, String name, String desc, String time, String sharePic) {
        FriendInfo friendInfo = new FriendInfo();
        friendInfo.setAvatar(avatar);
        friendInfo.setName(name);
        friendInfo.setDesc(desc);
        friendInfo.setTime(time);
        friendInfo.setSharePic(sharePic);
        friendInfo.setType(TYPE_COMMENT);
        return friendInfo;
    }

    /**
     * Like entry; same as newFriendCommentInfo except that type is TYPE_GET_LIKE.
     */
    public static FriendInfo newFriendGetLikeInfo(String avatar, String name, String desc, String time, String sharePic) {
        FriendInfo friendInfo = new FriendInfo();
        friendInfo.setAvatar(avatar);
        friendInfo.setName(name);
        friendInfo.setDesc(desc);
        friendInfo.setTime(time);
        friendInfo.setSharePic(sharePic);
        friendInfo.setType(TYPE_GET_LIKE);
        return friendInfo;
    }

    /**
     * Friend entry: the only factory that fills countOfWorks, countOfFans and isFollowed.
     */
    public static FriendInfo newFriendInfo(String avatar, String name, int countOfWorks, int countOfFans, String time, boolean isFollowed) {
        FriendInfo friendInfo = new FriendInfo();
        friendInfo.setAvatar(avatar);
        friendInfo.setName(name);
        friendInfo.setCountOfWorks(countOfWorks);
        friendInfo.setCountOfFans(countOfFans);
        friendInfo.setTime(time);
        friendInfo.setFollowed(isFollowed);
        friendInfo.setType(TYPE_FRIEND);
        return friendInfo;
    }

    /**
     * Contact entry: only avatar, name and type are set, and time and desc stay null.
     */
    public static FriendInfo newFriendContactInfo(String avatar, String name) {
        FriendInfo friendInfo = new FriendInfo();
        friendInfo.setAvatar(avatar);
        friendInfo.setName(name);
        friendInfo.setType(TYPE_CONTACT);
        return friendInfo;
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getCountOfWorks() {
        return countOfWorks;
    }

    public void setCountOfWorks(int countOfWorks) {
        this.countOfWorks = countOfWorks;
    }

    public int getCountOfFans() {
        return countOfFans;
    }

    public void setCountOfFans(int countOfFans) {
        this.countOfFans = countOfFans;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public void setFollowed(boolean followed) {
        isFollowed = followed;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public String getSharePic() {
        return sharePic;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Holds a TYPE_ constant when built by a factory, but setType accepts any int without
     * checking.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
