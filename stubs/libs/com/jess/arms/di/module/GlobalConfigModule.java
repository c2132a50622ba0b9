// Stand-in for MVPArms (not served by any registry): the options that the ConfigModules set in applyOptions.
package com.jess.arms.di.module;

import com.jess.arms.http.imageloader.BaseImageLoaderStrategy;

import okhttp3.HttpUrl;

public class GlobalConfigModule {
    /** Read each time a Retrofit client is built, so the address may be known late. */
    public interface BaseUrl {
        HttpUrl url();
    }

    final BaseUrl baseUrl;
    final BaseImageLoaderStrategy loaderStrategy;
    final ClientModule.OkhttpConfiguration okhttpConfiguration;

    private GlobalConfigModule(Builder builder) {
        baseUrl = builder.baseUrl;
        loaderStrategy = builder.loaderStrategy;
        okhttpConfiguration = builder.okhttpConfiguration;
    }

    public BaseUrl getBaseUrl() {
        return baseUrl;
    }

    public BaseImageLoaderStrategy getLoaderStrategy() {
        return loaderStrategy;
    }

    public ClientModule.OkhttpConfiguration getOkhttpConfiguration() {
        return okhttpConfiguration;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private BaseUrl baseUrl;
        private BaseImageLoaderStrategy loaderStrategy;
        private ClientModule.OkhttpConfiguration okhttpConfiguration;

        /**
         * HttpUrl.get throws IllegalArgumentException for a malformed address, whereas MVPArms's
         * builder rejects only an empty one and parses with HttpUrl.parse.
         */
        public Builder baseurl(String baseUrl) {
            final HttpUrl url = HttpUrl.get(baseUrl);
            this.baseUrl = () -> url;
            return this;
        }

        public Builder baseurl(BaseUrl baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder imageLoaderStrategy(BaseImageLoaderStrategy loaderStrategy) {
            this.loaderStrategy = loaderStrategy;
            return this;
        }

        public Builder okhttpConfiguration(ClientModule.OkhttpConfiguration okhttpConfiguration) {
            this.okhttpConfiguration = okhttpConfiguration;
            return this;
        }

        public GlobalConfigModule build() {
            return new GlobalConfigModule(this);
        }
    }
}
