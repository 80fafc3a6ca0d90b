// Stand-in for the XBanner carousel library (com.stx.xhb.xbanner), written from the app's callers:
// a banner model without a title; subclasses supply getXBannerUrl().
package com.stx.xhb.xbanner.entity;

public abstract class SimpleBannerInfo implements BaseBannerInfo {
    @Override
    public String getXBannerTitle() {
        return null;
    }
}
