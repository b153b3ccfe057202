// Stand-in (Google Mobile Ads): the screen full-screen ads show on; the app only recognises it.
package com.google.android.gms.ads;

import android.app.Activity;

public class AdActivity extends Activity {
}
