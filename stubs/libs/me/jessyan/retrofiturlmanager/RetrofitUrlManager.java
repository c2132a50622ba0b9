// Stand-in for RetrofitUrlManager (not served by any registry): swaps a request's host by its "Domain-Name" header.
package me.jessyan.retrofiturlmanager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Requests carrying a "Domain-Name: name" header (as set by Retrofit's @Headers) lose that header
 * and, when a URL was put for that name, have their scheme, host and port replaced by it. In
 * advanced model the base-url path given to startAdvancedModel is also replaced by the new URL's
 * path. Requests without the header pass unchanged.
 */
public final class RetrofitUrlManager {
    private static final String DOMAIN_NAME = "Domain-Name";
    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();

    private final Map<String, HttpUrl> domains = new ConcurrentHashMap<>();
    private volatile HttpUrl advancedBaseUrl;
    private final Interceptor interceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            return chain.proceed(processRequest(chain.request()));
        }
    };

    private RetrofitUrlManager() {
    }

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    /** Adds the domain-switching interceptor to the builder and returns the builder. */
    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addInterceptor(interceptor);
    }

    /** Turns on path-prefix replacement for URLs under baseUrl (the Retrofit base URL). */
    public void startAdvancedModel(String baseUrl) {
        advancedBaseUrl = HttpUrl.get(baseUrl);
    }

    /** Maps a domain name (the "Domain-Name" header value) to a URL. */
    public void putDomain(String domainName, String domainUrl) {
        domains.put(domainName, HttpUrl.get(domainUrl));
    }

    private Request processRequest(Request request) {
        String name = request.header(DOMAIN_NAME);
        if (name == null) {
            return request;
        }
        Request.Builder builder = request.newBuilder().removeHeader(DOMAIN_NAME);
        HttpUrl target = domains.get(name);
        if (target == null) {
            return builder.build();
        }
        HttpUrl url = request.url();
        HttpUrl.Builder urlBuilder = url.newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port());
        HttpUrl base = advancedBaseUrl;
        if (base != null) {
            List<String> baseSegments = trimTrailingEmpty(base.encodedPathSegments());
            List<String> segments = url.encodedPathSegments();
            if (segments.size() >= baseSegments.size()
                    && segments.subList(0, baseSegments.size()).equals(baseSegments)) {
                List<String> newSegments = new ArrayList<>(trimTrailingEmpty(target.encodedPathSegments()));
                newSegments.addAll(segments.subList(baseSegments.size(), segments.size()));
                StringBuilder path = new StringBuilder();
                for (String s : newSegments) {
                    path.append('/').append(s);
                }
                urlBuilder.encodedPath(path.length() == 0 ? "/" : path.toString());
            }
        }
        return builder.url(urlBuilder.build()).build();
    }

    private static List<String> trimTrailingEmpty(List<String> segments) {
        int end = segments.size();
        while (end > 0 && segments.get(end - 1).isEmpty()) {
            end--;
        }
        return segments.subList(0, end);
    }
}
