package com.veltetor.download.ui;

import java.io.File;

/**
 * A file or folder of the download directory, with the number of entries a folder holds.
 */
public class FileEntry {
    private File file;
    private int childCount;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }
}
