package app.ads.admob;

import android.content.Context;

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

    public GoogleInterstitialLoad(String id, GoogleInterstitialCallback call, Continuation completion) {
        super(2, completion);
        this.id = id;
        this.callback = call;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        // A fresh instance for each completion, sharing the same id and callback references.
        return (Continuation<Unit>) (Continuation) new GoogleInterstitialLoad(this.id, this.callback, completion);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> dVar) {
        String id_ = this.id;
        GoogleInterstitialCallback callback = this.callback;
        Unit unit = Unit.INSTANCE;
        kotlin.ResultKt.throwOnFailure(unit);

        Context context = SpaceApp.getAppContext();
        AdRequest.Builder builder = new AdRequest.Builder();
        // Issues a new request with a default builder. The outcome reaches the callback, not the
        // return value.
        InterstitialAd.load(context, id_, builder.build(), callback);

        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        kotlin.ResultKt.throwOnFailure($result);
        String id_ = this.id;
        GoogleInterstitialCallback callback = this.callback;

        Context context = SpaceApp.getAppContext();
        AdRequest.Builder builder = new AdRequest.Builder();
        // Same request as in invoke(); each call starts another load for the id.
        InterstitialAd.load(context, id_, builder.build(), callback);

        return Unit.INSTANCE;
    }
}
