/*
 * Acts on a broadcast only while the screen is off, starting or stopping SustainService according
 * to the settings that sInform persists. The "time" entry throttles this: a broadcast within 1600
 * ms of the last accepted one is ignored. A "Status" of "Off" starts the service, which then
 * stores "On"; any other value stops it.
 */
package com.TorreZa.koo.VolumeKeyFlashLight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;

import java.util.Calendar;

public class MButtonReceiver extends BroadcastReceiver {

    public MButtonReceiver() {
    }

    private Camera camera;

    private Camera.Parameters params;

    private boolean isFlashOn;
    @Override
    public void onReceive(Context context, Intent intent) {

            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            boolean isScreenOn = pm.isScreenOn();

            if(!isScreenOn){

                sInform.ReadInformInternal(context);
                Log.d("torchdev",sInform.getSysInform("time"));
                // getSysInform gives "0" for a missing key, so a fresh map yields storedTime 0 and
                // the first broadcast passes. Example: stored 10000 with now 11000 gives 1000,
                // which is ignored; now 12000 gives 2000, which is accepted.
                long storedTime = Long.parseLong(sInform.getSysInform("time"));
                long currentTime = Calendar.getInstance().getTimeInMillis();

                if((currentTime - storedTime) > 1600){
                    Log.d("torchdev","going");
                    // The stamp is saved before acting, so the 1600 ms window counts from this
                    // accepted broadcast.
                    sInform.WriteFileInternal(context, "time", "" + Calendar.getInstance().getTimeInMillis());
                    // Only the exact string "Off" starts the service; anything else, including the
                    // "0" default, is treated as on and stops it.
                    if (sInform.getSysInform("Status").equals("Off")) {
                        context.startService(new Intent(context, SustainService.class));
                    } else {
                        context.stopService(new Intent(context, SustainService.class));
                        // With Destroy set to "true", it also stops FlashService, closes the
                        // activity's task when the main screen was created, and ends the process.
                        if (sInform.getSysInform("Destroy").equals("true")) {
                            context.stopService(new Intent(context, FlashService.class));
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && MainActivity.activity != null) {
                                MainActivity.activity.finishAffinity();
                                MainActivity.activity.finish();
                            }
                            System.exit(0);
                        }
                    }

                    // Reached only after the throttle check and the toggle; the key code test here
                    // only logs.
                    if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction()))
                    {
                        Log.d("torchdev", "down");
                        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                        if (KeyEvent.KEYCODE_VOLUME_DOWN == event.getKeyCode())
                        {

                            Log.d("torchdev", "down");

                        }
                    }

                }
        }

    }

}
