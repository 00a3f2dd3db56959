/*
 * Builds Retrofit service implementations over OkHttp and holds the Gson instance they share with
 * the convert helpers. Each getter builds a new client and Retrofit on every call and reuses only
 * the disk cache kept per directory. All three route requests through CaheInterceptor, which first
 * rewrites the URL via server(), then forces the cache when offline or attaches the stored token
 * when online. Callbacks are posted to the main thread. getDownloadService also wraps network
 * response bodies so read progress reaches a ProgressHandler, and the two cookie interceptors
 * store Set-Cookie headers in preferences and replay them.
 */
package com.fensarel.nwapp_hd.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.fensarel.nwapp_hd.MyApplication;
import com.fensarel.nwapp_hd.util.NetUtil;
import com.fensarel.nwapp_hd.util.SpUtil;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.Proxy;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * retrofit2服务的静态工具类
 */
public class RetrofitUtil {

    /**
     * Assigned once in the static block below, with adapters for Timestamp and Double; all service
     * converters and convert helpers use it.
     */
    private static Gson gson;
    /**
     * The setting nwapp.server (a system property, e.g. http://127.0.0.1:8080) points every server
     * address that the code names at one other server; unset, the code's own addresses stand.
     * Each address lies under its path on that server.
     */
    private static final String[][] SERVERS = {
            {"http://203.0.113.10:8082", ""}, {"http://203.0.113.1:8008", "/cimiss"},
            {"http://203.0.113.2:8082", "/water"}, {"http://203.0.113.20:8888", "/vrs"},
            {"http://203.0.113.10:8888", "/video"}, {"http://203.0.113.10:8763", "/nwcurrent"},
            {"http://203.0.113.1:8082", "/photo"}, {"http://203.0.113.10:8899", "/camera"},
            {"https://www.video-meeting.example", "/meeting"}};

    /**
     * Resolved once at class load, so setting nwapp.server later does not change it.
     * CaheInterceptor still passes each request URL through server() when it is sent, and a URL
     * that starts with no listed address comes out unchanged.
     */
    public static String host = server("http://203.0.113.10:8082");

    /** Callbacks run on the main thread, as Retrofit does by itself only where it detects Android's VM. */
    private static final Executor MAIN_THREAD = r -> new Handler(Looper.getMainLooper()).post(r);

    /** Open caches by directory: OkHttp allows one Cache on a directory at a time, so clients share it. */
    private static final Map<File, Cache> CACHES = new HashMap<>();

    /**
     * Synchronized so that concurrent getters cannot open two Cache objects on one directory. The
     * first caller's maxSize fixes the size: getDownloadService and getServiceNoApi share the 20
     * MiB nwapp_cache, while getService uses a separate 10 MiB test_cache.
     */
    private static synchronized Cache cache(File directory, long maxSize) {
        return CACHES.computeIfAbsent(directory, d -> new Cache(d, maxSize));
    }

    /** The address to use for a server address that the code names (see SERVERS). */
    public static String server(String url) {
        // Read on every call, so a change to the setting takes effect for later requests.
        String base = System.getProperty("nwapp.server");
        // A null URL, or an absent or empty setting, returns the input unchanged.
        if (url == null || base == null || base.isEmpty()) {
            return url;
        }
        // The first entry whose address is a prefix of url wins: its path replaces the address and
        // the rest is kept. With the setting B, a URL made of the /water entry's address plus
        // /api/x becomes B/water/api/x, and the first entry, whose path is empty, maps its address
        // plus /api/x to B/api/x.
        for (String[] s : SERVERS) {
            if (url.startsWith(s[0])) {
                return base + s[1] + url.substring(s[0].length());
            }
        }
        return url;
    }

    static {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(
                Timestamp.class,
                new JsonDeserializer<Timestamp>() {
                    @Override
                    public Timestamp deserialize(JsonElement json, Type typeOfT,
                                                 JsonDeserializationContext context) throws JsonParseException {
                        // Timestamps arrive as a millisecond count, so 1500 decodes to 1.5 s after
                        // the epoch. A JSON object or array here makes getAsJsonPrimitive throw.
                        return new Timestamp(json.getAsJsonPrimitive().getAsLong());
                    }
                });
        // 如果从服务器返回的普通值类型是空字符串的话会出现无法解析成对象的问题
        gsonBuilder.registerTypeAdapter(
                Double.class,
                new JsonDeserializer<Double>() {
                    @Override
                    public Double deserialize(JsonElement json, Type typeOfT,
                                              JsonDeserializationContext context) throws JsonParseException {
                        // getAsString is checked first so that an empty string maps to null
                        // instead of failing in getAsDouble; both "2.5" and 2.5 decode to 2.5.
                        if ("".equals(json.getAsString())) {
                            return null;
                        }
                        return json.getAsDouble();
                    }
                });
        gson = gsonBuilder.create();
    }

    /**
     * 根据提供的接口取得基于提供的根路径服务
     *
     * @param serviceClass 服务接口
     * @return 服务接口的实现
     */
    public static <T> T getService(Class<T> serviceClass) {
        // Retrofit requires the base URL to end in a slash. Interface paths without a leading
        // slash resolve under /api/, so "user/info" becomes host/api/user/info.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(host + "/api/")
                .client(new okhttp3.OkHttpClient.Builder()
                        .cache(cache(
                                new File(MyApplication.getContext().getExternalCacheDir(), "test_cache"),
                                10 * 1024 * 1024))
                        .addInterceptor(new CaheInterceptor())
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(60, TimeUnit.SECONDS)
                        .build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callbackExecutor(MAIN_THREAD)
                .build();

        return retrofit.create(serviceClass);
    }


    public static <T> T getDownloadService(final ProgressHandler progressHandler, Class<T> serviceClass) {
        // Each report becomes a Message sent to progressHandler and is handled on that handler's
        // Looper; the done flag is not forwarded.
        ProgressListener progressListener = new ProgressListener() {
            @Override
            public void onProgress(long bytesRead, long contentLength, boolean done) {
                Message msg = Message.obtain();
                msg.obj = new AmallLoadBean(bytesRead, contentLength);
                progressHandler.sendMessage(msg);

            }
        };

        // Unlike getService, the base URL has no /api/ segment, and Proxy.NO_PROXY makes the
        // client connect directly, ignoring any system proxy.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(host + "/")
                .client(new okhttp3.OkHttpClient.Builder()
                        .cache(cache(
                                new File(MyApplication.getContext().getExternalCacheDir(), "nwapp_cache"),
                                20 * 1024 * 1024))
                        .addInterceptor(new CaheInterceptor())
                        .addNetworkInterceptor(new Interceptor() {
                            @Override
                            public okhttp3.Response intercept(Chain chain) throws IOException {
                                // This is a network interceptor, so only responses actually
                                // fetched over the network get a wrapped body; a reply served from
                                // the disk cache reports no progress.
                                okhttp3.Response originalResponse = chain.proceed(chain.request());
                                return originalResponse.newBuilder()
                                        .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                                        .build();
                            }
                        })
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(60, TimeUnit.SECONDS)
                        .proxy(Proxy.NO_PROXY)
                        .build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callbackExecutor(MAIN_THREAD)
                .build();

        return retrofit.create(serviceClass);
    }

    public static <T> T getServiceNoApi(Class<T> serviceClass) {
        // Same client as getDownloadService without progress reporting: the host plus "/", a
        // direct connection, and the shared nwapp_cache.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(host + "/")
                .client(new okhttp3.OkHttpClient.Builder()
                        .cache(cache(
                                new File(MyApplication.getContext().getExternalCacheDir(), "nwapp_cache"),
                                20 * 1024 * 1024))
                        .addInterceptor(new CaheInterceptor())
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(60, TimeUnit.SECONDS)
                        .proxy(Proxy.NO_PROXY)
                        .build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callbackExecutor(MAIN_THREAD)
                .build();

        return retrofit.create(serviceClass);
    }

    /**
     * Uses the shared gson, so Timestamp and Double fields decode with the adapters above; null or
     * empty input gives null.
     */
    public static <T> T convert(String value, Class<T> clazz) {
        return gson.fromJson(value, clazz);
    }

    public static <T> T convert(Reader value, Type clazz) {
        return gson.fromJson(value, clazz);
    }

    public static <T> T convert(Reader value, Class<T> clazz) {
        return gson.fromJson(value, clazz);
    }

    public static <T> List<T> convertList(Reader reader, final Class<T> clazz) {
        // Builds ArrayList<clazz> at run time so Gson knows the element type; given only a raw
        // List, objects would decode as generic maps. With clazz Foo, "[{},{}]" yields an
        // ArrayList of two Foo.
        ParameterizedType parameterizedType = new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                return new Type[]{
                        clazz
                };
            }

            @Override
            public Type getRawType() {
                return ArrayList.class;
            }

            @Override
            public Type getOwnerType() {
                return null;
            }
        };

        return gson.fromJson(reader, parameterizedType);
    }

    public static <K, V> Map<K, V> convertMap(Reader reader, final Class<K> keyClazz, final Class<V> valueClazz) {
        // Same approach for Map<K, V>: Gson converts each JSON object key to keyClazz, so with
        // Integer keys {"1":"a"} gives a map with key 1.
        ParameterizedType parameterizedType = new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                return new Type[]{
                        keyClazz,
                        valueClazz
                };
            }

            @Override
            public Type getRawType() {
                return Map.class;
            }

            @Override
            public Type getOwnerType() {
                return null;
            }
        };

        return gson.fromJson(reader, parameterizedType);
    }


    /**
     * 设置缓存
     */
    public static class CaheInterceptor implements Interceptor {

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {

            okhttp3.Request request = chain.request();
            // The rewrite runs here, before the cache is consulted, so requests from all three
            // getters are redirected according to nwapp.server.
            request = request.newBuilder().url(server(request.url().toString())).build();
            // When offline, FORCE_CACHE sets only-if-cached, so a request with no stored reply
            // gets OkHttp's 504 response instead of a network attempt.
            if (!NetUtil.isNetConnected(MyApplication.getContext())) {
                //三天的秒数
                int maxaTime = 60 * 60 * 24 * 3;
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
                return chain.proceed(request)
                        .newBuilder()
                        .removeHeader("Pragma")
                        .removeHeader("Cache-Control")
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + maxaTime)
                        .build();
            } else {
                String cacheControl = request.cacheControl().toString();

                // Online replies are relabelled with max-age=10 seconds. The exemption below is a
                // substring match on the whole URL, query included, so any URL containing one of
                // these fragments goes out without a token.
                int mazAge = 10;
                // 登录、验证码及密码相关的请求不带token
                if (request.url().toString().contains("accountPasswordTypeLogin") ||
                        request.url().toString().contains("message/verifyLogin") ||
                        request.url().toString().contains("message/verify") ||
                        request.url().toString().contains("sign/changePassword") ||
                        request.url().toString().contains("sign/resetPassword") ||
                        request.url().toString().contains("sign/checkPhone")) {

                    return chain.proceed(request)
                            .newBuilder()
                            .removeHeader("Pragma")
                            .removeHeader("Cache-Control")
                            .header("Cache-Control", "public, max-age=" + mazAge)
                            .build();

                } else {

                    // OkHttp rejects a null header value, so this branch needs SpUtil to return a
                    // stored token.
                    String token = SpUtil.getToken(MyApplication.getContext());
                    // Logs only whether a token is present, never its value.
                    Log.e("test", "token:" + (token == null ? "null" : "set"));

                    /**请求体，添加请求头*/
                    return chain.proceed(
                            request.newBuilder()
                                    .header("token", token)
                                    .build())
                            .newBuilder()
                            .removeHeader("Pragma")
                            .removeHeader("Cache-Control")
                            .header("Cache-Control", "public, max-age=" + mazAge)
                            .build();
                }
            }
        }
    }


    /**
     * This Interceptor add all received Cookies to the app DefaultPreferences.
     */
    public static class ReceivedCookiesInterceptor implements Interceptor {

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            // Runs after the response arrives. A reply with no Set-Cookie header leaves the stored
            // set as it was, while one that has them replaces the whole set.
            okhttp3.Response originalResponse = chain.proceed(chain.request());

            if (!originalResponse.headers("Set-Cookie").isEmpty()) {
                HashSet<String> cookies = new HashSet<>();

                for (String header : originalResponse.headers("Set-Cookie")) {
                    cookies.add(header);
                }

                SharedPreferences.Editor cookiePrefEditor = MyApplication.getContext().getSharedPreferences("config", Context.MODE_PRIVATE).edit();
                cookiePrefEditor.putStringSet("cookie", cookies);
                // commit writes synchronously on the thread running the interceptor, so the
                // cookies are stored before the response is returned.
                cookiePrefEditor.commit();
            }

            return originalResponse;
        }
    }

    /**
     * This Interceptor add all stored Cookies to the Request.
     */
    public static class AddCookiesInterceptor implements Interceptor {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            final Request.Builder builder = chain.request().newBuilder();

            SharedPreferences mSharedPreferences = MyApplication.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
            // Reads the set that ReceivedCookiesInterceptor writes under "cookie" in "config".
            // Each entry becomes its own Cookie header, and with nothing stored the request is
            // unchanged.
            HashSet<String> preferences = (HashSet) mSharedPreferences.getStringSet("cookie", null);

            if (preferences != null) {
                for (String cookie : preferences) {
                    builder.addHeader("Cookie", cookie);
                    Log.v("OkHttp", "Adding Header: " + cookie);
                }
            }

            return chain.proceed(builder.build());
        }
    }

}
