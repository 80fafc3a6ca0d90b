/*
 * Pairs one ShootVideoBean with a HomeVideosFragment.PlayerInfo so both can be handled as one item
 * of a class declared Serializable; each field is set and read only through its own setter and
 * getter, with no checks.
 */
package com.sysarel.appui.network.entity;

import com.sysarel.appui.ui.fragment.HomeVideosFragment;

import java.io.Serializable;

public class HomeVideoBean implements Serializable {
    private ShootVideoBean videoBean;//拍上好视频
    private HomeVideosFragment.PlayerInfo playerInfo;//拍上好视频信息

    public HomeVideosFragment.PlayerInfo getPlayerInfo() {
        return playerInfo;
    }

    public void setPlayerInfo(HomeVideosFragment.PlayerInfo playerInfo) {
        this.playerInfo = playerInfo;
    }

    public ShootVideoBean getVideoBean() {
        return videoBean;
    }

    public void setVideoBean(ShootVideoBean videoBean) {
        this.videoBean = videoBean;
    }
}
