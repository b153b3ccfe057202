// Stand-in (Google Mobile Ads): the media of a native ad.
package com.google.android.gms.ads.nativead;

public class MediaContent {
}
