/*
 * Opens SettingActivity and checks that its two boxes start unchecked with "false" stored, write
 * to sysinform.txt on each click and come back checked on reopening. It then checks that a checked
 * first box makes MainActivity launch with the torch on.
 */
package com.TorreZa.koo.VolumeKeyFlashLight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends Device {

    private SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void boxesStoreAtOnceAndTheNextLaunchFollowsBoxOne() {
        SettingActivity settings = open();
        CheckBox initStatus = (CheckBox) settings.findViewById(R.id.checkBox);
        CheckBox destroy = (CheckBox) settings.findViewById(R.id.checkBox2);
        assertFalse(initStatus.isChecked());
        assertFalse(destroy.isChecked());
        // Opening the screen alone stores "false" for both keys.
        assertEquals("false", stored("InitStatus"));
        assertEquals("false", stored("Destroy"));

        // The click toggles the box and writes the new value at once.
        initStatus.performClick();
        assertEquals("true", stored("InitStatus"));
        destroy.performClick();
        assertEquals("true", stored("Destroy"));

        // Clearing memory makes the reopened screen take its state from the file.
        sInform.getInstance().clear();
        settings = open();
        assertTrue(((CheckBox) settings.findViewById(R.id.checkBox)).isChecked());
        assertTrue(((CheckBox) settings.findViewById(R.id.checkBox2)).isChecked());

        // Throws away earlier starts so only MainActivity's are checked.
        started();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(((Switch) main.findViewById(R.id.switch1)).isChecked());
        assertTrue(started().contains("SustainService"));
    }
}
