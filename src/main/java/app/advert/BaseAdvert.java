/*
 * Base for an advert tied to one placement: subclasses supply isReady, load, loadAdvert and
 * displayAdvert, and this class schedules display and turns lifecycle steps into listener calls.
 * showAdvert and showNativeAdvert both check AdvertManager.isLimited and isReady inside a
 * GlobalScope coroutine on the main dispatcher, then either display or fall back to notifyFailed.
 * recordShow and recordClick bump counters in the default MMKV store, send one session event
 * through a new AppRepository, and then tell the listener. isShowing is shared state: showAdvert
 * sets it, and notifyFailed or recordShow clear it.
 */
package app.advert;

import kotlin.jvm.functions.Function0;
import android.view.ViewGroup;

import app.advert.manager.AdvertManager;
import app.connect.AppRepository;

import com.zentetro.proxymaster.spacevpn.SpaceApp;
import com.zentetro.proxymaster.spacevpn.bean.AdvertDetail;
import com.zentetro.proxymaster.spacevpn.bean.AdvertDetailEvent;
import com.zentetro.proxymaster.spacevpn.bean.AdvertEvent;
import com.zentetro.proxymaster.spacevpn.bean.SessionInfo;
import com.tencent.mmkv.MMKV;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public abstract class BaseAdvert {
    /**
     * Milliseconds since the epoch, compared with System.currentTimeMillis in isExpired; it starts
     * at 0.
     */
    public long lastShowTime;
    public final AdvertDetail advert;
    /**
     * Placement name, passed to every listener callback and mapped to a per-placement counter key
     * in recordShow and recordClick.
     */
    public final String place;
    /**
     * May be null; every notify and record method checks it before calling, so a null listener
     * just drops the event.
     */
    public AdvertListener listener;
    /**
     * True from showAdvert until notifyFailed or recordShow runs; showNativeAdvert and recordClick
     * never set it.
     */
    public boolean isShowing;

    public final void notifyRequested() {
        AdvertListener listener = this.listener;
        if (listener != null)
            listener.onRequest(this.place);
    }

    public final void notifyClosed() {
        AdvertListener listener = this.listener;
        if (listener != null) {
            listener.onClosed(this.place);
        }
    }

    public final void notifyFailed() {
        // Cleared before the listener runs, so a listener reading isShowing already sees the
        // failure.
        this.isShowing = false;
        AdvertListener listener = this.listener;
        if (listener != null) {
            listener.onFailed(this.place);
        }
    }

    public final void notifyLoaded() {
        AdvertListener listener = this.listener;
        if (listener != null) {
            listener.onLoaded(this.place);
        }
    }

    public abstract boolean isReady();

    public abstract void load();

    public abstract void loadAdvert(String adId);

    public abstract void displayAdvert(ViewGroup container, Integer flags);

    /**
     * isShowing is set at once on the calling thread, but the readiness check and display run
     * later on the main dispatcher, not necessarily before this method returns.
     */
    public final void showAdvert(final Function0<Unit> showed) {
        this.isShowing = true;

        @DebugMetadata(c = "com.zentetro.proxymaster.spacevpn.advert.BaseAdvert$showAdvert$2", f = "BaseAdvert.kt", l = {}, m = "invokeSuspend")
        final class ShowAdvertTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
            ShowAdvertTask(Continuation completion) {
                super(2, completion);
            }

            @Override
            public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> completion) {
                // Display happens only when not limited and ready. If isLimited is true, isReady
                // is never called and failure is reported. showed runs only after displayAdvert
                // returns, and an exception from either one is printed and then reported as a
                // failure.
                if (!AdvertManager.isLimited() && BaseAdvert.this.isReady()) {
                    try {
                        BaseAdvert.this.displayAdvert(null, null);
                        showed.invoke();
                        return Unit.INSTANCE;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                BaseAdvert.this.notifyFailed();
                return Unit.INSTANCE;
            }

            @Override
            public final Object invokeSuspend(Object result) {
                // A failed resume result is rethrown before the same check that invoke makes.
                kotlin.ResultKt.throwOnFailure(result);
                if (!AdvertManager.isLimited() && BaseAdvert.this.isReady()) {
                    try {
                        BaseAdvert.this.displayAdvert(null, null);
                        showed.invoke();
                        return Unit.INSTANCE;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                BaseAdvert.this.notifyFailed();
                return Unit.INSTANCE;
            }

            @Override
            public final Continuation<Unit> create(Object value, Continuation<?> completion) {
                // Each create yields a fresh task bound to the same advert and callback.
                return (Continuation<Unit>) (Continuation) new ShowAdvertTask(completion);
            }
        }

        // GlobalScope ties the task to no lifecycle, so it still runs if the caller's screen goes
        // away before dispatch.
        kotlinx.coroutines.BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), kotlinx.coroutines.CoroutineStart.DEFAULT, new ShowAdvertTask(null));
    }

    // Default-argument bridge: bit 0 of the mask means no callback was given.
    public static void showAdvertDefault(BaseAdvert target, Function0 showed, int mask, Object marker) {
        // For example, mask 1 replaces showed with NoOpCallback.INSTANCE and mask 0 keeps it;
        // marker is never read.
        if ((mask & 1) != 0) {
            showed = NoOpCallback.INSTANCE;
        }

        target.showAdvert(showed);
    }

    /**
     * Same check-and-display path as showAdvert, but it passes the given container and flags, runs
     * no callback and does not set isShowing, although a failure still clears it through
     * notifyFailed.
     */
    public final void showNativeAdvert(final ViewGroup container, final int flags) {
        @DebugMetadata(c = "com.zentetro.proxymaster.spacevpn.advert.BaseAdvert$showNativeAdvert$1", f = "BaseAdvert.kt", l = {}, m = "invokeSuspend")
        final class ShowNativeAdvertTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
            ShowNativeAdvertTask(Continuation completion) {
                super(2, completion);
            }

            @Override
            public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> completion) {
                if (!AdvertManager.isLimited() && BaseAdvert.this.isReady()) {
                    try {
                        BaseAdvert.this.displayAdvert(container, flags);
                        return Unit.INSTANCE;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                BaseAdvert.this.notifyFailed();
                return Unit.INSTANCE;
            }

            @Override
            public final Object invokeSuspend(Object result) {
                kotlin.ResultKt.throwOnFailure(result);
                if (!AdvertManager.isLimited() && BaseAdvert.this.isReady()) {
                    try {
                        BaseAdvert.this.displayAdvert(container, flags);
                        return Unit.INSTANCE;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                BaseAdvert.this.notifyFailed();
                return Unit.INSTANCE;
            }

            @Override
            public final Continuation<Unit> create(Object value, Continuation<?> completion) {
                return (Continuation<Unit>) (Continuation) new ShowNativeAdvertTask(completion);
            }
        }

        kotlinx.coroutines.BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), kotlinx.coroutines.CoroutineStart.DEFAULT, new ShowNativeAdvertTask(null));
    }

    public final void recordShow() {
        // isShowing is cleared first. Counting and sending happen only if the default MMKV store
        // is available; without it no event is sent, but onShown still fires.
        this.isShowing = false;
        MMKV store = MMKV.defaultMMKV();
        if (store != null) {
            // Global counter: a stored 4 becomes 5, and 5 is both written back and sent as the
            // event's total.
            int showCount = store.decodeInt("show_count", 0) + 1;
            store.encode("show_count", showCount);
            MMKV placeStore = MMKV.defaultMMKV();
            int placeCount = 0;
            if (placeStore != null) {
                // Counter kept separately for each placement.
                String key = null;
                // Placements other than the four listed get no key, so placeCount stays 0 in the
                // event and nothing per-place is written.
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
                    // decodeInt without a default reads a missing key as 0, so the first show of a
                    // placement stores 1.
                    placeCount = placeStore.decodeInt(key) + 1;
                    placeStore.encode(key, placeCount);
                }
            }

            // One event holding a single detail that carries the advert id, the placement, the
            // per-place count and the global count.
            SessionInfo sessionInfo = new SessionInfo<>(new AdvertEvent("adzzev2",
                    kotlin.collections.CollectionsKt.arrayListOf(new AdvertDetailEvent[]{
                            new AdvertDetailEvent(this.advert.getId(),
                                    this.place, placeCount, showCount) })));

            // A new repository for each call, set up with the application context before the event
            // is sent.
            AppRepository repository = new AppRepository();
            repository.initService(SpaceApp.getAppContext());
            repository.sendAdSessionInfo(sessionInfo);
        }

        // Runs after the counting and the send, whether or not counting happened.
        AdvertListener listener = this.listener;
        if (listener != null)
            listener.onShown(this.place);

    }

    public final boolean isExpired() {
        // cacheSeconds is in seconds and lastShowTime in milliseconds. For example, 30 expires
        // once 30000 ms have passed since lastShowTime.
        return System.currentTimeMillis() - this.lastShowTime >= this.advert.getCacheSeconds() * 1000;
    }

    /**
     * Mirrors recordShow with click counters and a different event tag, but leaves isShowing
     * untouched and ends in onClick.
     */
    public final void recordClick() {
        MMKV store = MMKV.defaultMMKV();
        if (store != null) {
            // For example, a stored click_count of 2 is written and sent as 3.
            int clickCount = store.decodeInt("click_count", 0) + 1;
            store.encode("click_count", clickCount);
            MMKV placeStore = MMKV.defaultMMKV();
            int placeCount = 0;
            if (placeStore != null) {
                // Counter kept separately for each placement.
                String key = null;
                // Same four placements as recordShow; any other placement keeps placeCount at 0.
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
                    kotlin.collections.CollectionsKt.arrayListOf(new AdvertDetailEvent[]{
                            new AdvertDetailEvent(this.advert.getId(),
                                    this.place, placeCount, clickCount) })));

            AppRepository repository = new AppRepository();
            repository.initService(SpaceApp.getAppContext());
            repository.sendAdSessionInfo(sessionInfo);
        }
        AdvertListener listener = this.listener;
        if (listener != null)
            listener.onClick(this.place);
    }

    /**
     * isShowing starts false and lastShowTime starts at 0; listener may be null.
     */
    public BaseAdvert(String place, AdvertDetail advert, AdvertListener listener) {

        this.place = place;
        this.advert = advert;
        this.listener = listener;
    }
}
