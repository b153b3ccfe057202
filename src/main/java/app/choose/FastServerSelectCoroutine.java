/*
 * Runs the fast-server choice as a coroutine body. It overwrites the "server_info" entry in the
 * default MMKV store with an empty string, then calls onComplete. Storing empty rather than
 * removing the key still works, because LoadSelectedServerCoroutine treats an empty value as no
 * server chosen.
 */
package app.choose;

import com.tencent.mmkv.MMKV;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.zentetro.proxymaster.spacevpn.ui.choose.ChooseViewModel$selectFastServer$1", f = "ChooseViewModel.kt", l = {}, m = "invokeSuspend")
public final class FastServerSelectCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final Function0 onComplete;

    public FastServerSelectCoroutine(Function0 onComplete, Continuation completion) {
        super(2, completion);
        this.onComplete = onComplete;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // create copies onComplete into a new instance bound to the given completion. The Object
        // argument is ignored because the block captures no input.
        return (Continuation<Unit>) (Continuation) new FastServerSelectCoroutine(this.onComplete, completion);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((FastServerSelectCoroutine) (Continuation) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the block was resumed with a failure, so on a failed result neither the
        // store write nor onComplete happens.
        kotlin.ResultKt.throwOnFailure(result);
        // When MMKV.defaultMMKV() yields null nothing is cleared, but onComplete still runs, so the screen
        // still closes.
        MMKV instance = MMKV.defaultMMKV();
        if (instance != null) {
            instance.encode("server_info", "");
        }
        this.onComplete.invoke();
        return Unit.INSTANCE;
    }
}
