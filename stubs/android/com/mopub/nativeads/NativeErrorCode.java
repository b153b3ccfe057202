// Stand-in (MoPub): why a native load failed.
package com.mopub.nativeads;

public enum NativeErrorCode { NETWORK_NO_FILL }
