package com.veltetor.soload;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The video player's native libraries: whatever libraries its zip holds. */
public class PlayerLoader extends PluginLoader {

    public static final String PLAYER_SO_VERSION = "1";

    private static PlayerLoader playerLoader;

    private PlayerLoader() {
        init(SoLoadHelper.getContext(), "player", PLAYER_SO_VERSION);
    }

    public synchronized static PlayerLoader getPlayerLoader() {
        if (playerLoader == null) {
            playerLoader = new PlayerLoader();
        }
        return playerLoader;
    }

    @Override
    public List<String> getLoadLibs() {
        List<String> libs = new ArrayList<>();
        String[] names = new File(libPath).list();
        if (names != null) {
            for (String name : names) {
                if (name.endsWith(".so")) {
                    libs.add(name);
                }
            }
        }
        return libs;
    }

    @Override
    List<String> getAdapteCpuTypes() {
        return Arrays.asList("armeabi", "armeabi-v7a", "arm64-v8a", "x86", "x86_64");
    }
}
