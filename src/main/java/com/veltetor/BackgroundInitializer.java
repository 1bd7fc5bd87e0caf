package com.veltetor;

/**
 * The start-up work of Browser's "initThread" that goes before the colour matrix, push and
 * statistics. No file of the program hands it a task of its own: each part it starts is
 * started where it is named (Browser.initCommon, AppInitUtils, BrowserActivityHelper).
 */
public class BackgroundInitializer {

    public static void init() {
    }
}
