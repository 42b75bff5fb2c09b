/*
 * Holds the app's settings in a process-wide string map, a singleton created on first use, and
 * saves it with Java serialization to the private file sysinform.txt. ReadInformInternal replaces
 * the map's contents with the file's. Every WriteFileInternal call rewrites the whole file from
 * the map, so a component should read before writing, or it may overwrite keys that others stored.
 * getSysInform returns "0" for missing keys.
 */
package com.TorreZa.koo.VolumeKeyFlashLight;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

public class sInform extends HashMap<String, String> {

    private static sInform instance = null;


    public static sInform getInstance() {
        if(instance == null)
            instance = new sInform();

        return instance;
    }

    public static String getSysInform(String key)
    {
        // A missing key or null value gives "0". MainActivity takes that as the first run, and the
        // receiver parses it as time 0.
        return (getInstance().get(key) != null) ? getInstance().get(key) : "0";
    }

    //내부저장소에서 읽기

    static void ReadInformInternal(Context context){
        File file = context.getDir("sysinform.txt", Context.MODE_PRIVATE);
        if (file.exists()) {
            FileInputStream fis;
            try {
                // 파일이름이 sysinform.txt인 스트림을 받아온다.
                fis = context.openFileInput("sysinform.txt");
                ObjectInputStream ois = new ObjectInputStream(fis);
                // clear runs only after the file is opened and the stream header is read, so a
                // missing or unreadable file leaves the map as it was. A failure in readObject
                // leaves it empty.
                getInstance().clear();
                // 맵으로 변환한다.
                getInstance().putAll((Map<String, String>) ois.readObject());
                ois.close();
            } catch (IOException | ClassNotFoundException ie) {
            }
        }
    }

    public static void WriteFileInternal(Context context, String Key, String Value){

        // The map is updated before the file is opened, so it keeps the new value even if the save
        // fails.
        getInstance().put(Key, Value);
        FileOutputStream fos;
        // !!!!!!!내부저장소
        try {
            // MODE_PRIVATE replaces the file's contents, so the full map is written each time.
            fos = context.openFileOutput("sysinform.txt", Context.MODE_PRIVATE);

            // 오브젝트 형태로 해시맵을 저장한다.
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            // 파일 스트림에 맵을 쓴다.
            oos.writeObject(getInstance());

            oos.flush();
            oos.close();

            fos.flush();
            fos.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the map as it stands, with no change.
     */
    public static void WriteFileInternal(Context context){
        // !!!!!!!내부저장소

        FileOutputStream fos;

        try {
            fos = context.openFileOutput("sysinform.txt", Context.MODE_PRIVATE);

            // 오브젝트 형태로 해시맵을 저장한다.
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            // 파일 스트림에 맵을 쓴다.
            oos.writeObject(getInstance());

            oos.flush();
            oos.close();

            fos.flush();
            fos.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
