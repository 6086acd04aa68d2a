package com.symezo.ftsskeygens.data.network;

import com.symezo.ftsskeygens.BuildConfig;
import com.symezo.ftsskeygens.data.model.CheckVersionResponse;
import com.symezo.ftsskeygens.data.model.OnResponseCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NetworkRepo {
    private static final String TAG = "NetworkRepo";

    /**
     * Posts the org id, type id and current version code. Retrofit delivers the callbacks on the
     * main thread on Android.
     */
    public void getVersion(OnResponseCallback feedbackCallback) {
        RestImplementation.getPostService().getVersion(BuildConfig.ORG_ID, BuildConfig.TYPE_ID, BuildConfig.VERSION_CODE).enqueue(new Callback<CheckVersionResponse>() {
            @Override
            public void onResponse(Call<CheckVersionResponse> call, Response<CheckVersionResponse> response) {
                try {
                    if (response.isSuccessful()) {
                        feedbackCallback.onSuccess(response.body());
                    } else {
                        feedbackCallback.onFailure(response.message());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    feedbackCallback.onFailure(e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<CheckVersionResponse> call, Throwable t) {
                t.printStackTrace();
                feedbackCallback.onFailure(t.getMessage());
            }
        });
    }
}
