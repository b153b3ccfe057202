/*
 * A coroutine body written as a two-parameter SuspendLambda. It starts an AdMob interstitial load
 * on the application context for a stored ad unit id and hands the result to a
 * GoogleInterstitialCallback. create makes a fresh instance bound to a completion before the body
 * runs. Neither invoke nor invokeSuspend suspends, so each returns Unit as soon as its load
 * request is issued.
 */
package app.ads.admob;


import com.zentetro.proxymaster.spacevpn.SpaceApp;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Wraps one load request for an ad unit id. Every copy made by create carries the same id and callback.
 */
@DebugMetadata(c = "com.zentetro.proxymaster.spacevpn.advert.google.GoogleInterstitial$load$1", f = "GoogleInterstitial.kt", l = {}, m = "invokeSuspend")
public final class GoogleInterstitialLoad extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final String id;
    public final GoogleInterstitialCallback callback;

    public GoogleInterstitialLoad(String id, GoogleInterstitialCallback callback, Continuation completion) {
        super(2, completion);
        this.id = id;
        this.callback = callback;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Copies id and callback into a new instance tied to the given completion; value, the
        // scope receiver, is not kept.
        return (Continuation<Unit>) (Continuation) new GoogleInterstitialLoad(this.id, this.callback, completion);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        InterstitialAd.load(SpaceApp.getAppContext(), id, new AdRequest.Builder().build(), callback);

        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure, before any load starts.
        kotlin.ResultKt.throwOnFailure(result);

        // Same request as in invoke(); each call starts another load for the id.
        InterstitialAd.load(SpaceApp.getAppContext(), id, new AdRequest.Builder().build(), callback);

        return Unit.INSTANCE;
    }
}
