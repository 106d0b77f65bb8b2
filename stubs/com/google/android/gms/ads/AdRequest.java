/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads): there is no ad network here, so no
 * ad ever loads, isLoaded() stays false and no listener callback fires.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "B3EEABB8EE11C2BE770B684D95219ECB";

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
