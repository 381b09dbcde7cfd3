// Stand-in for XBanner's page model interface (the XBanner library is not served).
package com.stx.xhb.androidx.entity;

public interface BaseBannerInfo {
    Object getXBannerUrl();

    String getXBannerTitle();
}
