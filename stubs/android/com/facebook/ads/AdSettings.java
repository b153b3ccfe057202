// Stand-in (Facebook Audience Network): SDK settings.
package com.facebook.ads;

public class AdSettings {
    public enum IntegrationErrorMode { INTEGRATION_ERROR_CALLBACK_MODE }

    public static void setIntegrationErrorMode(IntegrationErrorMode mode) {
    }
}
