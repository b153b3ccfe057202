package app.advert;

import android.view.ViewGroup;

import app.advert.manager.AdvertManager;
import app.connect.AppRepository;

import com.zentetro.proxymaster.spacevpn.SpaceApp;
import com.zentetro.proxymaster.spacevpn.bean.AdvertDetail;
import com.zentetro.proxymaster.spacevpn.bean.AdvertDetailEvent;
import com.zentetro.proxymaster.spacevpn.bean.AdvertEvent;
import com.zentetro.proxymaster.spacevpn.bean.SessionInfo;
import com.tencent.mmkv.MMKV;

import j.a.a.l_2;
import j.a.h0;
import j.a.s0;
import j.a.x;
import j.a.z;

import o.k_2;
import o.m.d;
import o.m.j.a.e;
import o.m.j.a.h;
import o.p.a.p_2;
import o.p.b.g_2;

/**
 * One advert slot at a named placement. It tracks isShowing and counts shows and clicks in MMKV.
 * Each counted show or click is sent through AppRepository and reported to the listener.
 */
public abstract class BaseAdvert {
    public long lastShowTime;
    public final AdvertDetail advert;
    public final String place;
    public AdvertListener listener;
    public boolean isShowing;

    public final void notifyRequested() {
        this.advert.getW();
        this.advert.getI();
        AdvertListener listener = this.listener;
        if (listener != null)
            listener.onRequest(this.place);
    }

    public final void notifyClosed() {
        this.advert.getW();
        this.advert.getI();
        AdvertListener listener = this.listener;
        if (listener != null) {
            listener.onClosed(this.place);
        }
    }

    public final void notifyFailed() {
        this.advert.getW();
        this.advert.getI();
        // A failed show clears the isShowing flag that showAdvert set.
        this.isShowing = false;
        AdvertListener listener = this.listener;
        if (listener != null) {
            listener.onFailed(this.place);
        }
    }

    public final void notifyLoaded() {
        this.advert.getW();
        this.advert.getI();
        AdvertListener listener = this.listener;
        if (listener != null) {
            listener.onLoaded(this.place);
        }
    }

    public abstract boolean isReady();

    public abstract void load();

    public abstract void loadAdvert(String adId);

    public abstract void displayAdvert(ViewGroup container, Integer flags);

    public final void showAdvert(final o.p.a.a<k_2> showed) {
        g_2.e(showed, "showed");
        // Set before the task is launched. Only notifyFailed or recordShow clears it again.
        this.isShowing = true;
        s0 scope = s0.f;
        x defaultDispatcher = h0.a;

        @e(c = "com.zentetro.proxymaster.spacevpn.advert.BaseAdvert$showAdvert$2", f = "BaseAdvert.kt", l = {}, m = "invokeSuspend")
        final class ShowAdvertTask extends h implements p_2<z, d<? super k_2>, Object> {
            ShowAdvertTask(d completion) {
                super(2, completion);
            }

            @Override
            public final Object a(z coroutineScope, d<? super k_2> completion) {
                g_2.e(completion, "completion");
                BaseAdvert owner = BaseAdvert.this;
                o.p.a.a<k_2> callback = showed;
                completion.getContext();
                k_2 unit = k_2.a;
                l.u.b.a.x0.a.t(unit);
                AdvertManager manager = AdvertManager.INSTANCE;
                // The advert is shown only when adverts are not disabled and isReady() is true.
                // Otherwise, or if displayAdvert throws, notifyFailed runs and the callback does
                // not.
                if (!AdvertManager.isAdvertDisabled() && owner.isReady()) {
                    try {
                        owner.displayAdvert(null, null);
                        // Reached only when displayAdvert returned without an exception.
                        callback.invoke();
                        return unit;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                owner.notifyFailed();
                return unit;
            }

            @Override
            public final Object f(Object result) {
                l.u.b.a.x0.a.t(result);
                AdvertManager manager = AdvertManager.INSTANCE;
                if (!AdvertManager.isAdvertDisabled() && BaseAdvert.this.isReady()) {
                    try {
                        BaseAdvert.this.displayAdvert(null, null);
                        showed.invoke();
                        return k_2.a;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                BaseAdvert.this.notifyFailed();
                return k_2.a;
            }

            @Override
            public final d<k_2> d(Object value, d<?> completion) {
                g_2.e(completion, "completion");
                return (d<k_2>) (d) new ShowAdvertTask(completion);
            }
        }

        l.u.b.a.x0.a.s(scope, l_2.b, null, new ShowAdvertTask(null), 2, null);
    }

    // Default-argument bridge: bit 0 of the mask means no callback was given.
    public static void showAdvertDefault(BaseAdvert target, o.p.a.a showed, int mask, Object marker) {
        if ((mask & 1) != 0) {
            showed = NoOpCallback.INSTANCE;
        }

        target.showAdvert(showed);
    }

    /**
     * Native variant that draws into container with flags and takes no callback. The readiness
     * check and failure path are the same as in showAdvert.
     */
    public final void showNativeAdvert(final ViewGroup container, final int flags) {
        g_2.e(container, "container");
        s0 scope = s0.f;
        x defaultDispatcher = h0.a;

        @e(c = "com.zentetro.proxymaster.spacevpn.advert.BaseAdvert$showNativeAdvert$1", f = "BaseAdvert.kt", l = {}, m = "invokeSuspend")
        final class ShowNativeAdvertTask extends h implements p_2<z, d<? super k_2>, Object> {
            ShowNativeAdvertTask(d completion) {
                super(2, completion);
            }

            @Override
            public final Object a(z coroutineScope, d<? super k_2> completion) {
                g_2.e(completion, "completion");
                BaseAdvert owner = BaseAdvert.this;
                ViewGroup group = container;
                int value = flags;
                completion.getContext();
                k_2 unit = k_2.a;
                l.u.b.a.x0.a.t(unit);
                AdvertManager manager = AdvertManager.INSTANCE;
                if (!AdvertManager.isAdvertDisabled() && owner.isReady()) {
                    try {
                        owner.displayAdvert(group, Integer.valueOf(value));
                        return unit;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                owner.notifyFailed();
                return unit;
            }

            @Override
            public final Object f(Object result) {
                l.u.b.a.x0.a.t(result);
                AdvertManager manager = AdvertManager.INSTANCE;
                if (!AdvertManager.isAdvertDisabled() && BaseAdvert.this.isReady()) {
                    try {
                        BaseAdvert owner = BaseAdvert.this;
                        ViewGroup group = container;
                        int value = flags;
                        owner.displayAdvert(group, Integer.valueOf(value));
                        return k_2.a;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                BaseAdvert.this.notifyFailed();
                return k_2.a;
            }

            @Override
            public final d<k_2> d(Object value, d<?> completion) {
                g_2.e(completion, "completion");
                return (d<k_2>) (d) new ShowNativeAdvertTask(completion);
            }
        }

        l.u.b.a.x0.a.s(scope, l_2.b, null, new ShowNativeAdvertTask(null), 2, null);
    }

    /**
     * Called once per shown advert. It clears isShowing, increments the global and per-placement
     * counters, sends an adzzev2 event, and then calls onShown.
     */
    public final void recordShow() {
        this.advert.getW();
        this.advert.getI();
        this.isShowing = false;
        MMKV store = MMKV.defaultMMKV();
        // If defaultMMKV() returns null, no counter changes and no event is sent, but onShown
        // still fires.
        if (store != null) {
            // A missing count reads as 0, so the first show stores 1.
            int showCount = store.decodeInt("show_count", 0) + 1;
            store.encode("show_count", showCount);
            MMKV placeStore = MMKV.defaultMMKV();
            int placeCount = 0;
            if (placeStore != null) {
                // Counter kept separately for each placement.
                String key = null;
                // Placements outside these four get no key, and placeCount stays 0 in the event.
                switch (this.place) {
                    case "ad_start":
                        key = "start_show_count";
                        break;
                    case "ad_home":
                        key = "main_show_count";
                        break;
                    case "ad_result":
                        key = "result_show_count";
                        break;
                    case "ad_connect":
                        key = "connect_show_count";
                        break;
                    default:
                        break;
                }
                if (key != null) {
                    // For example, a stored 4 becomes 5 and is written back.
                    placeCount = placeStore.decodeInt(key) + 1;
                    placeStore.encode(key, placeCount);
                }
            }

            SessionInfo sessionInfo = new SessionInfo<>(new AdvertEvent("adzzev2",
                    o.l.c.a(new AdvertDetailEvent[]{
                            new AdvertDetailEvent(this.advert.getI(),
                                    this.place, placeCount, showCount, 0L, 16, null) })), null, 0L, null, 14, null);

            // A new repository is built and given the application context for every event.
            AppRepository repository = new AppRepository();
            repository.init(SpaceApp.getAppContext());
            repository.sendAdSessionInfo(sessionInfo);
        }

        AdvertListener listener = this.listener;
        if (listener != null)
            listener.onShown(this.place);

    }

    public final boolean isExpired() {
        // getCt() is in seconds and lastShowTime in milliseconds. For example, getCt 30 expires
        // once 30000 ms have passed since lastShowTime.
        return System.currentTimeMillis() - this.lastShowTime >= this.advert.getCt() * 1000;
    }

    /**
     * Same counting scheme as recordShow, using click keys and event name adzzev1. isShowing is
     * left unchanged.
     */
    public final void recordClick() {
        this.advert.getW();
        this.advert.getI();
        MMKV store = MMKV.defaultMMKV();
        // If defaultMMKV() returns null, nothing is counted or sent, but onClick still fires.
        if (store != null) {
            int clickCount = store.decodeInt("click_count", 0) + 1;
            store.encode("click_count", clickCount);
            MMKV placeStore = MMKV.defaultMMKV();
            int placeCount = 0;
            if (placeStore != null) {
                // Counter kept separately for each placement.
                String key = null;
                switch (this.place) {
                    case "ad_start":
                        key = "start_click_count";
                        break;
                    case "ad_home":
                        key = "main_click_count";
                        break;
                    case "ad_result":
                        key = "result_click_count";
                        break;
                    case "ad_connect":
                        key = "connect_click_count";
                        break;
                    default:
                        break;
                }
                if (key != null) {
                    placeCount = placeStore.decodeInt(key) + 1;
                    placeStore.encode(key, placeCount);
                }
            }

            SessionInfo sessionInfo = new SessionInfo<>(new AdvertEvent("adzzev1",
                    o.l.c.a(new AdvertDetailEvent[]{
                            new AdvertDetailEvent(this.advert.getI(),
                                    this.place, placeCount, clickCount, 0L, 16, null) })), null, 0L, null, 14, null);

            AppRepository repository = new AppRepository();
            repository.init(SpaceApp.getAppContext());
            repository.sendAdSessionInfo(sessionInfo);
        }
        AdvertListener listener = this.listener;
        if (listener != null)
            listener.onClick(this.place);
    }

    public BaseAdvert(String place, AdvertDetail advert, AdvertListener listener) {
        g_2.e(place, "place");
        g_2.e(advert, "advert");

        this.place = place;
        this.advert = advert;
        // listener may be null, and every notify and record method checks it before calling.
        this.listener = listener;
    }
}
