package com.veltetor.assoc;

/**
 * Ad facts of the association (suggestion) list for the statistics events.
 */
public class AdInfoUtils {

    /**
     * Of the suggestion rows only the recommended row (type 7) is an ad: it has an ad source and
     * a picture id. Every other type has neither, so callers report no ad show for it.
     */
    public static class SuggestAdUtils {
        private static final int TYPE_RECOMMEND = 7;

        public static String getAdSource(int type) {
            return type == TYPE_RECOMMEND ? "operate" : "";
        }

        public static String getPicId(int type) {
            return type == TYPE_RECOMMEND ? "recommend" : "";
        }
    }
}
