/*
 * Settings screen with two checkboxes, each writing its value through sInform on every change.
 * InitStatus "true" makes MainActivity start with the torch on. Destroy "true" makes
 * MButtonReceiver also stop FlashService and end the process when it turns the torch off.
 */
package com.TorreZa.koo.VolumeKeyFlashLight;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public class SettingActivity extends Activity {


    CheckBox initStatusBox;

    CheckBox destroyBox;

    Context mContext;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);

        mContext = this;


        // Loads the stored map before the boxes are set from it below.
        sInform.ReadInformInternal(this);
        initStatusBox = (CheckBox)findViewById(R.id.checkBox);

        initStatusBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener () {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sInform.WriteFileInternal(mContext,"InitStatus","true");


                }
                else
                {
                    sInform.WriteFileInternal(mContext,"InitStatus","false");
                }

            }
        });

        destroyBox = (CheckBox)findViewById(R.id.checkBox2);
        destroyBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener () {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sInform.WriteFileInternal(mContext,"Destroy","true");

                }
                else
                {
                    sInform.WriteFileInternal(mContext,"Destroy","false");

                }

            }
        });



        // Setting the opposite state first forces a real change, so the listener runs and writes
        // the value again. A missing key reads as "0" and takes the else branch, which stores
        // "false".
        if(sInform.getSysInform("InitStatus").equals("true"))
        {
            initStatusBox.setChecked(false);
            initStatusBox.setChecked(true);
        }
        else
        {
            initStatusBox.setChecked(true);
            initStatusBox.setChecked(false);

        }

        // Same forced change as for InitStatus; a missing Destroy also ends up stored as "false".
        if(sInform.getSysInform("Destroy").equals("true"))
        {
            destroyBox.setChecked(false);
            destroyBox.setChecked(true);
        }
        else
        {
            destroyBox.setChecked(true);
            destroyBox.setChecked(false);
        }
    }

}
