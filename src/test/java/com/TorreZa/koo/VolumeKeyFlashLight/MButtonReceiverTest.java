/*
 * Drives MButtonReceiver by broadcasting the volume-changed action with the screen off, then
 * checks which services were started or stopped and what sysinform.txt holds. The stored Status
 * decides between starting and stopping SustainService, and the stored time drops presses that
 * come too soon after it.
 */
package com.TorreZa.koo.VolumeKeyFlashLight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MButtonReceiverTest extends Device {

    @Before
    public void screenOff() {
        // Runs after Device's @Before, so every test here starts with the screen off unless it
        // turns it back on.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
    }

    private void pressVolumeKey() {
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        // The broadcast is only queued; idling the main looper delivers it to the receiver before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void screenOffKeyTogglesTheTorchService() {
        sInform.WriteFileInternal(app, "Status", "Off");
        pressVolumeKey();
        assertEquals(Arrays.asList("SustainService"), started());
        assertTrue(Long.parseLong(stored("time")) > 0);

        sInform.WriteFileInternal(app, "Status", "On");
        // Resetting time to 0 keeps the second press from falling within 1600 ms of the first and
        // being dropped.
        sInform.WriteFileInternal(app, "time", "0");
        pressVolumeKey();
        assertEquals(Arrays.asList("SustainService"), stopped());
    }

    @Test
    @SuppressWarnings("removal")
    public void withDestroySetTurningTheTorchOffEndsTheAppEvenWithoutTheMainScreen() {
        sInform.WriteFileInternal(app, "Status", "On");
        sInform.WriteFileInternal(app, "Destroy", "true");
        // checkExit throws so System.exit does not end the JVM, and the empty checkPermission lets
        // every other check pass, including removing the manager in the finally block.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            pressVolumeKey();
            fail("the process did not end");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Removing the manager keeps later tests from having their exits intercepted.
            System.setSecurityManager(null);
        }
        assertEquals(Arrays.asList("SustainService", "FlashService"), stopped());
    }

    @Test
    public void aPressWithin1600msOfTheStoredTimeIsDropped() {
        // With time equal to now, the press comes only milliseconds later, well under 1600 ms, so
        // it is dropped and time stays unchanged.
        String now = "" + Calendar.getInstance().getTimeInMillis();
        sInform.WriteFileInternal(app, "Status", "Off");
        sInform.WriteFileInternal(app, "time", now);

        pressVolumeKey();

        assertEquals(Collections.emptyList(), started());
        assertEquals(now, stored("time"));
    }

    @Test
    public void withTheScreenOnNothingHappens() {
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(true);
        sInform.WriteFileInternal(app, "Status", "Off");

        pressVolumeKey();

        assertEquals(Collections.emptyList(), started());
        assertEquals("0", stored("time"));
    }
}
