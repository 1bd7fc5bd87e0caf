/*
 * Saves a Bundle of browser state to a parcel file in the app cache directory, then reads it back
 * on a later launch and passes it to HomeController.restoreState. initialize creates a single
 * instance bound to one controller. startRestore reads the file on a background thread.
 * applyRestoredState waits on this object's monitor until that read ends, or reads synchronously
 * if no restore was started, then passes the Bundle (possibly null) to the controller. saveState
 * writes to a ".journal" file and renames it over the state file rather than writing the state
 * file in place. Reading is gated by shouldRestore, which checks settings and two preferences.
 */
package com.veltetor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.util.Log;

import com.veltetor.base.executor.BackgroundExecutor;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.webframe.BrowserSettings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 崩溃恢复
 */
public class CrashRecovery {
    private static final boolean ENABLED = false;
    private static final String TAG = "BrowserCrashRecovery";
    private static final String STATE_FILE_NAME = "browser_state.parcel";
    private static final long POLL_INTERVAL_MS = 500;
    private static final int BUFFER_SIZE = 4096;
    private static final long MAX_STATE_AGE_MS = 3 * 60 * 1000; // three mins
    private static final int STATE_IDLE = 1;
    private static final int STATE_SAVING = 2;
    private static final int STATE_RESTORED = 3;
    /**
     * The field is volatile because initialize uses double-checked locking on it.
     */
    private static volatile CrashRecovery instance;

    /**
     * restoreInProgress and restoreDone are guarded by this object's monitor. applyRestoredState
     * waits on that monitor, and the background read wakes it with notifyAll.
     */
    private boolean restoreInProgress = false;
    private boolean restoreDone = false;
    private HomeController controller;
    /**
     * Holds the read result between startRestore and applyRestoredState. It is cleared after being
     * applied, so the state is handed over once.
     */
    private Bundle savedState = null;
    private Handler handler;

    private CrashRecovery(HomeController controller) {
        this.controller = controller;
        // The no-argument Handler constructor needs a Looper on the current thread, so initialize
        // must first be called from such a thread.
        handler = new Handler();
    }

    /**
     * Returns null before initialize and after release; nothing here creates the instance lazily.
     */
    public static CrashRecovery getInstance(){
        return instance;
    }

    private synchronized Bundle readSavedState() {
        if (!shouldRestore()) {
            return null;
        }

        // The settings restore flag is cleared before the file is read, whatever the read's
        // outcome.
        BrowserSettings.getInstance().setRestoreState(false);

        Parcel state = Parcel.obtain();
        FileInputStream fis = null;
        File file = null;
        try {
            file = new File(CompatBrowser.getApplication().getCacheDir(), STATE_FILE_NAME);
            fis = new FileInputStream(file);

            int nread = 0;
            byte[] buffer = new byte[4096];
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The whole file is buffered in memory in 4096-byte chunks until read stops returning
            // a positive count.
            while ((nread = fis.read(buffer)) > 0) {
                bos.write(buffer, 0, nread);
            }

            byte[] strStateP = bos.toByteArray();
            state.unmarshall(strStateP, 0, strStateP.length);
            // unmarshall leaves the data position at the end, so it is reset to 0 before
            // readBundle. An empty Bundle is treated the same as none.
            state.setDataPosition(0);
            Bundle bundle = state.readBundle(getClass().getClassLoader());
            if (bundle == null || bundle.isEmpty()) {
                return null;
            }

            return bundle;

        } catch (FileNotFoundException fnfe) {
            // Not an error, simply continue
        } catch (Throwable e) {
            Log.w(TAG, "Failed to recover state!", e);
        } finally {
            // The Parcel is recycled on every path, including the early returns inside the try.
            state.recycle();

            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }

        return null;
    }

    /**
     * "should_restore_state" defaults to false and is set to true on the first call, but that call
     * still returns false. For example, on a fresh install the first launch never restores; later
     * calls restore only if settings allow it, browsing is not private, and "recovery_app"
     * (default true) holds.
     */
    private boolean shouldRestore(){

        BrowserSettings browserSettings = BrowserSettings.getInstance();
        boolean restoreRecent = PreferenceUtils.getBoolean(CompatBrowser.getApplication(),
                "should_restore_state", false);
        if (!restoreRecent) {
            PreferenceUtils.putBoolean(CompatBrowser.getApplication(), "should_restore_state", true);
        }

        return browserSettings.isRestoreEnabled()
                && !BrowserSettings.getInstance().isPrivateBrowsing()
                && PreferenceUtils
                .getBoolean(CompatBrowser.getApplication(), "recovery_app", true) && restoreRecent;
    }

    public void startRestore() {
        synchronized (this) {
            // Only one background read runs at a time; a call made while one is pending returns
            // immediately.
            if (restoreInProgress) {
                return;
            }
            restoreInProgress = true;
        }

        BackgroundExecutor.execute(new Runnable() {
            public void run() {
                savedState = readSavedState();
                synchronized (CrashRecovery.this) {
                    restoreInProgress = false;
                    // restoreDone stays true, so later applyRestoredState calls do not read the
                    // file again.
                    restoreDone = true;
                    CrashRecovery.this.notifyAll();
                }
            }
        });
    }

    public void clearSavedState() {
        BackgroundExecutor.execute(new Runnable() {
            public void run() {
                // Only the main state file is deleted here, on a background thread; a leftover
                // ".journal" file is not touched.
                File file = new File(CompatBrowser.getApplication().getCacheDir(), 
                        STATE_FILE_NAME);
                if (file.exists()) {
                    file.delete();
                }
            }
        });
    }

    public static CrashRecovery initialize(HomeController controller) {
        // Only the first caller's controller is kept; later calls return the existing instance and
        // ignore their argument.
        if (instance == null) {
            synchronized (CrashRecovery.class) {
                if (instance == null) {
                    instance = new CrashRecovery(controller);
                }
            }
        }
        return instance;
    }

    /**
     * After release, anyone still holding this object skips restoreState because controller is
     * null.
     */
    public void release(){
        instance = null;
        controller = null;
    }

    public synchronized void applyRestoredState(Intent intent) {
        // wait sits in a loop so spurious wakeups are handled. Interrupts are swallowed and the
        // wait continues.
        while (restoreInProgress) {
            try {
                wait();
            } catch (InterruptedException e) {
            }
        }
        if (!restoreDone) {
            // If startRestore was never called, the file is read here on the caller's thread.
            savedState = readSavedState();
        }
        if (controller != null) {
            controller.restoreState(savedState, intent);
        }
        savedState = null;
    }

    /**
     * saveState and readSavedState both lock this object, so on one instance a save and a read
     * never overlap.
     */
    public synchronized void saveState(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        Parcel state = Parcel.obtain();
        FileOutputStream fos = null;

        try {
            bundle.writeToParcel(state, 0);

            File journalFile = new File(CompatBrowser.getApplication().getCacheDir(), STATE_FILE_NAME + ".journal");
            fos = new FileOutputStream(journalFile);
            fos.write(state.marshall());

            File stateFile = new File(CompatBrowser.getApplication().getCacheDir(), STATE_FILE_NAME);

            // If the rename fails, the old state file is deleted and the rename is tried once
            // more; the result of that second try is not checked.
            boolean success = journalFile.renameTo(stateFile);
            if (!success) {
                stateFile.delete();
                journalFile.renameTo(stateFile);
            }
        } catch (Throwable throwable) {
            // Any failure is logged at info level and swallowed.
            Log.i(TAG, "Failed to save persistent state", throwable);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            state.recycle();
        }

    }
}
