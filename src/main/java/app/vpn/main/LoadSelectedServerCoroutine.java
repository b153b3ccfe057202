/*
 * Reads back the server the user chose and hands it to callback. invokeSuspend reads "server_info"
 * from the default MMKV store and calls callback with the parsed CountryServeryInfo, or with null
 * when nothing usable is stored. A missing key and the empty string written by the fast-server
 * option lead to the same null result.
 */
package app.vpn.main;

import com.zentetro.proxymaster.spacevpn.bean.CountryServeryInfo;
import com.tencent.mmkv.MMKV;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.zentetro.proxymaster.spacevpn.ui.main.MainViewModel$getSelectServer$1", f = "MainViewModel.kt", l = {}, m = "invokeSuspend")
public final class LoadSelectedServerCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final Function1 callback;

    public LoadSelectedServerCoroutine(Function1 callback, Continuation completion) {
        super(2, completion);
        this.callback = callback;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Only callback is carried over, so each run reads the store fresh.
        return (Continuation<Unit>) (Continuation) new LoadSelectedServerCoroutine(this.callback, completion);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((LoadSelectedServerCoroutine) (Continuation) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        // If MMKV.defaultMMKV() yields null the callback is never called, so callers must not wait on it.
        MMKV instance = MMKV.defaultMMKV();
        if (instance != null) {
            String serverInfo = instance.decodeString("server_info");
            // decodeString yields null for an absent key. Mapping that to empty lets one length
            // check cover both the never-set case and the cleared case.
            if (serverInfo == null) {
                serverInfo = "";
            }
            // an empty stored value means no server has been chosen
            if (serverInfo.length() > 0) {
                // If the stored text is not valid JSON, Gson throws and the coroutine fails before
                // callback runs. For example, the stored text null parses to a null object, so
                // callback still receives null.
                this.callback.invoke(new com.google.gson.Gson().fromJson(serverInfo, CountryServeryInfo.class));
            } else {
                this.callback.invoke(null);
            }
        }
        return Unit.INSTANCE;
    }
}
