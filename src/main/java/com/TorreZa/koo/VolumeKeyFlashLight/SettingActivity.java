package com.TorreZa.koo.VolumeKeyFlashLight;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * The first checkbox maps to "InitStatus" and the second to "Destroy"; every change is written
 * straight to storage.
 */
public class SettingActivity extends Activity {


    CheckBox chkbox1;

    CheckBox chkbox2;

    Context mContext;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);

        mContext = this;


        // The map must be loaded before getSysInform is used below.
        sInform.ReadInformInternal(this);
        chkbox1 = (CheckBox)findViewById(R.id.checkBox);

        chkbox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener () {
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

        chkbox2 = (CheckBox)findViewById(R.id.checkBox2);
        chkbox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener () {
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



        // Setting the opposite value first guarantees a state change, so the listener fires and
        // rewrites the stored value whatever the layout's initial state. A missing key reads "0"
        // and gets written back as "false".
        if(sInform.getSysInform("InitStatus").equals("true"))
        {
            chkbox1.setChecked(false);
            chkbox1.setChecked(true);
        }
        else
        {
            chkbox1.setChecked(true);
            chkbox1.setChecked(false);

        }

        // Same forced toggle for Destroy; a missing or non-"true" value is stored as "false".
        if(sInform.getSysInform("Destroy").equals("true"))
        {
            chkbox2.setChecked(false);
            chkbox2.setChecked(true);
        }
        else
        {
            chkbox2.setChecked(true);
            chkbox2.setChecked(false);
        }
    }

}
