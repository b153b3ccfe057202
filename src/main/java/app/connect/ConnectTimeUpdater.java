package app.connect;

import android.widget.TextView;

import com.zentetro.proxymaster.spacevpn.ui.ConnectReportActivity;
import com.tencent.mmkv.MMKV;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body for ConnectReportActivity that writes the time elapsed since the stored
 * connection start into the activity's connectTime view as hours, minutes and seconds. On each run
 * it reads the start time from the default MMKV store. When that store is null, the text is left
 * unchanged.
 */
@DebugMetadata(c = "com.zentetro.proxymaster.spacevpn.ui.ConnectReportActivity$init$3",
    f = "ConnectReportActivity.kt",
    l = {},
    m = "invokeSuspend")
public final class ConnectTimeUpdater extends SuspendLambda
        implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final ConnectReportActivity activity;

    public ConnectTimeUpdater(ConnectReportActivity activity, Continuation completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new ConnectTimeUpdater(activity, completion);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((ConnectTimeUpdater) (Continuation) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        MMKV mmkv = MMKV.defaultMMKV();
        if (mmkv != null) {
            // The key defaults to 0 when it is missing.
            long connectedAt = mmkv.decodeLong("connected_time", 0L);
            int connectTime;
            // A stored value of 0, including the missing-key default, is shown as 0h 0m 0s instead
            // of time since the epoch.
            if ((int) connectedAt == 0) {
                connectTime = 0;
            } else {
                // The millisecond difference is cast to int before the division, which gives whole
                // seconds.
                connectTime = (int) (System.currentTimeMillis() - connectedAt) / 1000;
            }
            TextView connectTimeView = activity.connectTime;
            // Example: 3725 seconds gives 3725 % 60 = 5 s, 3725 / 60 % 60 = 2 m and 3725 / 3600 =
            // 1 h, shown as "1h 2m 5s"; hours do not wrap at 24.
            int seconds = connectTime % 60;
            int minutes = connectTime / 60 % 60;
            connectTimeView.setText(connectTime / 3600 + "h " + minutes + "m " + seconds + "s");
        }
        return Unit.INSTANCE;
    }
}
