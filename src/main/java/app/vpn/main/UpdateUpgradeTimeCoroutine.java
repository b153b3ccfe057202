/*
 * Records today's date in the default MMKV store under "upgrade_info" as a yyyy-MM-dd string, and
 * does nothing when no store is available. It keeps no state, so each create returns a fresh
 * instance.
 */
package app.vpn.main;

import com.tencent.mmkv.MMKV;

import kotlinx.coroutines.CoroutineScope;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.zentetro.proxymaster.spacevpn.ui.main.MainViewModel$updateUpgradeTime$1", f = "MainViewModel.kt", l = {}, m = "invokeSuspend")
public final class UpdateUpgradeTimeCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public UpdateUpgradeTimeCoroutine(Continuation completion) {
        super(2, completion);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new UpdateUpgradeTimeCoroutine(completion);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((UpdateUpgradeTimeCoroutine) (Continuation) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        MMKV instance = MMKV.defaultMMKV();
        if (instance != null) {
            // The date comes from the device wall clock, so changing the device clock changes the
            // stored day.
            Date date = new Date(System.currentTimeMillis());
            // A new formatter is built on each run, so no SimpleDateFormat instance is shared
            // between threads. It formats in the default time zone and zero-pads the month and day
            // to two digits.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String format = simpleDateFormat.format(date);
            instance.encode("upgrade_info", format);
        }
        return Unit.INSTANCE;
    }
}
