// Stand-in for the open ad SDK, which no registry serves: only the members that the adapters in
// com.belratia.sdk.adapter call. No ad ever fills here.
package com.bytedance.sdk.openadsdk;

/** An ad request: what the slot asks for. Built with a_2. */
public class a {

    private String codeId;
    private boolean supportDeepLink;
    private int imgAcceptedWidth;
    private int imgAcceptedHeight;
    private float expressViewAcceptedWidth;
    private float expressViewAcceptedHeight;
    private int adCount;
    private String mediaExtra;
    private int nativeAdType;
    private int orientation;
    private int rewardAmount;
    private String rewardName;
    private String userId;

    public static class a_2 {

        private final a request = new a();

        public a_2 a(String codeId) {
            request.codeId = codeId;
            return this;
        }

        public a_2 a(boolean supportDeepLink) {
            request.supportDeepLink = supportDeepLink;
            return this;
        }

        public a_2 a(int width, int height) {
            request.imgAcceptedWidth = width;
            request.imgAcceptedHeight = height;
            return this;
        }

        public a_2 a(float width, float height) {
            request.expressViewAcceptedWidth = width;
            request.expressViewAcceptedHeight = height;
            return this;
        }

        public a_2 a(int adCount) {
            request.adCount = adCount;
            return this;
        }

        public a_2 c(String mediaExtra) {
            request.mediaExtra = mediaExtra;
            return this;
        }

        public a_2 d(int nativeAdType) {
            request.nativeAdType = nativeAdType;
            return this;
        }

        public a_2 c(int orientation) {
            request.orientation = orientation;
            return this;
        }

        public a_2 b(int rewardAmount) {
            request.rewardAmount = rewardAmount;
            return this;
        }

        public a_2 d(String userId) {
            request.userId = userId;
            return this;
        }

        public a_2 b(String rewardName) {
            request.rewardName = rewardName;
            return this;
        }

        public a a() {
            return request;
        }
    }
}
