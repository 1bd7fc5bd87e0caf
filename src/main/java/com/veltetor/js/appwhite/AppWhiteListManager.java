package com.veltetor.js.appwhite;

import android.content.Context;
import android.text.TextUtils;

import com.veltetor.base.executor.BackgroundExecutor;
import com.veltetor.compats.CompatBrowser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The app jump white list: the app schemes that a page may open without asking, one a line in
 * the rule file that AppWhiteManager saves.
 */
public class AppWhiteListManager {

    static final String FILE_NAME = "appwhiterules.txt";

    private static final List<String> rules = new ArrayList<>();

    public static void init() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                load();
            }
        });
    }

    static void load() {
        Context context = CompatBrowser.getApplication();
        if (context == null) {
            return;
        }
        List<String> loaded = new ArrayList<>();
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(context.openFileInput(FILE_NAME)));
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (!TextUtils.isEmpty(line) && !loaded.contains(line)) {
                    loaded.add(line);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        synchronized (rules) {
            rules.clear();
            rules.addAll(loaded);
        }
    }
}
