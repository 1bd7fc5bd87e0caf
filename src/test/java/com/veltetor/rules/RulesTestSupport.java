package com.veltetor.rules;

import android.app.Application;
import android.os.Looper;

import com.veltetor.compats.CompatBrowser;
import com.veltetor.compats.ISoLoader;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockWebServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * For the tests of the rules, white sites, switch list and blacklist: the application, a client
 * that sends the app's hosts to a MockWebServer, and waiting on background work.
 */
public class RulesTestSupport extends CompatBrowser {

    public static void setApplication() {
        sApplication = RuntimeEnvironment.getApplication();
    }

    /** A client that sends every request to the server, keeping its path and query. */
    public static OkHttpClient clientTo(final MockWebServer server) {
        return new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                HttpUrl target = request.url().newBuilder().scheme("http")
                        .host(server.getHostName()).port(server.getPort()).build();
                return chain.proceed(request.newBuilder().url(target).build());
            }
        }).build();
    }

    /** Runs the main looper until the condition holds; fails after a minute (a loaded machine is slow). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    public static boolean fileExists(String name) {
        return RuntimeEnvironment.getApplication().getFileStreamPath(name).exists();
    }

    @Override
    public ISoLoader getPlayerSoLoader() {
        return null;
    }
}
