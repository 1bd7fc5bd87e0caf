// Stand-in for the open ad SDK, which no registry serves: only the members that the adapters in
// com.belratia.sdk.adapter call. No ad ever fills here.
package com.bytedance.sdk.openadsdk;

import java.util.List;

/** The listeners of ad loads; each one is told a(code, message) when no ad comes. */
public interface q {

    void a(int errorCode, String message);

    /** Banner ads. */
    interface a extends q {
        void a(v banner);
    }

    /** Draw feed ads. */
    interface b extends q {
        void a(List<z> ads);
    }

    /** Feed ads. */
    interface c extends q {
        void a(List<aa> ads);
    }

    /** Full-screen video ads: loaded, then cached. */
    interface d extends q {
        void a();

        void a(ab ad);
    }

    /** Interaction ads. */
    interface e extends q {
        void a(af ad);
    }

    /** Native ads. */
    interface f extends q {
        void a(List<ag> ads);
    }

    /** Native express ads (also banner, draw and interaction express ads). */
    interface g extends q {
        void a(List<ah> ads);
    }

    /** Reward video ads: loaded, then cached. */
    interface h extends q {
        void a();

        void a(ai ad);
    }

    /** Splash ads: loaded, or timed out. */
    interface i extends q {
        void a();

        void a(ak ad);
    }
}
