package com.veltetor.webframe;

/**
 * Which pages show the floating voice-search button: the ones a search opened (the load type
 * that ITab.getLoadFromType gives: 1 from the search page, 3 from the address bar's list).
 */
public class FloatSpeechConfig {

    public static boolean isSupported(int loadFromType) {
        return loadFromType == 1 || loadFromType == 3;
    }
}
