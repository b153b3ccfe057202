/*
 * Shows a loaded banner advert inside the cutout activity's banner container when it is invoked as
 * a no-argument Kotlin function. The advert's concrete type picks which banner view field to read.
 * Each of the three handled types goes through the same steps: clear the container, make it
 * visible, then add the view. An advert of any other type leaves the container exactly as it was.
 */
package app.cutout;

import android.view.View;

import app.advert.BaseAdvert;
import app.ads.admob.AdMobBannerAd;
import app.ads.facebook.FacebookBannerAd;
import ads.mopub.MoPubBannerAd;

import com.facebook.ads.AdView;
import com.zentetro.proxymaster.spacevpn.ui.cutout.CutoutMenuActivity;
import com.mopub.mobileads.MoPubView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AdvertDisplayAction extends Lambda<Unit> implements Function0<Unit> {
    public final BaseAdvert advert;
    public final CutoutMenuActivity activity;

    public AdvertDisplayAction(BaseAdvert advert, CutoutMenuActivity activity) {
        super(0);
        this.advert = advert;
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        // Clearing first keeps at most one banner in the container; if the banner view is still
        // null, the container is left visible but empty.
        if (advert instanceof AdMobBannerAd) {
            AdMobBannerAd ad = (AdMobBannerAd) advert;
            activity.bannerContainer.removeAllViews();
            activity.bannerContainer.setVisibility(View.VISIBLE);
            View bannerView = ad.bannerView;
            if (bannerView != null) {
                activity.bannerContainer.addView(bannerView);
            }
        } else if (advert instanceof FacebookBannerAd) {
            FacebookBannerAd ad = (FacebookBannerAd) advert;
            activity.bannerContainer.removeAllViews();
            activity.bannerContainer.setVisibility(View.VISIBLE);
            AdView adView = ad.adView;
            if (adView != null) {
                activity.bannerContainer.addView(adView);
            }
        } else if (advert instanceof MoPubBannerAd) {
            MoPubBannerAd ad = (MoPubBannerAd) advert;
            activity.bannerContainer.removeAllViews();
            activity.bannerContainer.setVisibility(View.VISIBLE);
            MoPubView moPubView = ad.bannerView;
            if (moPubView != null) {
                activity.bannerContainer.addView(moPubView);
            }
        }

        return Unit.INSTANCE;
    }
}
