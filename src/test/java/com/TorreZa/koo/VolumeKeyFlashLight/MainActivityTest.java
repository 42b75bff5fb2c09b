/*
 * Launches MainActivity through Robolectric and checks its start-up defaults, the torch switch,
 * the volume keys, the lifecycle, the settings image and the no-flash path. Each check reads which
 * services were started or stopped and what sysinform.txt holds. Most tests begin with launch(),
 * which fills controller, so later lifecycle steps act on the same activity that was checked.
 */
package com.TorreZa.koo.VolumeKeyFlashLight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends Device {

    /**
     * Set by launch(); null until a test calls it.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private Switch torchSwitch(MainActivity activity) {
        return (Switch) activity.findViewById(R.id.switch1);
    }

    @Test
    public void firstLaunchStoresDefaultsAndLightsTheTorch() {
        MainActivity activity = launch();

        assertTrue(torchSwitch(activity).isChecked());
        // The first start must be FlashService, while SustainService may come at any later
        // position.
        List<String> services = started();
        assertEquals("FlashService", services.get(0));
        assertTrue(services.contains("SustainService"));
        // With an empty store, launch writes these defaults and a time other than "0".
        assertEquals("On", stored("Status"));
        assertEquals("true", stored("InitStatus"));
        assertEquals("false", stored("Destroy"));
        assertEquals("Off", stored("None"));
        assertNotEquals("0", stored("time"));
    }

    @Test
    public void launchWithInitStatusFalseLeavesTheTorchOff() {
        sInform.WriteFileInternal(app, "InitStatus", "false");
        // Clearing the map leaves the value only in the file, so the launch has to read it from
        // there.
        sInform.getInstance().clear();

        MainActivity activity = launch();

        assertFalse(torchSwitch(activity).isChecked());
        assertFalse(started().contains("SustainService"));
        assertEquals("false", stored("InitStatus"));
    }

    @Test
    public void settingsImageOpensSettings() {
        MainActivity activity = launch();

        activity.findViewById(R.id.imageView).performClick();

        assertEquals(SettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutFlashAnAlertClosesTheScreen() {
        // Runs after Device's @Before and overrides its true, so the launch sees a device without
        // flash.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
        MainActivity activity = launch();

        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sorry, your device doesn't support flash light!",
                shadowOf(alert).getMessage().toString());
        assertFalse(activity.isFinishing());
        // The button's click is handed to the main looper, so idle() must run before the activity
        // shows as finishing.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutFlashVolumeKeysAreSafeOnceTheAlertIsDismissed() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
        MainActivity activity = launch();
        // Cancelling closes the alert without its button, so the activity stays open; the key
        // presses must still be consumed without throwing.
        ShadowAlertDialog.getLatestAlertDialog().cancel();

        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
    }

    @Test
    public void switchStartsAndStopsTheTorchService() {
        MainActivity activity = launch();
        // Drains the launch's starts, so the assertion after setChecked(true) sees only the
        // switch's own start.
        started();

        // setChecked calls the switch's listener at once, so the stop is already recorded on the
        // next line.
        torchSwitch(activity).setChecked(false);
        assertEquals(Arrays.asList("SustainService"), stopped());
        assertEquals("Off", stored("Status"));

        torchSwitch(activity).setChecked(true);
        assertEquals(Arrays.asList("SustainService"), started());
        assertEquals("On", stored("Status"));
    }

    @Test
    public void volumeKeysSwitchTheTorchAndAreConsumed() {
        MainActivity activity = launch();

        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertFalse(torchSwitch(activity).isChecked());
        assertEquals("Off", stored("Status"));
        // A key-up is consumed but leaves the switch as it was; only key-down switches the torch.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(torchSwitch(activity).isChecked());
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(torchSwitch(activity).isChecked());
        assertEquals("On", stored("Status"));

        // Any other key returns false, so it is not consumed.
        assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
    }

    @Test
    public void resumeFollowsStoredStatusAndRestartsThePlayer() {
        MainActivity activity = launch();
        // Pausing and stopping now lets restart().resume() walk through onRestart, onStart and
        // onResume.
        controller.pause().stop();
        // Throws away the launch's starts, so FlashService must be started again by the resume.
        started();

        sInform.WriteFileInternal(app, "Status", "Off");
        // The resume has to follow the "Off" written to the file, which unchecks the switch.
        controller.restart().resume();

        assertFalse(torchSwitch(activity).isChecked());
        assertTrue(started().contains("FlashService"));
    }

    @Test
    public void closingTheScreenStopsBothServices() {
        launch();
        // Throws away stops made during launch, so only the teardown's stops are checked.
        stopped();

        controller.pause().stop().destroy();

        List<String> services = stopped();
        assertTrue(services.contains("SustainService"));
        assertTrue(services.contains("FlashService"));
    }

    @Test
    public void publicTorchCallsDriveTheActivitysOwnCamera() {
        MainActivity activity = launch();
        activity.turnOnFlash();
        // Before getCamera the field is still null, and turnOnFlash must neither throw nor open a
        // camera.
        assertEquals(null, ReflectionHelpers.getField(activity, "camera"));

        activity.getCamera();
        activity.turnOnFlash();
        // The activity's camera is private, so it is read by reflection under its field name.
        Camera camera = ReflectionHelpers.getField(activity, "camera");
        // Turning on sets FLASH_MODE_TORCH and starts the preview; turning off sets FLASH_MODE_OFF
        // and stops it.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertTrue(shadowOf(camera).isPreviewing());

        activity.turnOffFlash();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        assertFalse(shadowOf(camera).isPreviewing());
    }

    @Test
    public void receiverSwitchEnablesAndDisablesTheComponent() {
        MainActivity activity = launch();
        ComponentName receiver = new ComponentName(app, MButtonReceiver.class);

        // false leaves the receiver's component DISABLED in the package manager, and true sets it
        // back to ENABLED.
        activity.ReceiverSwitch(false, MButtonReceiver.class);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                app.getPackageManager().getComponentEnabledSetting(receiver));
        activity.ReceiverSwitch(true, MButtonReceiver.class);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(receiver));
    }
}
