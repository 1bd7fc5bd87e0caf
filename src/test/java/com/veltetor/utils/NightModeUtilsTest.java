package com.veltetor.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltetor.R;
import com.veltetor.rules.RulesTestSupport;
import com.veltetor.view.NightChangeView;
import com.veltetor.webframe.BrowserSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NightModeUtilsTest {

    @Before
    public void setUp() {
        RulesTestSupport.setApplication();
    }

    @Test
    public void choosingNightInThePopupTurnsNightModeOnAndClosesIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(BrowserSettings.getInstance().isNightMode());

        NightModeUtils.showNightModePopup(activity);
        shadowOf(Looper.getMainLooper()).idle();
        NightChangeView chooser = findChooser();
        assertNotNull(chooser);

        String night = activity.getString(R.string.menu_night_mode);
        findText(chooser, night).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(BrowserSettings.getInstance().isNightMode());
        assertFalse(chooser.isAttachedToWindow());
    }

    /** The chooser among the root views of the windows shown. */
    private static NightChangeView findChooser() throws Exception {
        Object windows = ReflectionHelpers.callStaticMethod(Class.forName("android.view.WindowManagerGlobal"), "getInstance");
        java.util.List<View> roots = ReflectionHelpers.getField(windows, "mViews");
        for (View root : roots) {
            View found = find(root, null);
            if (found != null) {
                return (NightChangeView) found;
            }
        }
        return null;
    }

    private static View findText(View root, String text) {
        return find(root, text);
    }

    /** The NightChangeView under root (text null), or the TextView showing text. */
    private static View find(View view, String text) {
        if (text == null ? view instanceof NightChangeView
                : view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
