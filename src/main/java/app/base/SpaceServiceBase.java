/*
 * Gives subclasses a Retrofit-backed SpaceService. initService builds the app-wide Retrofit once
 * and creates the proxy, and getSpaceService returns it, so initService must run first.
 */
package app.base;

import android.content.Context;

import com.zentetro.proxymaster.spacevpn.SpaceApp;

import kotlin.jvm.internal.Intrinsics;

import app.upload.SpaceService;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class SpaceServiceBase {

    public SpaceService spaceService;

    public final void initService(Context context) {
        // The Retrofit instance is shared through SpaceApp, so only the first call builds it;
        // later calls reuse its client and base URL.
        if (SpaceApp.getRetrofit() == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.client(SpaceApp.createHttpClient(context));
            builder.baseUrl("https://backend.example");
            builder.addConverterFactory(GsonConverterFactory.create());
            SpaceApp.setRetrofit(builder.build());
        }
        spaceService = SpaceApp.getRetrofit().create(SpaceService.class);
    }

    public final SpaceService getSpaceService() {
        SpaceService service = spaceService;
        if (service != null) {
            return service;
        }
        // Calling this before initService throws Kotlin's UninitializedPropertyAccessException, so
        // the throw null is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("spaceService");
        throw null;
    }

}
