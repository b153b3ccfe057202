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
    // Both a and f do the same work. They pass owner.advert.getI() to loadAdvert, and the later
    // place, getW and getI reads leave the result unchanged.
    public final BaseAdvert owner;

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        BaseAdvert owner = this.owner;
        completion.getContext();
        Unit unit = Unit.INSTANCE;
        kotlin.ResultKt.throwOnFailure(unit);
        owner.loadAdvert(owner.advert.getI());
        String place = owner.place;
        owner.advert.getW();
        owner.advert.getI();
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object p1) {
        kotlin.ResultKt.throwOnFailure(p1);
        BaseAdvert owner = this.owner;
        owner.loadAdvert(owner.advert.getI());
        String place = this.owner.place;
        this.owner.advert.getW();
        this.owner.advert.getI();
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
