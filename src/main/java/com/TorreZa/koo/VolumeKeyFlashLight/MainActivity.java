/*
 * The main screen starts FlashService, writes default settings through sInform on the first run,
 * and controls the torch through a switch. Checking the switch starts SustainService and
 * unchecking stops it, and each change also stores "Status". While this screen has focus, volume
 * up checks the switch and volume down unchecks it, so both keys go through the same listener.
 * onResume brings the switch back in line with the stored Status, and onDestroy stops both
 * services.
 */
package com.TorreZa.koo.VolumeKeyFlashLight;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.Calendar;

public class MainActivity extends Activity implements View.OnClickListener{



    Switch torchSwitch;


    private Camera camera;
    private Camera.Parameters params;
    private boolean isFlashOn;

    Context mContext;
    /**
     * Static reference set in onCreate and read by MButtonReceiver to finish this activity and its
     * task; it is null until an instance has been created.
     */
    static Activity activity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Builds your ad request.
        //Ad banner
        AdView mAdView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        activity=this;
        mContext = this;
        ImageView iv = (ImageView)findViewById(R.id.imageView);
        iv.setOnClickListener(this);

        // startService on a running service does not create a second instance, so onResume can
        // repeat this call.
        startService(new Intent(this, FlashService.class));

        sInform.ReadInformInternal(this);
        // A missing InitStatus reads as "0" through getSysInform, which marks the first run. After
        // the defaults are written, InitStatus holds "true", and later "true" or "false" from
        // SettingActivity, so this branch is not taken again.
        if (sInform.getSysInform("InitStatus").equals("0"))
        {
            Log.d("torchdev","C");
            sInform.WriteFileInternal(this, "Status", "Off");
            sInform.WriteFileInternal(this, "InitStatus", "true");
            sInform.WriteFileInternal(this, "Destroy", "false");
            sInform.WriteFileInternal(this, "None", "Off");
            sInform.WriteFileInternal(this, "time", "" + Calendar.getInstance().getTimeInMillis());
            // Saves the whole map again; each keyed write above has already saved it.
            sInform.WriteFileInternal(this);

        }

        // Without a flash, torchSwitch is never assigned and stays null. onResume and
        // dispatchKeyEvent check for that before using it.
        if (!getApplicationContext().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_FLASH)) {

            // Show alert message and close the application
            AlertDialog alert = new AlertDialog.Builder(MainActivity.this)
                    .create();
            alert.setTitle("Error");
            alert.setMessage("Sorry, your device doesn't support flash light!");
            alert.setButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            finish();
                        }
                    });
            alert.show();
        } else {

            // Resets "time" so the receiver's 1600 ms window counts from the app's launch.
            sInform.WriteFileInternal(this, "time", "" + Calendar.getInstance().getTimeInMillis());

            torchSwitch = (Switch)findViewById(R.id.switch1);
            // Runs whenever the checked state changes, whether from a tap, a volume key, onResume
            // or the setChecked calls below.
            torchSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener () {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        startService(new Intent(mContext, SustainService.class));
                        sInform.WriteFileInternal(mContext, "Status", "On");
                    }
                    else
                    {
                        stopService(new Intent(mContext, SustainService.class));
                        sInform.WriteFileInternal(mContext, "Status", "Off");
                    }

                }
            });


            // InitStatus "true" means start with the torch on. The explicit startService also
            // covers a switch that is already checked, where setChecked changes nothing and the
            // listener does not run.
            if(sInform.getSysInform("InitStatus").equals("true"))
            {
                torchSwitch.setChecked(true);
                startService(new Intent(this, SustainService.class));
            }
            else
            {
                torchSwitch.setChecked(false);
                stopService(new Intent(this, SustainService.class));

            }


        }

    }

    @Override
    public void onClick(View v) {

        switch(v.getId()){

            // The image view opens the settings screen.
            case R.id.imageView :
                startActivity(new Intent(this, SettingActivity.class));
                break;
        }

    }


    /**
     * Enables or disables the manifest component cls for the package; DONT_KILL_APP keeps the
     * process alive when the state changes. The setting persists across restarts.
     */
    public void ReceiverSwitch(boolean isOn, Class<?> cls)
    {
        ComponentName receiver = new ComponentName(mContext,cls);
        PackageManager pm = mContext.getPackageManager();
        if(isOn)
            pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        else
            pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

    }

    /**
     * Both volume keys are consumed for every action, so the system volume does not change while
     * this screen has focus. Only ACTION_DOWN changes the switch; repeated downs set the same
     * state and cause no further change.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (action == KeyEvent.ACTION_DOWN && torchSwitch != null) {
                    torchSwitch.setChecked(true);
                    Log.d("torchdev","voup");
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (action == KeyEvent.ACTION_DOWN && torchSwitch != null) {
                    torchSwitch.setChecked(false);
                    Log.d("torchdev","vodown");
                }
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
                // Starts FlashService again in case MButtonReceiver or an earlier onDestroy
                // stopped it.
                startService(new Intent(this, FlashService.class));
        // torchSwitch is not set up on devices without a flash
        if (torchSwitch == null) {
            return;
        }
        // Status is also written by SustainService and MButtonReceiver, so a change made while the
        // screen was off shows here.
        if (sInform.getSysInform("Status").equals("On") ){
            torchSwitch.setChecked(true);
        }
        else
        {
            torchSwitch.setChecked(false);
        }

    }
    @Override
    public void onPause() {
        super.onPause();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving the main screen turns off the torch and the audio loop.
        stopService(new Intent(this, SustainService.class));
        stopService(new Intent(this, FlashService.class));

    }


    /**
     * Opens the back camera once; on a RuntimeException camera stays null and turnOnFlash returns
     * early.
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
     * Same torch sequence as in SustainService: set torch mode, attach a preview texture, start
     * the preview.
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
     * Turns the flash mode off and stops the preview; the camera stays open.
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
     * Takes a partial wake lock, which keeps the CPU running while letting the screen turn off,
     * then sleeps in one-second steps forever, holding the lock for as long as the thread lives.
     */
    public class WakeLockThread extends Thread{

        @Override
        public void run() {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakelockTagThread");
            wl.acquire();

            while(true){
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
