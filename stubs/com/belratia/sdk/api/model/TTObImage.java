// Stand-in for the ad SDK's public API, which no registry serves: the types that the adapters in
// com.belratia.sdk.adapter implement or return, with the members they use.
package com.belratia.sdk.api.model;

/** An image of an ad: its size and address. */
public class TTObImage {

    private final int width;
    private final int height;
    private final String imageUrl;

    public TTObImage(int width, int height, String imageUrl) {
        this.width = width;
        this.height = height;
        this.imageUrl = imageUrl;
    }
}
