// Stand-in (MoPub): the screen full-screen ads show on; the app only recognises it.
package com.mopub.mobileads;

import android.app.Activity;

public class MoPubFullscreenActivity extends Activity {
}
