// Stand-in for the user-centre sign-in SDK, which no registry serves: only the members the browser calls.
package com.usercenter2345.listener;

import android.widget.ImageView;

/** The app's image loader, used by the SDK's screens. */
public interface ImageLoaderListener {
    void loadImage(ImageView imageView, String url);
}
