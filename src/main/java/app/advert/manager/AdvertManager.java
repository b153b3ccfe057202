/*
 * Keeps one AdvertLoader per placement together with the show and click caps that gate every load.
 * isLimited also does lazy setup: on first use it reads the configuration cached in MMKV, or the
 * bundled raw resource when none is cached, and gives it to all seven loaders. Until isLimited or
 * setAdvertInformation runs, every loader's list is empty. load checks the caps, records the
 * server name as an analytics user property and hands the request to the matching loader, and
 * getAdvert reads a ready advert from it.
 */
package app.advert.manager;

import com.zentetro.proxymaster.spacevpn.R;
import com.zentetro.proxymaster.spacevpn.SpaceApp;
import com.zentetro.proxymaster.spacevpn.bean.AdvertInformation;
import com.zentetro.proxymaster.spacevpn.bean.VpnConfigInfo;
import com.zentetro.proxymaster.spacevpn.ui.main.MainActivity;
import com.tencent.mmkv.MMKV;

import app.advert.AdvertListener;
import app.advert.BaseAdvert;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;


public final class AdvertManager {
    /**
     * Caps compared against the stored click_count and show_count; both are 0 when no
     * configuration is set, which blocks all loading.
     */
    public static int clickLimit;
    public static int showLimit;
    /**
     * Also marks whether setup has run: isLimited loads the configuration again whenever this is
     * null.
     */
    public static AdvertInformation advertInformation;
    /**
     * One loader per placement, so each keeps its own waterfall position and ready advert.
     */
    public static final AdvertLoader startLoader = new AdvertLoader();
    public static final AdvertLoader homeLoader = new AdvertLoader();
    public static final AdvertLoader backHomeLoader = new AdvertLoader();
    public static final AdvertLoader connectLoader = new AdvertLoader();
    public static final AdvertLoader resultLoader = new AdvertLoader();
    public static final AdvertLoader cameraBannerLoader = new AdvertLoader();
    public static final AdvertLoader cameraAdLoader = new AdvertLoader();

    private AdvertManager() {
    }

    public static final void load(String place, AdvertListener listener) {
        String mServerName;
        try {
            // A limited placement is reported as finished at once, without touching any loader.
            if (isLimited()) {
                if (listener != null) {
                    listener.onImpression(place);
                }
                return;
            }
            // Value recorded when not connected or when the cached config gives no server name.
            mServerName = "0";
            // While connected, the server name is taken from the config cached on connect
            if ("LEVEL_CONNECTED".equals(MainActivity.Companion.getConnectionLevel())) {
                VpnConfigInfo info;
                try {
                    File file = new File(SpaceApp.getAppContext().getCacheDir().getAbsolutePath() + "/connect_vpn_info.txt");
                    if (file.exists()) {
                        String text;
                        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(file), kotlin.text.Charsets.UTF_8)) {
                            text = kotlin.io.TextStreamsKt.readText(reader);
                        }
                        // Malformed or unreadable file contents throw inside this try and count as
                        // no config.
                        info = new Gson().fromJson(text, VpnConfigInfo.class);
                    } else {
                        info = null;
                    }
                } catch (Exception e) {
                    info = null;
                }
                if (info != null) {
                    String serverName = info.getMServerName();
                    if (serverName != null) {
                        mServerName = serverName;
                    }
                }
            }
        } catch (Exception e) {
            // An exception before a loader is chosen, including one thrown by isLimited, returns
            // without notifying the listener.
            return;
        }
        try {
            SpaceApp.requireFirebaseAnalytics().setUserProperty("ad_request_ip", mServerName);
            AdvertLoader loader;
            // Any place not listed, "ad_start" included, goes to startLoader; getAdvert instead
            // returns null for unlisted places.
            switch (place) {
                case "camera_banner":
                    loader = cameraBannerLoader;
                    break;
                case "ad_home":
                    loader = homeLoader;
                    break;
                case "camera_ad":
                    loader = cameraAdLoader;
                    break;
                case "ad_back_home":
                    loader = backHomeLoader;
                    break;
                case "ad_result":
                    loader = resultLoader;
                    break;
                case "ad_connect":
                    loader = connectLoader;
                    break;
                default:
                    loader = startLoader;
                    break;
            }
            loader.load(place, listener);
        } catch (Exception e) {
            // A place whose loader fails is left unloaded.
        }
    }

    /**
     * Returns true when adverts must not load. A stored black_list flag forces a null
     * configuration; otherwise the cached advert_info JSON is tried, then the bundled file. A null
     * configuration leaves advertInformation null, so this setup repeats on every call in that
     * case.
     */
    public static final boolean isLimited() {
        if (advertInformation == null) {
            MMKV mmkv = MMKV.defaultMMKV();
            if (mmkv == null || !mmkv.decodeBool("black_list", false)) {
                AdvertInformation information = null;
                if (mmkv != null) {
                    String json = mmkv.decodeString("advert_info");
                    if (json != null) {
                        // Malformed cached JSON throws out of isLimited rather than falling back
                        // to the bundled file.
                        information = new Gson().fromJson(json, AdvertInformation.class);
                        if (information != null) {
                            // Same steps as setAdvertInformation, applied to the cached copy.
                            clickLimit = information.getClickLimit();
                            showLimit = information.getShowLimit();
                            advertInformation = information;
                            startLoader.setAdverts(information, "ad_start");
                            homeLoader.setAdverts(information, "ad_home");
                            backHomeLoader.setAdverts(information, "ad_back_home");
                            connectLoader.setAdverts(information, "ad_connect");
                            resultLoader.setAdverts(information, "ad_result");
                            cameraBannerLoader.setAdverts(information, "camera_banner");
                            cameraAdLoader.setAdverts(information, "camera_ad");
                        }
                    }
                }
                if (information == null) {
                    // Fall back to the bundled configuration
                    InputStream stream = SpaceApp.getAppContext().getResources().openRawResource(R.raw.local);
                    InputStreamReader reader = new InputStreamReader(stream, kotlin.text.Charsets.UTF_8);
                    String text;
                    try {
                        text = kotlin.io.TextStreamsKt.readText(new BufferedReader(reader, 8192));
                    } finally {
                        // Closing the reader also closes the raw stream, whether or not reading
                        // throws.
                        kotlin.io.CloseableKt.closeFinally(reader, null);
                    }
                    // An empty bundled file leaves the configuration null, which sets both caps to
                    // 0.
                    if (text.length() != 0) {
                        setAdvertInformation(new Gson().fromJson(text, AdvertInformation.class));
                    } else {
                        setAdvertInformation(null);
                    }
                }
            } else {
                setAdvertInformation(null);
            }
        }
        MMKV mmkv = MMKV.defaultMMKV();
        // If MMKV is unavailable, both counts read as 0.
        int showCount = mmkv != null ? mmkv.decodeInt("show_count", 0) : 0;
        int clickCount = mmkv != null ? mmkv.decodeInt("click_count", 0) : 0;
        // Limited once either counter reaches its cap. For example, with showLimit at 10, a
        // show_count of 10 blocks loading. Caps of 0 always block, since the counts start at 0.
        return showCount >= showLimit || clickCount >= clickLimit;
    }

    /**
     * Returns the ready advert for a known place, or null for any other place or when that loader
     * has none.
     */
    public static final BaseAdvert getAdvert(String place, AdvertListener listener) {
        AdvertLoader loader;
        switch (place) {
            case "camera_banner":
                loader = cameraBannerLoader;
                break;
            case "ad_start":
                loader = startLoader;
                break;
            case "ad_home":
                loader = homeLoader;
                break;
            case "camera_ad":
                loader = cameraAdLoader;
                break;
            case "ad_back_home":
                loader = backHomeLoader;
                break;
            case "ad_result":
                loader = resultLoader;
                break;
            case "ad_connect":
                loader = connectLoader;
                break;
            default:
                return null;
        }
        return loader.getAdvert(listener);
    }

    /**
     * A null configuration empties every loader's list and sets both caps to 0, so isLimited then
     * reports limited.
     */
    public static final void setAdvertInformation(AdvertInformation information) {
        if (information != null) {
            clickLimit = information.getClickLimit();
            showLimit = information.getShowLimit();
            advertInformation = information;
        } else {
            clickLimit = 0;
            showLimit = 0;
            advertInformation = null;
        }
        startLoader.setAdverts(information, "ad_start");
        homeLoader.setAdverts(information, "ad_home");
        backHomeLoader.setAdverts(information, "ad_back_home");
        connectLoader.setAdverts(information, "ad_connect");
        resultLoader.setAdverts(information, "ad_result");
        cameraBannerLoader.setAdverts(information, "camera_banner");
        cameraAdLoader.setAdverts(information, "camera_ad");
    }
}
