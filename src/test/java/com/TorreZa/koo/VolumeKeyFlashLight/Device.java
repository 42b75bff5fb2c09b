/*
 * Gives every test a fresh application and cleared static state through its @Before, which JUnit
 * runs before any subclass @Before. Its helpers drain Robolectric's records of started and stopped
 * services and read values back from sysinform.txt.
 */
package com.TorreZa.koo.VolumeKeyFlashLight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * The device's part under Robolectric: a back flash, res/raw/zerosound known to the media player,
 * and the app's static state (the sInform map, MainActivity.activity) cleared before each run.
 */
public abstract class Device {

    Application app;

    @Before
    public void setUpDevice() {
        app = RuntimeEnvironment.getApplication();
        // Both are static, so without clearing them values from an earlier test would be seen by
        // the next.
        sInform.getInstance().clear();
        MainActivity.activity = null;
        // Tests that need a device without flash set this back to false after this step.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // Duration 1000 ms and preparation delay 0 let the player prepare at once; the shadow
        // player rejects a data source it has no info for.
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.zerosound),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** The simple names of the services started since the last call, in order. */
    List<String> started() {
        // Draining empties the record, so a test calls this once to throw away earlier starts
        // before the step it checks.
        return names(() -> shadowOf(app).getNextStartedService());
    }

    /** The simple names of the services stopped since the last call, in order. */
    List<String> stopped() {
        return names(() -> shadowOf(app).getNextStoppedService());
    }

    private static List<String> names(Supplier<Intent> next) {
        List<String> names = new ArrayList<>();
        for (Intent intent = next.get(); intent != null; intent = next.get()) {
            // ".FlashService" becomes "FlashService" by dropping the leading dot.
            names.add(intent.getComponent().getShortClassName().substring(1));
        }
        return names;
    }

    /** The stored value of key as read back from sysinform.txt, not from memory. */
    String stored(String key) {
        sInform.getInstance().clear();
        // getSysInform gives "0" for a key the file does not hold, as sInformTest checks.
        sInform.ReadInformInternal(app);
        return sInform.getSysInform(key);
    }
}
