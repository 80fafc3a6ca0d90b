/*
 * Holds one video record with its uploader, status, counters and three parallel sets of size,
 * width, height and URL strings, as plain Serializable fields each reached through a getter and
 * setter pair. No method checks or derives anything: each setter stores its argument as given and
 * each getter returns the stored value, so any parsing or range checks fall to callers. The
 * hasWatched flag is the only field given an explicit initial value; every other field starts at
 * its Java default of null, 0 or 0L until set. The static nested ParamsBean types the params
 * field.
 */
package com.sysarel.appui.network.entity;

import java.io.Serializable;

/**
 * @Description : 拍上好视频实体类
 */
public class ShootVideoBean implements Serializable {


    /**
     * applyContext : string
     * applyStatus : 0
     * createTime : string
     * createUser : string
     * customerHead : string
     * customerId : string
     * customerName : string
     * delFlag : 0
     * evaluateNum : 0
     * hdMp4Height : string
     * hdMp4Size : string
     * hdMp4Url : string
     * hdMp4Width : string
     * initialSize : string
     * latitudeNum : 0
     * likeNum : 0
     * longitudeNum : 0
     * lookStatus : 0
     * params : {}
     * remark : string
     * sdMp4Height : string
     * sdMp4Size : string
     * sdMp4Url : string
     * sdMp4Width : string
     * searchValue : string
     * shdMp4Height : string
     * shdMp4Size : string
     * shdMp4Url : string
     * shdMp4Width : string
     * snapshotUrl : string
     * updateTime : string
     * updateUser : string
     * version : 0
     * videoDescription : string
     * videoHeight : string
     * videoId : 0
     * videoName : string
     * videoOrigurl : string
     * videoStatuName : string
     * videoStatus : 0
     * videoWidth : string
     * worksId : string
     */

    private String applyContext;
    /**
     * Unset int fields such as this one read 0, so a record with status 0 cannot be told apart
     * from one whose status was never set.
     */
    private int applyStatus;
    private String createTime;
    private String createUser;
    private String customerHead;
    private String customerId;
    private String customerName;
    /**
     * customerPhone, together with flagFollow, flagLike, shopId and shopName below, is not in the
     * sample key list above, yet it is declared and accessed the same way.
     */
    private String customerPhone;
    private int delFlag;
    private int evaluateNum;//评论总数
    private int flagFollow;//是否关注 0 未关注，1 已关注
    private int flagLike;//是否喜欢 0 未收藏，1 已收藏
    /**
     * Dimensions and sizes are kept as Strings, not numbers, so a caller needing arithmetic must
     * parse them and handle null or non-numeric text itself; hdMp4Height, hdMp4Size, hdMp4Url and
     * hdMp4Width form one set.
     */
    private String hdMp4Height;
    private String hdMp4Size;
    private String hdMp4Url;
    private String hdMp4Width;
    private String initialSize;
    /**
     * Stored as int, so latitudeNum and longitudeNum can hold whole numbers only.
     */
    private int latitudeNum;
    private int likeNum;//喜欢数
    private int longitudeNum;
    private int lookStatus;
    /**
     * ParamsBean declares no fields and implements Serializable, so params may be set when this
     * object is serialized.
     */
    private ParamsBean params;
    private String remark;
    /**
     * The sd group mirrors the hd group field for field: height, size, URL and width, all Strings.
     */
    private String sdMp4Height;
    private String sdMp4Size;
    private String sdMp4Url;
    private String sdMp4Width;
    private String searchValue;
    /**
     * The shd group is the third parallel set with the same four String fields; nothing here
     * chooses among the three sets, so that choice belongs to the caller.
     */
    private String shdMp4Height;
    private String shdMp4Size;
    private String shdMp4Url;
    private String shdMp4Width;
    private String snapshotUrl;
    private String updateTime;
    private String updateUser;
    private int version;
    private String videoDescription;
    private String videoHeight;
    /**
     * videoId is a long while customerId and worksId are Strings, so comparisons must match the
     * type; an unset id reads 0L.
     */
    private long videoId;
    private String videoName;
    private String videoOrigurl;
    /**
     * videoStatuName is a separate String beside the int videoStatus, and no code here keeps the
     * two in step.
     */
    private String videoStatuName;
    private int videoStatus;
    private String videoWidth;
    private String worksId;
    private String shopId;
    private String shopName;

    /**
     * 是否已观看
     */
    private boolean hasWatched = false;//是否观过，默认未看

    public boolean isHasWatched() {
        return hasWatched;
    }

    public void setHasWatched(boolean hasWatched) {
        this.hasWatched = hasWatched;
    }

    public String getApplyContext() {
        return applyContext;
    }

    /**
     * Setters like this one store the argument unchanged, null included, with no validation.
     */
    public void setApplyContext(String applyContext) {
        this.applyContext = applyContext;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getCustomerHead() {
        return customerHead;
    }

    public void setCustomerHead(String customerHead) {
        this.customerHead = customerHead;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public int getDelFlag() {
        return delFlag;
    }

    /**
     * delFlag is stored as given; nothing here filters records by its value.
     */
    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public int getEvaluateNum() {
        return evaluateNum;
    }

    /**
     * evaluateNum and likeNum are independent counters; updating one leaves the other and the
     * flags unchanged.
     */
    public void setEvaluateNum(int evaluateNum) {
        this.evaluateNum = evaluateNum;
    }

    public String getHdMp4Height() {
        return hdMp4Height;
    }

    public void setHdMp4Height(String hdMp4Height) {
        this.hdMp4Height = hdMp4Height;
    }

    public String getHdMp4Size() {
        return hdMp4Size;
    }

    public void setHdMp4Size(String hdMp4Size) {
        this.hdMp4Size = hdMp4Size;
    }

    public String getHdMp4Url() {
        return hdMp4Url;
    }

    public void setHdMp4Url(String hdMp4Url) {
        this.hdMp4Url = hdMp4Url;
    }

    public String getHdMp4Width() {
        return hdMp4Width;
    }

    public void setHdMp4Width(String hdMp4Width) {
        this.hdMp4Width = hdMp4Width;
    }

    public String getInitialSize() {
        return initialSize;
    }

    public void setInitialSize(String initialSize) {
        this.initialSize = initialSize;
    }

    public int getLatitudeNum() {
        return latitudeNum;
    }

    public void setLatitudeNum(int latitudeNum) {
        this.latitudeNum = latitudeNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    /**
     * No bounds check: a negative count is stored as given.
     */
    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getLongitudeNum() {
        return longitudeNum;
    }

    public void setLongitudeNum(int longitudeNum) {
        this.longitudeNum = longitudeNum;
    }

    public int getLookStatus() {
        return lookStatus;
    }

    public void setLookStatus(int lookStatus) {
        this.lookStatus = lookStatus;
    }

    public ParamsBean getParams() {
        return params;
    }

    /**
     * Accepts null; a null params is kept and serialized as null.
     */
    public void setParams(ParamsBean params) {
        this.params = params;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSdMp4Height() {
        return sdMp4Height;
    }

    public void setSdMp4Height(String sdMp4Height) {
        this.sdMp4Height = sdMp4Height;
    }

    public String getSdMp4Size() {
        return sdMp4Size;
    }

    public void setSdMp4Size(String sdMp4Size) {
        this.sdMp4Size = sdMp4Size;
    }

    public String getSdMp4Url() {
        return sdMp4Url;
    }

    public void setSdMp4Url(String sdMp4Url) {
        this.sdMp4Url = sdMp4Url;
    }

    public String getSdMp4Width() {
        return sdMp4Width;
    }

    public void setSdMp4Width(String sdMp4Width) {
        this.sdMp4Width = sdMp4Width;
    }

    public String getSearchValue() {
        return searchValue;
    }

    public void setSearchValue(String searchValue) {
        this.searchValue = searchValue;
    }

    public String getShdMp4Height() {
        return shdMp4Height;
    }

    public void setShdMp4Height(String shdMp4Height) {
        this.shdMp4Height = shdMp4Height;
    }

    public String getShdMp4Size() {
        return shdMp4Size;
    }

    public void setShdMp4Size(String shdMp4Size) {
        this.shdMp4Size = shdMp4Size;
    }

    public String getShdMp4Url() {
        return shdMp4Url;
    }

    public void setShdMp4Url(String shdMp4Url) {
        this.shdMp4Url = shdMp4Url;
    }

    public String getShdMp4Width() {
        return shdMp4Width;
    }

    public void setShdMp4Width(String shdMp4Width) {
        this.shdMp4Width = shdMp4Width;
    }

    public String getSnapshotUrl() {
        return snapshotUrl;
    }

    /**
     * URLs, snapshotUrl included, are plain Strings with no format check.
     */
    public void setSnapshotUrl(String snapshotUrl) {
        this.snapshotUrl = snapshotUrl;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public int getVersion() {
        return version;
    }

    /**
     * version is stored as given; nothing here compares or increments it.
     */
    public void setVersion(int version) {
        this.version = version;
    }

    public String getVideoDescription() {
        return videoDescription;
    }

    public void setVideoDescription(String videoDescription) {
        this.videoDescription = videoDescription;
    }

    public String getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(String videoHeight) {
        this.videoHeight = videoHeight;
    }

    public long getVideoId() {
        return videoId;
    }

    /**
     * Any long, including 0 or a negative value, is stored without checks.
     */
    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoOrigurl() {
        return videoOrigurl;
    }

    public void setVideoOrigurl(String videoOrigurl) {
        this.videoOrigurl = videoOrigurl;
    }

    public String getVideoStatuName() {
        return videoStatuName;
    }

    public void setVideoStatuName(String videoStatuName) {
        this.videoStatuName = videoStatuName;
    }

    public int getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(int videoStatus) {
        this.videoStatus = videoStatus;
    }

    public String getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(String videoWidth) {
        this.videoWidth = videoWidth;
    }

    public String getWorksId() {
        return worksId;
    }

    public void setWorksId(String worksId) {
        this.worksId = worksId;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public int getFlagFollow() {
        return flagFollow;
    }

    /**
     * Any int is accepted here, not only the 0 and 1 described on the field.
     */
    public void setFlagFollow(int flagFollow) {
        this.flagFollow = flagFollow;
    }

    public int getFlagLike() {
        return flagLike;
    }

    /**
     * As with setFlagFollow, any int is stored, so readers should not assume only 0 or 1.
     */
    public void setFlagLike(int flagLike) {
        this.flagLike = flagLike;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    /**
     * Being static, ParamsBean holds no reference to a ShootVideoBean instance, so it can be
     * created on its own and serializing it does not pull an enclosing object along.
     */
    public static class ParamsBean implements Serializable {
    }
}
