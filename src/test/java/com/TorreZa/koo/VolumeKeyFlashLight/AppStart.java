/*
 * Launches the app once and reports what came up, after Device's @Before has set the flash, the
 * media info and cleared static state. The launcher class comes from the manifest's launch intent
 * and is brought to the resumed, visible state. The services that launch queued are then drained
 * and each created once, before the window is drawn to a PNG and a summary is printed.
 */
package com.TorreZa.koo.VolumeKeyFlashLight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Starts the app with Robolectric as its host, the part a device would play (Device: a flash and
 * res/raw/zerosound known to the media player): it launches the manifest's launcher activity,
 * creates each service the app starts, renders the main screen to target/main-screen.png and
 * prints what runs. Run by the README's start command, not by the test command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends Device {

    @Test
    public void start() throws Exception {
        // Gives null when the manifest declares no launcher activity, and getComponent on the next
        // line then throws NullPointerException.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume and makes the window visible, so the decor view
        // has a size by the time it is drawn.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        Map<Class<?>, Service> services = new LinkedHashMap<>();
        Intent started;
        // Each call removes one intent from the record of starts, so the loop ends once every
        // start made during launch has been taken.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> cls =
                    Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
            if (!services.containsKey(cls)) {
                // create() calls onCreate alone, not onStartCommand; a class started twice gets
                // one instance, kept in order of first start.
                services.put(cls, Robolectric.buildService(cls, started).create().get());
            }
        }

        View screen = activity.getWindow().getDecorView();
        // A width or height of 0 makes createBitmap throw, which is why the activity must be
        // visible first.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The relative path resolves against the working directory, and FileOutputStream throws
        // FileNotFoundException if target is missing there.
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        System.out.println("Torch switch checked: " + ((Switch) activity.findViewById(R.id.switch1)).isChecked());
        for (Service service : services.values()) {
            System.out.println("Service running: " + service.getClass().getSimpleName());
        }
        System.out.println("Stored values (sInform): " + sInform.getInstance());
        System.out.println("Main screen picture: " + png.getAbsolutePath());
    }
}
