// Stand-in for the tfedu camera library's CameraManager (own library, not served): the camera is a
// device. No picture comes from a lens here: takePhoto hands over the image file that the run provides,
// named by the system property "camera.photo" (a test or the start command sets it).
package com.tfedu.camera.view;

import android.app.Application;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;

/** The back camera's preview, flash and shots. */
public final class CameraManager {
    /** System property naming the image file a shot hands over. */
    public static final String PHOTO_PROPERTY = "camera.photo";
    private static CameraManager instance;
    private Camera camera;
    private int cameraType;
    private int cameraFlash;

    private CameraManager() {
    }

    public static synchronized CameraManager getInstance(Application app) {
        if (instance == null) {
            instance = new CameraManager();
        }
        return instance;
    }

    /** 0 photo, 1 photo and video. */
    public void setCameraType(int cameraType) {
        this.cameraType = cameraType;
    }

    public boolean isSupportFlashCamera() {
        return false;
    }

    public boolean isSupportFrontCamera() {
        return false;
    }

    /** 0 off, 1 on, 2 auto. */
    public int getCameraFlash() {
        return cameraFlash;
    }

    public void changeCameraFlash(SurfaceTexture surface, int width, int height) {
        cameraFlash = (cameraFlash + 1) % 3;
    }

    public void openCamera(SurfaceTexture surface, int width, int height) {
        if (camera == null) {
            camera = Camera.open();
        }
    }

    public void closeCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public void restartPreview() {
    }

    /** Hands the provided image file's bytes to the callback on the main thread, as a JPEG shot does. */
    public void takePhoto(final Camera.PictureCallback callback) {
        final String path = System.getProperty(PHOTO_PROPERTY);
        if (path == null || camera == null) {
            return;
        }
        final Camera shot = camera;
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                callback.onPictureTaken(Files.readAllBytes(new File(path).toPath()), shot);
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
        });
    }

    public void handleZoom(boolean zoomIn) {
    }

    public void handleFocusMetering(float x, float y) {
    }
}
