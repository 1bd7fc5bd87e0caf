// Stand-in for the news SDK's interface package, which no registry serves: only the members the browser calls.
package com.common.interactive.api;

/** Told when the user changes the font size in the news pages (0 to 4). */
public interface IStarNewsChangeFontSizeByUserCallback {
    void onChangeFontSize(int progress);
}
