package com.veltetor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * README's start: boots the app under the manifest's Application, launches the launcher activity,
 * prints the texts on screen and writes target/start.png. With -Dstart.agree=true it taps the
 * consent's agree button and Robolectric plays the host (AppLaunch); the screen the app comes to
 * is printed and written to target/start-agreed.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BrowserApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppLaunch host = new AppLaunch();
        host.launch(null);
        show("start");
        if (Boolean.getBoolean("start.agree")) {
            host.click(host.app.getString(R.string.permission_privacyconfig_positiveBtnText));
            host.follow();
            show("start-agreed");
        }
    }

    private static void show(String name) throws Exception {
        System.out.println("== " + name + ": texts on screen\n" + AppLaunch.texts());
        // the activity's window first, then the dialogs over it, centred and dimmed behind as a device shows them
        List<View> roots = AppLaunch.windows();
        roots.sort((a, b) -> Boolean.compare(!isActivity(a), !isActivity(b)));
        View screen = roots.get(0);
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
        return ((WindowManager.LayoutParams) root.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
    }
}
