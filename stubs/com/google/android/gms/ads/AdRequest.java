// Stand-in for the ad SDK's AdRequest (the ad service is not rebuilt here): a request that
// asks for nothing; the test devices that the app names are accepted and not used.
package com.google.android.gms.ads;

public class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "EMULATOR";

    public static class Builder {
        /**
         * The SDK's builder keeps this id for the request.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
