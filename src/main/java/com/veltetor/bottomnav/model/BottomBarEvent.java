package com.veltetor.bottomnav.model;

/**
 * Posted on the bus when the bottom bar's items have been loaded anew.
 */
public class BottomBarEvent {
}
