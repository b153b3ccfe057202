package app.ads.admob;

import g.e.b.c.a.m;

/**
 * Google 对接
 */
public final class GoogleInterstitialCallback extends g.e.b.c.a.z.b {
    public final GoogleInterstitialAd owner;

    public GoogleInterstitialCallback(GoogleInterstitialAd interstitial) {
        this.owner = interstitial;
    }

    @Override
    public void a(m p0) {
        // A load failure maps to notifyClosed. interstitialAd keeps whatever it held before.
        this.owner.notifyClosed();

        String place = owner.place;
    }

    @Override
    public void b(g.e.b.c.a.z.a ad) {
        // The ad is stored before notifyLoaded, so listeners already see isReady as true.
        this.owner.interstitialAd = ad;
        this.owner.notifyLoaded();
    }
}
