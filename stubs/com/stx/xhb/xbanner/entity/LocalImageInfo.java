// Stand-in for the XBanner carousel library (com.stx.xhb.xbanner), written from the app's callers:
// a banner page showing a drawable resource; getXBannerUrl() is the resource id.
package com.stx.xhb.xbanner.entity;

public class LocalImageInfo extends SimpleBannerInfo {
    private final int bannerRes;

    public LocalImageInfo(int bannerRes) {
        this.bannerRes = bannerRes;
    }

    @Override
    public Integer getXBannerUrl() {
        return bannerRes;
    }
}
