// Stand-in for MVPArms (not served by any registry): the hook through which a module configures the OkHttp client.
package com.jess.arms.di.module;

import android.content.Context;

import okhttp3.OkHttpClient;

public final class ClientModule {
    private ClientModule() {
    }

    public interface OkhttpConfiguration {
        void configOkhttp(Context context, OkHttpClient.Builder builder);
    }
}
