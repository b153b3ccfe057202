/*
 * A Retrofit interface for the backend, written in compiled form as Kotlin suspend functions. Each
 * method takes a trailing Continuation and returns Object, so coroutine code calls it as a
 * suspending call. The result is the response body as a String, or Unit for the stats report.
 */
package app.upload;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SpaceService {
    /**
     * An absolute URL overrides the Retrofit base URL, so the two event posts go to their own
     * collector hosts. The other methods use relative paths resolved against the base URL.
     */
    @POST("https://collector-one.example/m1/ct1")
    Object postEventPrimary(@Body RequestBody body, Continuation<? super String> continuation);

    @POST("https://collector-two.example/m1/ct1")
    Object postEventBackup(@Body RequestBody body, Continuation<? super String> continuation);

    @POST("/l1/nv/lokace/")
    Object postLocation(@Body RequestBody body, Continuation<? super String> continuation);

    @GET("/sps_rp/")
    Object sendStatsReport(@Query("ab") int ab, @Query("pt") String pt, @Query("pkg") String pkg, @Query("pkgVer") String pkgVer, @Query("os") String os, @Query("dev") String dev, Continuation<? super Unit> continuation);

    /**
     * Query keys are sent exactly as written; the Java names country, packageName and version are
     * only local labels.
     */
    @GET("/l1/nv/verze/")
    Object getVersionInfo(@Query("zeme") String country, @Query("balicek") String packageName, @Query("verze") String version, Continuation<? super String> continuation);

    /**
     * id and ip travel as HTTP headers, not as query parameters.
     */
    @GET("/l1/nv/popvds/")
    Object getPopAdvert(@Query("zeme") String country, @Query("balicek") String packageName, @Query("verze") String version, @Header("id") String id, @Header("ip") String ip, Continuation<? super String> continuation);

    @GET("/l1/nv/nastaveni/")
    Object getSettings(@Query("zeme") String country, @Query("balicek") String packageName, @Query("verze") String version, Continuation<? super String> continuation);

    @GET("/l1/s/list-v2/")
    Object getServerList(@Query("zeme") String country, @Query("balicek") String packageName, @Query("verze") String version, Continuation<? super String> continuation);

    @GET("/l1/s/volba/")
    Object getSelection(@Query("zeme") String country, @Query("balicek") String packageName, @Query("verze") String version, @Query("mi") int mi, @Query("rezim") String mode, Continuation<? super String> continuation);

    @GET("/l1/s/chytry/")
    Object getSmartConfig(@Query("zeme") String country, @Query("balicek") String packageName, @Query("verze") String version, @Query("rezim") String mode, Continuation<? super String> continuation);
}
