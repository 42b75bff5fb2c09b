/*
 * Creates FlashService and checks that its player loops at zero volume while the service runs and
 * is released when the service is destroyed.
 */
package com.TorreZa.koo.VolumeKeyFlashLight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class FlashServiceTest extends Device {

    @Test
    public void silentPlayerLoopsWhileTheServiceRuns() {
        ServiceController<FlashService> service = Robolectric.buildService(FlashService.class).create();
        MediaPlayer player = service.get().player;

        // Playing at once depends on Device having registered zerosound with no preparation delay.
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
        assertEquals(0f, shadowOf(player).getRightVolume(), 0f);

        service.destroy();
        // END is the shadow player's state after release().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
