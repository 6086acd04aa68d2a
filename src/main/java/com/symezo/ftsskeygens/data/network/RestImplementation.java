package com.symezo.ftsskeygens.data.network;

import com.symezo.ftsskeygens.BuildConfig;
import com.symezo.ftsskeygens.data.model.CheckVersionResponse;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public class RestImplementation {
    private static PostService postService;
    private static Retrofit retrofit;

    /**
     * Lazily creates and caches one Retrofit instance and one service. No locking is done around
     * the null checks.
     */
    public static PostService getPostService() {
        if (postService == null) {
            if (retrofit == null) {
                // The base URL ends with a slash, so the relative paths below resolve beneath it.
                // Level NONE makes the interceptor print nothing. Each of the three timeouts is 90
                // seconds.
                retrofit = new Retrofit.Builder().baseUrl(System.getProperty("ftsskeygens.updateUrl", BuildConfig.WEBAppUpdateURL))
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(new OkHttpClient.Builder().addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE)).connectTimeout(90, TimeUnit.SECONDS).readTimeout(90, TimeUnit.SECONDS).writeTimeout(90, TimeUnit.SECONDS).build()).build();
            }
            postService = retrofit.create(PostService.class);
        }
        return postService;
    }

    public interface PostService {
        /**
         * Sent as the form fields orgId, typeId and appVer.
         */
        @FormUrlEncoded
        @POST("getLatestVersion")
        Call<CheckVersionResponse> getVersion(@Field("orgId") int orgId, @Field("typeId") int typeId, @Field("appVer") int appVer);

        @GET("retailer_qr/{value}")
        Call<JsonObject> getImage(@Path("value") String value);
    }
}
