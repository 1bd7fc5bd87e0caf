package com.veltetor.homepages;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.lzy.okgo.OkGo;
import com.veltetor.AppLaunch;
import com.veltetor.rules.RulesTestSupport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * What the home page's tests from the start share: the app's server on loopback, answering the
 * JSON put in {@link #answers} for a path that holds its key (any other path: 404), and the
 * fragment shown in an activity.
 */
class HomeHost extends AppLaunch {
    final MockWebServer server = new MockWebServer();
    final Map<String, String> answers = new HashMap<>();
    /** Files (pictures) answered for a path that holds the key. */
    final Map<String, byte[]> files = new HashMap<>();
    /** The paths the app has asked for. */
    final List<String> asked = new CopyOnWriteArrayList<>();

    HomeHost() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                asked.add(request.getPath());
                for (Map.Entry<String, byte[]> file : files.entrySet()) {
                    if (request.getPath().contains(file.getKey())) {
                        return new MockResponse().setBody(new Buffer().write(file.getValue()));
                    }
                }
                for (Map.Entry<String, String> answer : answers.entrySet()) {
                    if (request.getPath().contains(answer.getKey())) {
                        return new MockResponse().setBody(answer.getValue());
                    }
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        routeTo(server);
    }

    /** Waits until the app has asked for a path that holds this and has taken every answer. */
    void waitForAnswer(String path) throws Exception {
        RulesTestSupport.waitFor(() -> {
            for (String each : asked) {
                if (each.contains(path)) {
                    return OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0;
                }
            }
            return false;
        });
        settle();
    }

    static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isVisible()) {
                return type.cast(fragment);
            }
        }
        return null;
    }
}
