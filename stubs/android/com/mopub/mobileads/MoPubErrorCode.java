// Stand-in (MoPub): why a banner or interstitial failed.
package com.mopub.mobileads;

public enum MoPubErrorCode { NO_FILL }
