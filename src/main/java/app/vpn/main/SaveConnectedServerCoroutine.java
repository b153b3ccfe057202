/*
 * Copies the current server choice into the connected-server record. It reads "server_info" from
 * the default MMKV store and writes the same text to "connected_server_info". It holds no state,
 * so create just builds a fresh instance for each run.
 */
package app.vpn.main;

import com.tencent.mmkv.MMKV;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.zentetro.proxymaster.spacevpn.ui.main.MainViewModel$saveConnectedServerInfo$1", f = "MainViewModel.kt", l = {}, m = "invokeSuspend")
public final class SaveConnectedServerCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public SaveConnectedServerCoroutine(Continuation completion) {
        super(2, completion);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new SaveConnectedServerCoroutine(completion);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((SaveConnectedServerCoroutine) (Continuation) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        MMKV instance = MMKV.defaultMMKV();
        if (instance != null) {
            // The text is copied as stored, so an empty choice stays empty. A later change to
            // "server_info" does not alter the copy already written.
            instance.encode("connected_server_info", instance.decodeString("server_info"));
        }
        return Unit.INSTANCE;
    }
}
