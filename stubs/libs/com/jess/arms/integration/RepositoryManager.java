// Stand-in for MVPArms (not served by any registry): builds the OkHttp client and Retrofit from GlobalConfigModule on first use and caches each service.
package com.jess.arms.integration;

import android.content.Context;

import com.jess.arms.di.module.GlobalConfigModule;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RepositoryManager implements IRepositoryManager {
    private final Context context;
    private final GlobalConfigModule config;
    private final Map<String, Object> services = new HashMap<>();
    private Retrofit retrofit;

    public RepositoryManager(Context context, GlobalConfigModule config) {
        this.context = context;
        this.config = config;
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T> T obtainRetrofitService(Class<T> service) {
        if (retrofit == null) {
            OkHttpClient.Builder client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS);
            // MVPArms also adds its own request interceptor to the client. Here the module's
            // OkhttpConfiguration is the only change made to the client beyond the two timeouts.
            if (config.getOkhttpConfiguration() != null) {
                config.getOkhttpConfiguration().configOkhttp(context, client);
            }
            retrofit = new Retrofit.Builder()
                    .baseUrl(config.getBaseUrl().url())
                    .client(client.build())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        T api = (T) services.get(service.getName());
        if (api == null) {
            api = retrofit.create(service);
            services.put(service.getName(), api);
        }
        return api;
    }
}
