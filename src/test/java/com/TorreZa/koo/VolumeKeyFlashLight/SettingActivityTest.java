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
        sInform.WriteFileInternal(app, "InitStatus", "true");
        sInform.getInstance().clear();
        SettingActivity settings = open();
        CheckBox initStatus = (CheckBox) settings.findViewById(R.id.checkBox);
        CheckBox destroy = (CheckBox) settings.findViewById(R.id.checkBox2);
        assertTrue(initStatus.isChecked());
        assertFalse(destroy.isChecked());

        initStatus.performClick();
        assertEquals("false", stored("InitStatus"));
        destroy.performClick();
        assertEquals("true", stored("Destroy"));

        sInform.getInstance().clear();
        settings = open();
        assertFalse(((CheckBox) settings.findViewById(R.id.checkBox)).isChecked());
        assertTrue(((CheckBox) settings.findViewById(R.id.checkBox2)).isChecked());

        started();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(((Switch) main.findViewById(R.id.switch1)).isChecked());
        assertFalse(started().contains("SustainService"));
    }
}
