/*
 * Wraps a MoPub full-screen interstitial as a BaseAdvert. loadAdvert creates the interstitial,
 * requests it and keeps it in the interstitial field, and displayAdvert shows it. The listener
 * maps load, failure, show, click and dismissal onto the base class's notify and record calls.
 */
package ads.mopub;

import android.content.Context;
import android.view.ViewGroup;

import app.advert.AdvertListener;
import app.advert.BaseAdvert;

import com.zentetro.proxymaster.spacevpn.SpaceApp;
import com.zentetro.proxymaster.spacevpn.bean.AdvertDetail;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public final class MoPubInterstitialAd extends BaseAdvert {

    public MoPubInterstitial interstitial;

    public MoPubInterstitialAd(String place, AdvertDetail advert, AdvertListener listener) {
        super(place, advert, listener);
    }

    @Override
    public boolean isReady() {
        // Returns false until loadAdvert has created an interstitial; after that, MoPub's own
        // readiness decides.
        if (interstitial == null) {
            return false;
        }
        return interstitial.isReady();
    }

    @Override
    public void load() {
        // Destroys the current interstitial if there is one. The field keeps the destroyed
        // instance until the next loadAdvert replaces it.
        MoPubInterstitial moPubInterstitial = interstitial;
        if (moPubInterstitial != null) {
            moPubInterstitial.destroy();
        }
    }

    @Override
    public void loadAdvert(String id) {
        Context context = SpaceApp.getAppContext();
        MoPubInterstitial full = new MoPubInterstitial(context, id);
        full.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                notifyLoaded();
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode code) {
                // A failed load is reported as a close, and the field still holds the failed
                // instance.
                notifyClosed();
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
                recordShow();
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
                recordClick();
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                // Dismissal of a shown interstitial is reported through notifyRequested; the
                // impression itself is counted in onInterstitialShown.
                notifyRequested();
            }
        });
        full.load();
        interstitial = full;
    }

    @Override
    public void displayAdvert(ViewGroup container, Integer order) {
        // Does nothing when loadAdvert was never called; readiness is not checked before show.
        MoPubInterstitial full = interstitial;
        if (full != null) {
            full.show();
        }
    }

}
