package com.veltetor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.veltetor.rules.RulesTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Plays the host for tests that run the app from its start (under
 * {@code @Config(application = BrowserApplication.class)}): launches the launcher, taps what a user
 * taps, starts each activity the app asks for, allows the permissions it requests and destroys
 * what finishes, as the system would. Such a test class is named {@code *AppTest}: the pom runs
 * each in a fresh JVM, as each start of the app is a fresh process, so a started app's singletons
 * reach no other test; it also names {@code @GraphicsMode(NATIVE)}. One app start a test method.
 */
public class AppLaunch {
    /** A server's answer to every request that a test doesn't serve: the app's requests at its start don't wait. */
    public static final Dispatcher NOT_FOUND = new Dispatcher() {
        @Override
        public MockResponse dispatch(RecordedRequest request) {
            return new MockResponse().setResponseCode(404);
        }
    };

    public final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> running = new ArrayList<>();
    private final Set<ShadowActivity.PermissionsRequest> answered = Collections.newSetFromMap(new IdentityHashMap<>());
    /** The user refuses the permissions the app asks for. */
    public boolean refusePermissions;

    /** The device's storage is mounted, with room on it. */
    public AppLaunch() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
    }

    /** The app's requests go to this local server, whatever host they name. */
    public static void routeTo(MockWebServer server) {
        OkGo.getInstance().setOkHttpClient(RulesTestSupport.clientTo(server));
    }

    /** Starts a local server that answers every request with an empty JSON object, and routes the app's requests to it. */
    public static MockWebServer serveEmptyJson() throws java.io.IOException {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{}");
            }
        });
        server.start();
        routeTo(server);
        return server;
    }

    /** A fresh install's first start: the consent is agreed to and the browser comes up. */
    public BrowserActivity startBrowser() throws Exception {
        launch(null);
        click(app.getString(R.string.permission_privacyconfig_positiveBtnText));
        return (BrowserActivity) follow();
    }

    /** Launches StartBrowserActivity with this intent (null: the launcher's MAIN intent). */
    public Activity launch(Intent intent) throws Exception {
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        }
        if (intent.getComponent() == null) {
            intent.setClass(app, StartBrowserActivity.class);
        }
        return start(intent);
    }

    /** Starts each activity the app has asked for, in turn; returns the one on top when none is left to start. */
    public Activity follow() throws Exception {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                continue; // the system's own screens (the permission dialog is answered below)
            }
            start(next);
        }
        return running.isEmpty() ? null : running.get(running.size() - 1).get();
    }

    private Activity start(Intent intent) throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        running.add(controller);
        settle();
        return controller.get();
    }

    /** Runs the service of this class that the app asked to start, as the system would; false when none was asked for. */
    public boolean runService(Class<? extends Service> type) {
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                Robolectric.buildService(type, next).create().startCommand(0, 1);
                return true;
            }
        }
        return false;
    }

    /** The system's permission dialog: the user allows what a running activity asked for. */
    private void allowAskedPermissions() {
        for (ActivityController<? extends Activity> each : new ArrayList<>(running)) {
            ShadowActivity.PermissionsRequest asked = shadowOf(each.get()).getLastRequestedPermission();
            if (asked != null && answered.add(asked)) {
                int[] results = new int[asked.requestedPermissions.length];
                if (refusePermissions) {
                    Arrays.fill(results, PackageManager.PERMISSION_DENIED);
                } else {
                    shadowOf(app).grantPermissions(asked.requestedPermissions);
                }
                each.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
                settle();
            }
        }
    }

    /** Runs what is due on the main thread, lets a second pass (frames, short delays), answers permission requests and destroys finished activities. */
    public void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        allowAskedPermissions();
        for (ActivityController<? extends Activity> each : new ArrayList<>(running)) {
            if (each.get().isFinishing()) {
                each.pause().stop().destroy();
                running.remove(each);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app goes to the background (its state saved) and its process dies: every activity is destroyed. */
    public void kill() {
        for (ActivityController<? extends Activity> each : running) {
            each.pause().stop().saveInstanceState(new android.os.Bundle()).destroy();
        }
        running.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The root views of the windows on screen: activities and the dialogs over them. */
    public static List<View> windows() {
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        List<View> roots = new ArrayList<>();
        for (String name : global.getViewRootNames()) {
            roots.add(global.getRootView(name));
        }
        return roots;
    }

    /** The texts shown in the windows on screen, one a line. */
    public static String texts() {
        StringBuilder all = new StringBuilder();
        for (View root : windows()) {
            all.append(texts(root));
        }
        return all.toString();
    }

    /** The texts shown under this view, one a line. */
    public static String texts(View view) {
        StringBuilder all = new StringBuilder();
        collectTexts(view, all);
        return all.toString();
    }

    private static void collectTexts(View view, StringBuilder all) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), all);
            }
        }
    }

    /** Taps the shown view whose text this is (or its clickable parent, or its list row); false when none shows it. */
    public boolean click(String text) {
        for (View root : windows()) {
            View found = find(root, text);
            if (found != null) {
                View row = found;
                while (!row.isClickable() && row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
                    row = (View) row.getParent();
                }
                if (row.getParent() instanceof AdapterView) { // a list row: the list hears the tap
                    AdapterView<?> list = (AdapterView<?>) row.getParent();
                    int position = list.getPositionForView(row);
                    list.performItemClick(row, position, list.getItemIdAtPosition(position));
                } else {
                    row.performClick();
                }
                settle();
                return true;
            }
        }
        return false;
    }

    /** Long-presses the shown list row whose text this is; false when none shows it. */
    public boolean longClick(String text) {
        for (View root : windows()) {
            View row = find(root, text);
            while (row != null && row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
                row = (View) row.getParent();
            }
            if (row != null && row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
                settle();
                return true;
            }
        }
        return false;
    }

    /** The web page shown in the activity. */
    public static WebView webView(Activity activity) {
        List<View> views = new ArrayList<>();
        views.add(activity.getWindow().getDecorView());
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (view instanceof WebView && view.isShown()) {
                return (WebView) view;
            }
            for (int j = 0; view instanceof ViewGroup && j < ((ViewGroup) view).getChildCount(); j++) {
                views.add(((ViewGroup) view).getChildAt(j));
            }
        }
        return null;
    }

    /** Taps the shown view with this id; false when none shows. */
    public boolean click(int id) {
        for (View root : windows()) {
            View found = root.findViewById(id);
            if (found != null && found.isShown()) {
                found.performClick();
                settle();
                return true;
            }
        }
        return false;
    }

    /** The shown view under this one with this text, or null. */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first shown view under this one of this type, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
