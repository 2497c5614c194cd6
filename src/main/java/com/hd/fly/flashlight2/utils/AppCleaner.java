/*
 * Runs torch flashes on a fresh thread per call, with a volatile running flag and the thread
 * reference shared under the class lock. flash looks up the first camera with a flash unit and
 * toggles its torch in a loop of sleeps, then calls back. setRunning(false) both clears the flag
 * and interrupts the thread, which turns the torch off and returns without a callback.
 */
package com.hd.fly.flashlight2.utils;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

/**
 * Flashes the camera torch. One flash runs at a time, on its own thread.
 */
public class AppCleaner {

    /**
     * onFinished runs on the flash thread, not the main thread, so UI work there must be posted.
     */
    public interface Callback {
        void onFinished();
    }

    /**
     * Volatile because the caller's thread writes it while the flash thread reads it each loop.
     */
    private static volatile boolean running;
    /**
     * Read and written only inside the synchronized methods, which lock the class.
     */
    private static Thread flashThread;

    /**
     * Turns the torch on for openMs and off for closeMs, times times, then calls
     * callback.onFinished() on the flash's thread. With no camera that has a flash the timing
     * still runs. setRunning(false) stops it at once, torch off, with no callback, so a cancelled
     * flash never reports over one started after it.
     */
    public static synchronized void flash(Context context, final int times, final long openMs, final long closeMs,
                                          final Callback callback) {
        // The application context keeps the camera manager from holding on to the caller's
        // activity.
        final CameraManager manager = (CameraManager) context.getApplicationContext().getSystemService(Context.CAMERA_SERVICE);
        // Set before the thread starts, so the first check in the loop passes.
        running = true;
        flashThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String cameraId = findFlashCamera(manager);
                try {
                    // For example, times 3, openMs 200 and closeMs 300 take about 1.5 seconds
                    // before the callback; times 0 calls back at once.
                    for (int i = 0; i < times && running; i++) {
                        setTorch(manager, cameraId, true);
                        Thread.sleep(openMs);
                        setTorch(manager, cameraId, false);
                        Thread.sleep(closeMs);
                    }
                } catch (InterruptedException e) {
                    // An interrupt can land during either sleep, possibly with the torch on, so it
                    // is switched off before returning.
                    setTorch(manager, cameraId, false);
                    return;
                }
                callback.onFinished();
            }
        });
        flashThread.start();
    }

    /**
     * true only sets the flag; false also interrupts the current flash and forgets its thread.
     */
    public static synchronized void setRunning(boolean isRunning) {
        running = isRunning;
        if (!isRunning && flashThread != null) {
            flashThread.interrupt();
            flashThread = null;
        }
    }

    /**
     * Returns the first camera id whose FLASH_INFO_AVAILABLE is true, or null when none has a
     * flash or the camera list cannot be read.
     */
    private static String findFlashCamera(CameraManager manager) {
        try {
            for (String id : manager.getCameraIdList()) {
                if (Boolean.TRUE.equals(manager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    return id;
                }
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void setTorch(CameraManager manager, String cameraId, boolean on) {
        // With no flash camera each call does nothing, so flash still sleeps through its timing
        // and calls back.
        if (cameraId == null) {
            return;
        }
        try {
            manager.setTorchMode(cameraId, on);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }
}
