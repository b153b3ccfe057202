// Stand-in (Facebook Audience Network): the screen full-screen ads show on; the app only
// recognises it.
package com.facebook.ads;

import android.app.Activity;

public class AudienceNetworkActivity extends Activity {
}
