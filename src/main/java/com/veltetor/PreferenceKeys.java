package com.veltetor;

/**
 * The names of the app's preference keys, shared by the classes that implement it.
 */
public interface PreferenceKeys {
}
