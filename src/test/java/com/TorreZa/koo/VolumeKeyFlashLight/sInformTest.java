/*
 * Writes two keys with sInform and checks that they land in sysinform.txt in the files directory
 * and read back, and that a key never written reads "0".
 */
package com.TorreZa.koo.VolumeKeyFlashLight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class sInformTest extends Device {

    @Test
    public void valuesSurviveInSysinformAndMissingKeysReadZero() {
        sInform.WriteFileInternal(app, "Status", "On");
        sInform.WriteFileInternal(app, "Destroy", "true");

        assertTrue(new File(app.getFilesDir(), "sysinform.txt").exists());
        assertEquals("On", stored("Status"));
        // stored() has just reloaded the map from the file, so this in-memory read reflects what
        // was saved.
        assertEquals("true", sInform.getSysInform("Destroy"));
        assertEquals("0", sInform.getSysInform("InitStatus"));
    }
}
