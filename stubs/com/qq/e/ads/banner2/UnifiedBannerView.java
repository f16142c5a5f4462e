// Stand-in for the ad SDK's banner view: it never holds an ad.
package com.qq.e.ads.banner2;

import java.util.Map;

public class UnifiedBannerView {
    public Map<String, Object> getExt() {
        return null;
    }

    public void destroy() {
    }
}
