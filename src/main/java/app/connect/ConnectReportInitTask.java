package app.connect;

import com.zentetro.proxymaster.spacevpn.ui.ConnectReportActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body for ConnectReportActivity that calls the static bindServerInfo helper once with
 * the stored activity and then finishes with Unit. create makes a new instance for the same
 * activity, tied to the given completion. invoke chains create and invokeSuspend. The body has no
 * suspension points, so it runs to the end in a single step.
 */
@DebugMetadata(c = "com.zentetro.proxymaster.spacevpn.ui.ConnectReportActivity$init$2",
    f = "ConnectReportActivity.kt",
    l = {},
    m = "invokeSuspend")
public final class ConnectReportInitTask extends SuspendLambda
        implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final ConnectReportActivity activity;

    public ConnectReportInitTask(ConnectReportActivity activity, Continuation completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new ConnectReportInitTask(activity, completion);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((ConnectReportInitTask) (Continuation) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            // Any Exception thrown while binding is swallowed, so the coroutine still completes
            // normally with Unit.
            ConnectReportActivity.bindServerInfo(activity);
        } catch (Exception exc) {}
        return Unit.INSTANCE;
    }
}
