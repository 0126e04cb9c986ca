// Stand-in for the old ad SDK's ad request settings: the ad service is not rebuilt, so the
// chained setters that MainMenu calls keep nothing.
package com.google.ads;

public class AdSenseSpec {

    public enum AdType { TEXT }

    public AdSenseSpec(String clientId) {
    }

    public AdSenseSpec setCompanyName(String companyName) {
        return this;
    }

    public AdSenseSpec setAppName(String appName) {
        return this;
    }

    public AdSenseSpec setKeywords(String keywords) {
        return this;
    }

    public AdSenseSpec setChannel(String channel) {
        return this;
    }

    public AdSenseSpec setAdType(AdType adType) {
        return this;
    }

    public AdSenseSpec setAdTestEnabled(boolean adTestEnabled) {
        return this;
    }
}
