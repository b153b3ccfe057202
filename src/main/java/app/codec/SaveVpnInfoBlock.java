/*
 * Coroutine body that serializes a VpnConfigInfo to JSON with Gson and writes it as UTF-8 to
 * connect_vpn_info.txt in the app cache directory, replacing earlier content. The coroutine
 * machinery calls create to bind a fresh instance to a continuation and then invokeSuspend; invoke
 * does both in one step. The block never suspends, so it finishes in a single invokeSuspend call
 * and returns Unit.
 */
package app.codec;

import com.zentetro.proxymaster.spacevpn.SpaceApp;
import com.zentetro.proxymaster.spacevpn.bean.VpnConfigInfo;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.Charsets;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.zentetro.proxymaster.spacevpn.utils.DeviceUtils$saveVPNInfo$1", f = "DeviceUtils.kt", l = {}, m = "invokeSuspend")
public final class SaveVpnInfoBlock extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final VpnConfigInfo vpnConfigInfo;

    public SaveVpnInfoBlock(VpnConfigInfo vpnConfigInfo, Continuation completion) {
        super(2, completion);
        this.vpnConfigInfo = vpnConfigInfo;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            // Propagates a failure passed in as the resume value before any file is touched.
            kotlin.ResultKt.throwOnFailure(result);
            File file = new File(SpaceApp.getAppContext().getCacheDir().getAbsolutePath() + "/connect_vpn_info.txt");
            String json = new Gson().toJson(this.vpnConfigInfo);
            byte[] bytes = json.getBytes(Charsets.UTF_8);
            // Opening the stream truncates an existing file; try-with-resources closes it even if
            // the write fails, and that error then reaches the caller through sneakyThrow.
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                fileOutputStream.write(bytes);
            }
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new SaveVpnInfoBlock(this.vpnConfigInfo, completion);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((SaveVpnInfoBlock) (Continuation) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    // rethrows any throwable unchecked, as the Kotlin source did
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
