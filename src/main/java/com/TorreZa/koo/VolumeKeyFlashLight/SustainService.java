/*
 * The torch stays on for as long as this service runs. onCreate takes a partial wake lock, opens
 * the back camera, switches to torch mode and stores Status "On". onDestroy turns the torch off,
 * releases the lock and the camera, and stores "Off". MainActivity and MButtonReceiver turn the
 * light on and off by starting and stopping this service.
 */
package com.TorreZa.koo.VolumeKeyFlashLight;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.util.Log;

import java.io.IOException;

public class SustainService extends Service {

    private Camera camera;

    private Camera.Parameters params;

    private boolean isFlashOn;

    private PowerManager.WakeLock wl;

    public SustainService() {
    }

    @Override
    public void onCreate() {
        // Partial wake lock acquired with no timeout; onDestroy releases it.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakelockTag");
        wl.acquire();

        // Reloads the map from the file first; each write saves the whole map, so this keeps keys
        // that other components stored.
        sInform.ReadInformInternal(this);
        getCamera();
        turnOnFlash();
        // Status becomes "On" whether or not the camera opened and the torch came on.
        sInform.WriteFileInternal(this,"Status","On");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Turns the torch off first, so the second turnOffFlash call below finds isFlashOn false
        // and does nothing.
        turnOffFlash();
        wl.release();

        // Status "Off" is written even if the camera never opened, so the next key press starts
        // the service again. Releasing frees the camera for the next getCamera call.
        sInform.WriteFileInternal(this, "Status", "Off");
        if(camera != null){
            Log.d("torchdev","Off");
            turnOffFlash();
            camera.release();
            camera = null;
        }


    }



        /**
         * Opens the back camera once and caches its parameters; on a RuntimeException camera stays
         * null.
         */
        public void getCamera() {
            if (camera == null) {
                try {
                    camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
                    Log.d("torchdev", "Camera open");
                    params = camera.getParameters();
                    Log.d("torchdev", "Camera Loaded");
                } catch (RuntimeException e) {
                    Log.d("torchdev", "getCameraError");
                }
            }
        }


    /**
     * Needs getCamera to have succeeded, otherwise it logs and returns. The preview runs on a new
     * SurfaceTexture with torch mode set.
     */
    public void turnOnFlash() {
        if (!isFlashOn) {
            if (camera == null || params == null) {
                Log.d("torchdev","n?");
                return;
            }

            params = camera.getParameters();
            params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(params);
            SurfaceTexture mPreviewTexture = new SurfaceTexture(0);
            try {
                camera.setPreviewTexture(mPreviewTexture);
            } catch (IOException ex) {
                // Ignore
            }
            camera.startPreview();
            isFlashOn = true;
        }
    }

    /**
     * Switches the flash mode off and stops the preview; camera.release in onDestroy frees the
     * camera afterwards.
     */
    public void turnOffFlash() {
        if (isFlashOn) {

            if (camera == null || params == null) {
                return;
            }

            params = camera.getParameters();
            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(params);
            camera.stopPreview();
            isFlashOn = false;

        }

    }

    /**
     * Only sleeps, 200 ms twice per round, forever; interrupts are printed and ignored.
     */
    public class IdleThread extends Thread{

        @Override
        public void run() {
            //무한 루프: 0.2초씩 대기만 반복
            while(true) {

                try {
                    sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                try {
                    sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Start-only service; binding returns no interface.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;

    }
}
