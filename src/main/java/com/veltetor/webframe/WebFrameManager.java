package com.veltetor.webframe;

/**
 * The web frame's state that outlives one page: the package of the app that a search suggestion
 * last asked to open by deep link.
 */
public class WebFrameManager {
    private static final WebFrameManager INSTANCE = new WebFrameManager();

    private String deepLinkPackage;

    private WebFrameManager() {
    }

    public static WebFrameManager getInstance() {
        return INSTANCE;
    }

    public void setDeepLinkPackage(String packageName) {
        deepLinkPackage = packageName;
    }

    public void reset() {
        deepLinkPackage = null;
    }
}
