// Stand-in for OkGo's StorageException (com.lzy.okgo.exception), which no registry serves: a download
// could not be written to its folder.
package com.lzy.okgo.exception;

public class StorageException extends Exception {
    public StorageException(String message) {
        super(message);
    }
}
