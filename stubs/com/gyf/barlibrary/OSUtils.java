// Stand-in for ImmersionBar's OSUtils (com.gyf.barlibrary), which no registry serves: tells Flyme 4
// and later from the build's display id.
package com.gyf.barlibrary;

import android.os.Build;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OSUtils {

    public static boolean isFlymeOS4Later() {
        String display = Build.DISPLAY == null ? "" : Build.DISPLAY.toLowerCase(Locale.ROOT);
        if (!display.contains("flyme")) {
            return false;
        }
        Matcher version = Pattern.compile("(\\d+)").matcher(display);
        return version.find() && Integer.parseInt(version.group(1)) >= 4;
    }
}
