/*
 * Loads a MoPub native ad and renders it into a caller's container. The constructor binds the
 * image, icon, title, text and action views of the advert_result_mopub layout. loadAdvert creates
 * a MoPubNative with the shared networkListener, registers a static renderer built on that binder
 * and requests the matching assets. The listener stores the returned NativeAd, hooks its
 * impression and click events, and reports loaded or closed; displayAdvert then places the ad view
 * into the container.
 */
package ads.mopub;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.advert.AdvertListener;
import app.advert.BaseAdvert;

import com.zentetro.proxymaster.spacevpn.R;
import com.zentetro.proxymaster.spacevpn.SpaceApp;
import com.zentetro.proxymaster.spacevpn.bean.AdvertDetail;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;

import java.util.EnumSet;


public final class MoPubNativeAd extends BaseAdvert {

    public MoPubNative moPubNative;
    public NativeAd nativeAd;
    /**
     * Created once per instance and reused by every MoPubNative that loadAdvert creates.
     */
    public final MoPubNative.MoPubNativeNetworkListener networkListener = new MoPubNative.MoPubNativeNetworkListener() {
        @Override
        public void onNativeLoad(NativeAd loadedAd) {
            nativeAd = loadedAd;
            if (loadedAd != null) {
                loadedAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
                    @Override
                    public void onImpression(View view) {
                        recordShow();
                    }

                    @Override
                    public void onClick(View view) {
                        recordClick();
                    }
                });
            }
            // nativeAd was set to loadedAd just above, so this check passes whenever MoPub
            // delivers a non-null ad; a null ad is reported as a close.
            NativeAd cache = nativeAd;
            if (cache != null && cache.equals(loadedAd)) {
                notifyLoaded();
            } else {
                notifyClosed();
            }
        }

        @Override
        public void onNativeFail(NativeErrorCode code) {
            // A failure leaves any earlier nativeAd in place, so isReady can still return true.
            notifyClosed();
        }
    };
    public ViewBinder viewBinder;

    public MoPubNativeAd(String place, AdvertDetail advert, AdvertListener listener) {
        super(place, advert, listener);
        viewBinder = new ViewBinder.Builder(R.layout.advert_result_mopub).mainImageId(R.id.img).iconImageId(R.id.icon).titleId(R.id.title).textId(R.id.content).callToActionId(R.id.action).build();
    }

    @Override
    public boolean isReady() {
        return nativeAd != null;
    }

    @Override
    public void load() {
        // Destroys both the previous ad and its loader. nativeAd is not cleared, so isReady keeps
        // returning true until the next onNativeLoad replaces it.
        NativeAd cache = this.nativeAd;
        if (cache != null) {
            cache.destroy();
        }
        MoPubNative loader = this.moPubNative;
        if (loader != null) {
            loader.destroy();
        }
    }

    @Override
    public void loadAdvert(String id) {
        Context context = SpaceApp.getAppContext();
        moPubNative = new MoPubNative(context, id, networkListener);
        MoPubStaticNativeAdRenderer adRenderer = new MoPubStaticNativeAdRenderer(viewBinder);
        if (moPubNative != null) {
            moPubNative.registerAdRenderer(adRenderer);
        }
        // Asks for title, body text, call-to-action text, main image and icon, which match the
        // views bound in the constructor.
        EnumSet<RequestParameters.NativeAdAsset> set = EnumSet.of(RequestParameters.NativeAdAsset.TITLE, RequestParameters.NativeAdAsset.TEXT, RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT, RequestParameters.NativeAdAsset.MAIN_IMAGE, RequestParameters.NativeAdAsset.ICON_IMAGE, RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);
        RequestParameters requestParameters = new RequestParameters.Builder().desiredAssets(set).build();
        if (moPubNative != null) {
            moPubNative.makeRequest(requestParameters);
        }
    }

    @Override
    public void displayAdvert(ViewGroup container, Integer order) {
        // A missing container or order reports a failure and leaves the container untouched.
        if (container == null || order == null) {
            notifyFailed();
            return;
        }
        container.setVisibility(View.VISIBLE);
        AdapterHelper adapterHelper = new AdapterHelper(SpaceApp.getAppContext(), 0, 3);
        // Passes no view to reuse, so AdapterHelper builds a fresh view for the stored nativeAd.
        View adView = adapterHelper.getAdView(null, container, nativeAd, new ViewBinder.Builder(0).build());
        // Clearing the container first leaves the new ad view as its only child.
        container.removeAllViews();
        container.addView(adView);
    }

}
