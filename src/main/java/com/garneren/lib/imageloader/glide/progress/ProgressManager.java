/*
 * Owns one lazily built OkHttpClient whose network interceptor wraps each response body in a
 * ProgressResponseBody that reports to a single dispatcher. The dispatcher forwards every event to
 * a static list of weakly held listeners. Listeners are added and removed by identity, and entries
 * whose listener has been collected are dropped the next time the dispatcher runs. The client
 * build goes through OkHttp3Aspect.interceptBuilder with a ProgressManagerClosure, whose run calls
 * buildAroundBody0 to perform the builder's build.
 */
package com.garneren.lib.imageloader.glide.progress;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.garneren.lib.asm.app.aop.OkHttp3Aspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ProgressManager {

    /**
     * Built on the first getClient call and reused after that.
     */
    private static OkHttpClient client;
    /**
     * Weak references keep a registered listener from being held alive by this list; the
     * synchronized list guards single calls, while iteration locks the list explicitly.
     */
    private static List<WeakReference<ProgressListener>> listeners = Collections.synchronizedList(new ArrayList<>());

    private ProgressManager() {

    }

    public static OkHttpClient getClient() {
        try {
            if (client == null) {
                OkHttpClient.Builder builder = new OkHttpClient.Builder()
                        .addNetworkInterceptor(new Interceptor() {
                            @Override
                            public Response intercept(Interceptor.Chain chain) throws IOException {
                                Request request = chain.request();
                                Response response = chain.proceed(request);
                                // Each wrapped body carries the request URL so listeners can match
                                // events to their own load; dispatcher is read only when a
                                // response arrives, long after class initialization.
                                return response.newBuilder().body(new ProgressResponseBody(request.url().toString(), response.body(), dispatcher)).build();
                            }
                        });
                // the build() call is routed through the OkHttp aspect
                JoinPoint joinPoint = Factory.makeJP(buildJoinPoint, null, builder);
                OkHttp3Aspect aspect = OkHttp3Aspect.getInstance();
                // The order matters: ProgressManagerClosure reads state[0] as the builder and
                // state[1] as the join point.
                Object[] args = {builder, joinPoint};
                // The build runs through OkHttp3Aspect.interceptBuilder. The closure calls back into
                // buildAroundBody0, which performs the actual build.
                client = (OkHttpClient) aspect.interceptBuilder(new ProgressManagerClosure(args).linkClosureAndJoinPoint(16));
            }
            return client;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Performs the real build; it is reached through ProgressManagerClosure.run.
     */
    static final OkHttpClient buildAroundBody0(OkHttpClient.Builder builder, JoinPoint joinPoint) {
        return builder.build();
    }

    /**
     * Set by the static initializer before any getClient call can use it.
     */
    private static JoinPoint.StaticPart buildJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ProgressManager.java", ProgressManager.class);
        // Describes the method-call join point for OkHttpClient.Builder.build, which returns an
        // OkHttpClient.
        buildJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "build", "okhttp3.OkHttpClient$Builder", "", "", "", "okhttp3.OkHttpClient"), 37);
    }

    public static void addListener(ProgressListener listener) {
        if (listener == null) {
            return;
        }
        // The lookup is by identity, so adding the same listener twice leaves a single entry.
        WeakReference<ProgressListener> refListener = findListenerRef(listener);
        if (refListener == null) {
            listeners.add(new WeakReference<>(listener));
        }
    }

    public static void removeListener(ProgressListener listener) {
        if (listener == null) {
            return;
        }
        WeakReference<ProgressListener> refListener = findListenerRef(listener);
        if (refListener != null) {
            // Removes the exact reference object that was found; WeakReference does not override
            // equals, so List.remove matches it by identity.
            listeners.remove(refListener);
        }
    }

    private static final ProgressListener dispatcher = new ProgressListener() {

        @Override
        public void onProgress(String url, long bytesRead, long totalBytes, boolean isDone, Exception exception) {
            if (listeners == null || listeners.size() == 0) return;
            // Cleared references are removed during the loop. The loop runs over a copy taken
            // under the list's lock.
            List<WeakReference<ProgressListener>> snapshot;
            synchronized (listeners) {
                snapshot = new ArrayList<>(listeners);
            }
            for (WeakReference<ProgressListener> ref : snapshot) {
                ProgressListener listener = ref.get();
                if (listener == null) {
                    // Removing from the live list while looping over the snapshot avoids a
                    // ConcurrentModificationException.
                    listeners.remove(ref);
                } else {
                    // Listeners run outside the lock and get events for every URL, so a listener
                    // can remove itself, as GlideRequest's does, without touching the list being
                    // looped.
                    listener.onProgress(url, bytesRead, totalBytes, isDone, exception);
                }
            }
        }
    };

    private static WeakReference<ProgressListener> findListenerRef(ProgressListener l) {
        if (l == null) {
            return null;
        }
        // This size check is made before taking the lock and only skips the search.
        if (listeners == null || listeners.size() == 0) {
            return null;
        }
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                WeakReference<ProgressListener> listenerRef = listeners.get(i);
                ProgressListener listener = listenerRef.get();
                // Compares with ==, so a cleared reference never matches.
                if (listener == l) {
                    return listenerRef;
                }
            }
        }
        return null;
    }

    // rethrows checked exceptions from the aspect advice unchanged
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
