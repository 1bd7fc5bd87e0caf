package com.veltetor.bottomnav.navbargroup;

/**
 * The home bottom bar's style as the home screen reads and sets it: 2 while the news page is
 * collapsed, 10002 while it is expanded.
 */
public interface IBottomNavTabService {
    int getBottomBarStyle();

    void updateBottomNavBarStyle(int style);
}
