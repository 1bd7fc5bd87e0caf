// Stand-in for the news SDK's interface package, which no registry serves: only the members the browser calls.
package com.common.interactive.api;

/** The browser's no-picture setting: 1 off, 2 on, 3 Wi-Fi only. */
public interface IStarNoPictureListener {
    int isNoPicture();

    boolean setNoPictureStatus(int model);
}
