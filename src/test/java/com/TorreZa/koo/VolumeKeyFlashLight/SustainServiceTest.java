/*
 * Creates SustainService and checks what it holds while running: a held wake lock, the back camera
 * in torch mode with its preview running, and Status "On". On destroy it expects the torch off,
 * the preview stopped, the camera released, Status "Off" and the wake lock let go.
 */
package com.TorreZa.koo.VolumeKeyFlashLight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SustainServiceTest extends Device {

    @Test
    public void torchBurnsWhileTheServiceRuns() {
        ServiceController<SustainService> service = Robolectric.buildService(SustainService.class).create();
        // The camera is private in the service, so it is read by reflection.
        Camera camera = ReflectionHelpers.getField(service.get(), "camera");

        // getLatestWakeLock is the last wake lock created anywhere in the app, so this assumes the
        // service made the newest one.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals("On", stored("Status"));

        service.destroy();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        assertFalse(shadowOf(camera).isPreviewing());
        assertTrue(shadowOf(camera).isReleased());
        assertEquals("Off", stored("Status"));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
