/*
 * Stores a chosen server and then reports completion. invokeSuspend writes serveryInfo to the
 * default MMKV store under "server_info" as Gson JSON, then calls onComplete.
 * LoadSelectedServerCoroutine later parses this JSON back into a CountryServeryInfo, so the writer
 * and the reader depend on the same class fields.
 */
package app.choose;

import com.zentetro.proxymaster.spacevpn.bean.CountryServeryInfo;
import com.tencent.mmkv.MMKV;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.zentetro.proxymaster.spacevpn.ui.choose.ChooseViewModel$selectServer$1", f = "ChooseViewModel.kt", l = {}, m = "invokeSuspend")
public final class ServerSelectCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final Function0 onComplete;
    public final CountryServeryInfo serveryInfo;

    public ServerSelectCoroutine(CountryServeryInfo countryServeryInfo, Function0 onComplete, Continuation completion) {
        super(2, completion);
        this.serveryInfo = countryServeryInfo;
        this.onComplete = onComplete;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Each new instance carries the same server and callback, so a re-created block stores the
        // same choice.
        return (Continuation<Unit>) (Continuation) new ServerSelectCoroutine(this.serveryInfo, this.onComplete, completion);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((ServerSelectCoroutine) (Continuation) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume rethrows here, before anything is stored or onComplete runs.
        kotlin.ResultKt.throwOnFailure(result);
        MMKV instance = MMKV.defaultMMKV();
        if (instance != null) {
            // Gson serializes a null serveryInfo as the text null, not as the empty string that
            // means no choice. The reader then parses that text back to a null object.
            instance.encode("server_info", new com.google.gson.Gson().toJson(this.serveryInfo));
        }
        // This runs even when MMKV.defaultMMKV() yields null, and then the choice is never stored.
        this.onComplete.invoke();
        return Unit.INSTANCE;
    }
}
