/*
 * Runs a waterfall of advert sources for one placement. setAdverts builds a list of sources
 * ordered by weight, and load walks it one source at a time through loadNext until a source
 * reports success. The loader passes itself as the listener of every advert it creates, so those
 * callbacks update the shared index, loadingAdvert and loadedAdvert before reaching the caller's
 * listener. Success, the end of the list and any exception in loadNext all reach the caller as
 * onImpression.
 */
package app.advert.manager;

import com.zentetro.proxymaster.spacevpn.bean.AdvertContent;
import com.zentetro.proxymaster.spacevpn.bean.AdvertDetail;
import com.zentetro.proxymaster.spacevpn.bean.AdvertInformation;
import com.zentetro.proxymaster.spacevpn.bean.Sources;
import com.tencent.mmkv.MMKV;

import app.advert.AdvertListener;
import app.advert.BaseAdvert;
import app.advert.LoadAdvertCoroutine;
import app.ads.admob.AdMobBannerAd;
import app.ads.admob.AdMobNativeAd;
import app.ads.admob.GoogleInterstitialAd;
import app.ads.admob.GoogleRewardedAd;
import app.ads.facebook.FacebookBannerAd;
import app.ads.facebook.FacebookInterstitialAd;
import app.ads.facebook.FacebookNativeAd;
import ads.mopub.MoPubBannerAd;
import ads.mopub.MoPubInterstitialAd;
import ads.mopub.MoPubNativeAd;

import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Dispatchers;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;


public final class AdvertLoader implements AdvertListener {
    /**
     * Candidate sources in the order they are tried; only setAdverts rebuilds it.
     */
    public final ArrayList<AdvertDetail> adverts = new ArrayList<>();
    /**
     * Position of the next source to try; loadNext advances it, and onImpression and onLoaded
     * reset it to 0.
     */
    public int index;
    public String place = "";
    /**
     * Advert currently being requested; while it is set, load does not start another source.
     */
    public BaseAdvert loadingAdvert;
    /**
     * Advert ready to show; load and getAdvert drop it once it reports itself expired.
     */
    public BaseAdvert loadedAdvert;
    /**
     * Replaced on every load or getAdvert call, so only the latest caller hears later callbacks.
     */
    public AdvertListener listener;

    /**
     * Rebuilds the source list. A null configuration leaves it empty, so later loads complete at
     * once. Places not listed here, "ad_result" among them, read the result sources.
     */
    public final void setAdverts(AdvertInformation advertInformation, String place) {
        this.adverts.clear();
        if (advertInformation != null) {
            AdvertContent content = advertInformation.getContent();
            Sources sources;
            switch (place) {
                case "camera_banner":
                    sources = content != null ? content.getCameraBanner() : null;
                    break;
                case "ad_start":
                    sources = content != null ? content.getStart() : null;
                    break;
                case "ad_home":
                    sources = content != null ? content.getHome() : null;
                    break;
                case "camera_ad":
                    sources = content != null ? content.getCameraAd() : null;
                    break;
                case "ad_back_home":
                    sources = content != null ? content.getBackHome() : null;
                    break;
                case "ad_connect":
                    sources = content != null ? content.getConnect() : null;
                    break;
                default:
                    sources = content != null ? content.getResult() : null;
                    break;
            }
            List<AdvertDetail> list = sources != null ? sources.getAds() : null;
            if (list == null) {
                list = new ArrayList<>();
            }
            this.adverts.addAll(list);
            if (this.adverts.size() > 1) {
                // The sort is stable, so sources of equal weight keep their configured order.
                kotlin.collections.CollectionsKt.sortWith(this.adverts, new WeightComparator());
            }
            MMKV mmkv = MMKV.defaultMMKV();
            if (mmkv != null) {
                // Both defaults (1 and true) turn the filter off, so it applies only once
                // first_day_ad has been stored as 0.
                int firstDay = mmkv.decodeInt("first_day_ad", 1);
                boolean firstLoad = mmkv.decodeBool("first_load_ad", true);
                // AdMob sources are left out while "first_day_ad" is 0 and "first_load_ad" is set
                if (firstDay == 0 && firstLoad) {
                    ArrayList<AdvertDetail> filtered = new ArrayList<>();
                    for (AdvertDetail advertDetail : this.adverts) {
                        if (!"admob".equals(advertDetail.getSource())) {
                            filtered.add(advertDetail);
                        }
                    }
                    this.adverts.clear();
                    this.adverts.addAll(filtered);
                }
            }
        }
    }

    /**
     * An empty list reports completion at once. An unexpired ready advert is reported without
     * reloading, and an expired one is dropped first. A new source starts only when nothing is
     * loading and the index is still inside the list, so a second call during a load just swaps
     * the listener and place.
     */
    public final void load(String place, AdvertListener listener) {
        this.listener = listener;
        this.place = place;
        if (this.adverts.isEmpty()) {
            onImpression(place);
            return;
        }
        BaseAdvert baseAdvert = this.loadedAdvert;
        if (baseAdvert != null) {
            if (!baseAdvert.isExpired()) {
                AdvertListener advertListener = this.listener;
                if (advertListener != null) {
                    advertListener.onImpression(place);
                }
                return;
            }
            this.loadedAdvert = null;
            this.loadingAdvert = null;
        }
        if (this.loadingAdvert == null && this.index < this.adverts.size()) {
            loadNext();
        }
    }

    /**
     * An expired advert is cleared and a reload started, and the method then returns loadedAdvert
     * as it stands, which stays null until a source reports onLoaded.
     */
    public final BaseAdvert getAdvert(AdvertListener advertListener) {
        this.listener = advertListener;
        BaseAdvert loaded = this.loadedAdvert;
        if (loaded != null) {
            if (loaded.isExpired()) {
                this.loadedAdvert = null;
                this.loadingAdvert = null;
                load(this.place, this.listener);
            }
            return this.loadedAdvert;
        }
        return null;
    }

    @Override
    public void onImpression(String place) {
        this.index = 0;
        this.loadedAdvert = null;
        this.loadingAdvert = null;
        AdvertListener advertListener = this.listener;
        if (advertListener != null) {
            advertListener.onImpression(place);
        }
    }

    // Tries the next advert source in the list; finishes once all have been tried
    public final void loadNext() {
        try {
            // With three sources the index runs 0, 1, 2; at 3 the attempt is over and onImpression
            // resets it.
            if (this.index >= this.adverts.size()) {
                onImpression(this.place);
                return;
            }
            AdvertDetail advertDetail = this.adverts.get(this.index);
            this.index++;
            BaseAdvert baseAdvert;
            // Any source other than admob or fb is built with the MoPub classes; for fb and MoPub,
            // formats other than native and banner become interstitials.
            switch (advertDetail.getSource()) {
                case "admob":
                    baseAdvert = createAdMobAdvert(this.place, advertDetail, this);
                    break;
                case "fb":
                    switch (advertDetail.getFormat()) {
                        case "native":
                            baseAdvert = new FacebookNativeAd(this.place, advertDetail, this);
                            break;
                        case "banner":
                            baseAdvert = new FacebookBannerAd(this.place, advertDetail, this);
                            break;
                        default:
                            baseAdvert = new FacebookInterstitialAd(this.place, advertDetail, this);
                            break;
                    }
                    break;
                default:
                    switch (advertDetail.getFormat()) {
                        case "native":
                            baseAdvert = new MoPubNativeAd(this.place, advertDetail, this);
                            break;
                        case "banner":
                            baseAdvert = new MoPubBannerAd(this.place, advertDetail, this);
                            break;
                        default:
                            baseAdvert = new MoPubInterstitialAd(this.place, advertDetail, this);
                            break;
                    }
                    break;
            }
            this.loadingAdvert = baseAdvert;
            // When limited, the advert is never requested; its listener gets onImpression as if
            // the attempt had ended.
            if (AdvertManager.isLimited()) {
                AdvertListener advertListener = baseAdvert.listener;
                if (advertListener != null) {
                    advertListener.onImpression(baseAdvert.place);
                }
            } else {
                // The request runs as a coroutine on the main dispatcher, so loadNext returns
                // before any callback from the source arrives.
                kotlinx.coroutines.BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), kotlinx.coroutines.CoroutineStart.DEFAULT, new LoadAdvertCoroutine(baseAdvert, null));
            }
        } catch (Exception e) {
            // A null source or format makes the string switch throw, which lands here and ends the
            // attempt.
            onImpression(this.place);
        }
    }

    /**
     * Maps an admob format to its class: "open" builds a GoogleRewardedAd, native and banner get
     * their own classes, and anything else becomes an interstitial.
     */
    public final BaseAdvert createAdMobAdvert(String place, AdvertDetail advertDetail, AdvertListener advertListener) {
        switch (advertDetail.getFormat()) {
            case "open":
                return new GoogleRewardedAd(place, advertDetail, advertListener);
            case "native":
                return new AdMobNativeAd(place, advertDetail, advertListener);
            case "banner":
                return new AdMobBannerAd(place, advertDetail, advertListener);
            default:
                return new GoogleInterstitialAd(place, advertDetail, advertListener);
        }
    }

    @Override
    public void onLoaded(String place) {
        BaseAdvert baseAdvert = this.loadingAdvert;
        this.loadedAdvert = baseAdvert;
        if (baseAdvert != null) {
            baseAdvert.lastShowTime = System.currentTimeMillis();
        }
        this.index = 0;
        AdvertListener advertListener = this.listener;
        if (advertListener != null) {
            advertListener.onImpression(place);
        }
    }

    // Orders adverts by weight, highest first
    public static final class WeightComparator implements Comparator<AdvertDetail> {
        @Override
        public final int compare(AdvertDetail first, AdvertDetail second) {
            return kotlin.comparisons.ComparisonsKt.compareValues(second.getWeight(), first.getWeight());
        }
    }

    @Override
    public void onRequest(String place) {
        AdvertListener advertListener = this.listener;
        if (advertListener != null) {
            advertListener.onRequest(place);
        }
    }

    @Override
    public void onClick(String place) {
        AdvertListener advertListener = this.listener;
        if (advertListener != null) {
            advertListener.onClick(place);
        }
    }

    @Override
    public void onClosed(String place) {
        this.loadingAdvert = null;
        loadNext();
    }

    @Override
    public void onFailed(String place) {
        this.loadedAdvert = null;
        this.loadingAdvert = null;
        AdvertListener advertListener = this.listener;
        if (advertListener != null) {
            advertListener.onFailed(place);
        }
    }

    @Override
    public void onShown(String place) {
        // A shown advert is spent, so both slots are cleared and the next load builds a new one.
        this.loadedAdvert = null;
        this.loadingAdvert = null;
        AdvertListener advertListener = this.listener;
        if (advertListener != null) {
            advertListener.onShown(place);
        }
    }
}
