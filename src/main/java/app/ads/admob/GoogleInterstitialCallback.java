/*
 * Receives the result of one AdMob interstitial load and hands it to the owning
 * GoogleInterstitialAd. It stores the ad before calling notifyLoaded, so isReady is already true
 * when listeners hear of it. A failure only calls notifyClosed and leaves interstitialAd
 * unchanged.
 */
package app.ads.admob;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Google 对接
 */
public final class GoogleInterstitialCallback extends InterstitialAdLoadCallback {
    public final GoogleInterstitialAd owner;

    public GoogleInterstitialCallback(GoogleInterstitialAd interstitial) {
        this.owner = interstitial;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        this.owner.notifyClosed();
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        this.owner.interstitialAd = ad;
        this.owner.notifyLoaded();
    }
}
