/*
 * Holds one channel record and turns it into an Android Parcel and back again. The secondary
 * constructor and writeToParcel work as a pair: they read and write the same twenty-four values in
 * the same fixed order. CREATOR gives the framework the entry point for rebuilding instances from
 * a parcel. Every field has a default, so an instance can also be built with no arguments.
 */
package com.sysarel.appui.mvp

import android.os.Parcel
import android.os.Parcelable

/**
 * The String fields are nullable because Parcel.readString can return null when a null was
 * written.
 */
data class LiveVideoBean(
    var channelId:String?="",
    var channelImage:String?="",
    var channelName:String?="",
    var channelStatus:Int=0,
    var chatRoomId:String?="",
    var createTime:String?="",
    var createUser:String?="",
    var customerHead:String?="",
    var customerId:String?="",
    var customerName:String?="",
    var delFlag:Int=0,
    var flagFollow:Int=0,
    var hlsPullUrl:String?="",
    var httpPullUrl:String?="",
    var liveId:String?="",
    var lookNum:Int=0,
    var pushUrl:String?="",
    var remark:String?="",
    var roomId:String?="",
    var rtmpPullUrl:String?="",
    var searchValue:String?="",
    var updateTime:String?="",
    var updateUser:String?="",
    var version: Int=0
):Parcelable{
    /**
     * Values are read by position, so each read must line up with its matching write in
     * writeToParcel. Adding, removing or reordering a field in only one of the two places shifts
     * every later value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(channelId)
        parcel.writeString(channelImage)
        parcel.writeString(channelName)
        parcel.writeInt(channelStatus)
        parcel.writeString(chatRoomId)
        parcel.writeString(createTime)
        parcel.writeString(createUser)
        parcel.writeString(customerHead)
        parcel.writeString(customerId)
        parcel.writeString(customerName)
        parcel.writeInt(delFlag)
        parcel.writeInt(flagFollow)
        parcel.writeString(hlsPullUrl)
        parcel.writeString(httpPullUrl)
        parcel.writeString(liveId)
        parcel.writeInt(lookNum)
        parcel.writeString(pushUrl)
        parcel.writeString(remark)
        parcel.writeString(roomId)
        parcel.writeString(rtmpPullUrl)
        parcel.writeString(searchValue)
        parcel.writeString(updateTime)
        parcel.writeString(updateUser)
        parcel.writeInt(version)
    }

    /**
     * Zero means no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static field that the Parcelable machinery
     * looks up to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<LiveVideoBean> {
        override fun createFromParcel(parcel: Parcel): LiveVideoBean {
            return LiveVideoBean(parcel)
        }

        override fun newArray(size: Int): Array<LiveVideoBean?> {
            return arrayOfNulls(size)
        }
    }


}
