/*
 * Starts ad loading when a VPN connection begins. The coroutine body asks AdvertManager to load
 * the "ad_connect" slot with the main activity and the "ad_result" slot with null, and then ends
 * without suspending.
 */
package app.vpn.main;

import android.content.Context;

import com.zentetro.proxymaster.spacevpn.ui.main.MainActivity;

import app.advert.manager.AdvertManager;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.zentetro.proxymaster.spacevpn.ui.main.MainActivity$startConnectVpn$1", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
public final class ConnectAdCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final MainActivity activity;

    public ConnectAdCoroutine(MainActivity mainActivity, Continuation completion) {
        super(2, completion);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // create passes on the same activity, so every run loads ads against the activity captured
        // at construction.
        return (Continuation<Unit>) (Continuation) new ConnectAdCoroutine(this.activity, completion);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((ConnectAdCoroutine) (Continuation) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failed resume result, so neither load call runs in that case.
        kotlin.ResultKt.throwOnFailure(result);
        AdvertManager.load("ad_connect", this.activity);
        // This second load gets no activity, unlike the "ad_connect" load above.
        AdvertManager.load("ad_result", null);
        return Unit.INSTANCE;
    }
}
