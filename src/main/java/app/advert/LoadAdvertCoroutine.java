/*
 * Coroutine body that asks its owning advert to load using the advert's own id. create builds a
 * fresh copy for the same owner, and invokeSuspend rethrows a failed resume result before doing
 * the work.
 */
package app.advert;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(
        c = "com.zentetro.proxymaster.spacevpn.advert.BaseAdvert$loadAdvert$1",
        f = "BaseAdvert.kt",
        l = {}, m = "invokeSuspend"
)
public final class LoadAdvertCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    // invoke and invokeSuspend do the same work: they pass owner.advert.getId() to loadAdvert.
    public final BaseAdvert owner;

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        owner.loadAdvert(owner.advert.getId());
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        owner.loadAdvert(owner.advert.getId());
        return Unit.INSTANCE;
    }

    public LoadAdvertCoroutine(BaseAdvert owner, Continuation completion) {
        super(2, completion);
        this.owner = owner;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new LoadAdvertCoroutine(this.owner, completion);
    }
}
