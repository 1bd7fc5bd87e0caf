package com.veltetor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * README's start: boots the app under the manifest's Application, launches the launcher activity,
 * prints the texts on screen and writes target/start.png. Robolectric is the host here: it starts
 * the activities the app asks for and taps what a user would tap (-Dstart.agree=true: the consent's
 * agree button, then the screen the app opens is written to target/start-agreed.png).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BrowserApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(RuntimeEnvironment.getApplication(), StartBrowserActivity.class));
        show("start");
        if (!Boolean.getBoolean("start.agree")) {
            return;
        }
        Application app = RuntimeEnvironment.getApplication();
        click(app.getString(R.string.permission_privacyconfig_positiveBtnText));
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            System.out.println("== the app starts " + next);
            if (next.getComponent() == null) {
                continue;
            }
            Activity activity = launch(next);
            ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            if (asked != null) { // the system's permission dialog: the user allows
                System.out.println("== allowed " + java.util.Arrays.toString(asked.requestedPermissions));
                shadowOf(app).grantPermissions(asked.requestedPermissions);
                int[] granted = new int[asked.requestedPermissions.length];
                activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
                settle();
            }
        }
        show("start-agreed");
    }

    private final java.util.List<ActivityController<? extends Activity>> running = new java.util.ArrayList<>();

    /** Starts the activity the intent names and destroys the ones that finished, as the system does. */
    private Activity launch(Intent intent) throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        running.add(controller);
        settle();
        return controller.get();
    }

    private void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<? extends Activity> each : new java.util.ArrayList<>(running)) {
            if (each.get().isFinishing()) {
                each.pause().stop().destroy();
                running.remove(each);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View[] roots() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        View[] roots = new View[names.length];
        for (int i = 0; i < names.length; i++) {
            roots[i] = windows.getRootView(names[i]);
        }
        return roots;
    }

    private static void show(String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // a second passes: frames are drawn
        View[] roots = roots();
        System.out.println("== " + name + ": texts on screen");
        for (View root : roots) {
            printTexts(root);
        }
        // the activity's window first, then the dialogs over it, centred and dimmed behind as a device shows them
        java.util.Arrays.sort(roots, (a, b) -> Boolean.compare(!isActivity(a), !isActivity(b)));
        View screen = roots[0];
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : roots) {
            if (root.getWidth() == 0 || root.getHeight() == 0) {
                continue;
            }
            if (!isActivity(root)) {
                canvas.drawColor(0x99000000);
            }
            canvas.save();
            canvas.translate((screen.getWidth() - root.getWidth()) / 2f, (screen.getHeight() - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restore();
        }
        File png = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + ": screen written to " + png);
    }

    private static boolean isActivity(View root) {
        return ((android.view.WindowManager.LayoutParams) root.getLayoutParams()).type
                == android.view.WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void click(String text) {
        for (View root : roots()) {
            View button = find(root, text);
            if (button != null) {
                button.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        System.out.println("== no \"" + text + "\" on screen");
    }

    private static View find(View view, String text) {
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
}
