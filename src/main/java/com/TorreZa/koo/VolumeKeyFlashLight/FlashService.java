/*
 * Runs a background service that plays a looping raw audio resource at zero volume for as long as
 * it is alive. The player is created in onCreate and stopped and released in onDestroy. Thread
 * classes here share that player and the max array: two stop and restart the player on fixed
 * intervals. A third registers for accelerometer events, keeps the largest reading per axis, and
 * once a second turns on the back camera's torch when the x-axis peak is above 2. The camera
 * helpers need a fixed order: getCamera must succeed before turnOnFlash acts, and turnOffFlash
 * acts only after a turn-on.
 */
package com.TorreZa.koo.VolumeKeyFlashLight;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import java.io.IOException;

public class FlashService extends Service {

    /**
     * Back camera handle opened lazily by getCamera; stays null if the open fails.
     */
    private Camera camera;

    /**
     * Filled at open time, so a non-null value means getCamera succeeded; both flash methods
     * re-read the parameters before changing them.
     */
    private Camera.Parameters params;

    /**
     * Set by turnOnFlash and cleared by turnOffFlash, so repeated calls to either one do nothing.
     */
    private boolean isFlashOn;

    private Sensor mSensor;
    private SensorManager mSensorManager;
    /**
     * Largest value seen per axis (x, y, z). It starts at 0, so negative readings never replace
     * it. Written by onSensorChanged and read by AccelerometerTorchThread.
     */
    float[] max = new float[3];

    /**
     * Created in onCreate and nulled in onDestroy; the toggle threads use it with no null check,
     * so they must not run after onDestroy.
     */
    MediaPlayer player;


    public FlashService() {
    }


    @Override
    public void onCreate() {
        Log.d("torchdev", "start service");

        // MediaPlayer.create returns an already prepared player, so start can follow directly;
        // looping at volume 0 on both channels keeps it playing with no audible output.
        player = MediaPlayer.create(this, R.raw.zerosound);
        player.setLooping(true);
        player.setVolume(0,0);

        player.start();

    }



    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stop, then release the player's resources; nulling the field makes any later use throw a
        // NullPointerException.
        player.stop();
        player.release();
        player = null;
    }

    /**
     * Loops forever on a one-second cycle: stop the shared player, wait 500 ms, start it, wait 500
     * ms. An interrupt only prints a stack trace and the loop goes on, so interrupting does not
     * end the thread.
     */
    public class PlayerToggleThread extends Thread{

        @Override
        public void run() {
            player.setLooping(true);
            player.setVolume(0,0);
            while(true) {
                player.stop();
                try {
                    sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                player.start();
                Log.d("torchdev", "sing");
                try {
                    sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same toggle as PlayerToggleThread with 200 ms steps, giving a 400 ms cycle.
     */
    public class FastPlayerToggleThread extends Thread{

        /**
         * Unlike PlayerToggleThread, it does not set looping or volume itself, and relies on
         * onCreate having done so.
         */
        @Override
        public void run() {
            //무한 루프: 0.2초 간격으로 플레이어를 정지/재시작
            while(true) {
                player.stop();
                try {
                    sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                player.start();
                try {
                    sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    public class AccelerometerTorchThread extends Thread implements SensorEventListener {


        @Override
        public void run() {


            // The manager and sensor go into the service's fields, and this thread object is
            // registered as the listener at the normal delivery rate.
            mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);

            while(true)
            {
                Log.d("torchdev", ""+max[0]);

                try {
                    sleep(1000);                            //sleep로 if문 느리게 해줌
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Because max only grows, once max[0] passes 2 this branch runs every second after
                // that. Example: x readings of 1.5 then 2.4 leave max[0] at 2.4, so the next check
                // turns the torch on. Later passes find camera set and isFlashOn true, so
                // getCamera and turnOnFlash do nothing.
                if(2<max[0])
                {
                    getCamera();
                    turnOnFlash();
                    Log.d("torchdev", "on");
                }
            }
        }

        @Override
        public void onSensorChanged(SensorEvent event) {

            // Keeps a running maximum for each of the three accelerometer axes.
            for (short i = 0; i < 3; i++) {
                if(max[i] < event.values[i]){
                    max[i] = event.values[i];
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }




    /**
     * Opens the back-facing camera once and caches its parameters. If connecting fails,
     * Camera.open throws a RuntimeException; this only logs it and camera stays null, which makes
     * turnOnFlash return early.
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
     * Sets torch mode, attaches a new SurfaceTexture as the preview target, and starts the
     * preview. An IOException from setting the target is ignored. isFlashOn becomes true only
     * after startPreview returns.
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
     * Sets the flash mode to off and stops the preview, but leaves the camera open; releasing it
     * is up to the caller.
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
     * Returning null means the service can only be started, not bound.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
