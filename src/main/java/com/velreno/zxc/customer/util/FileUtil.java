package com.velreno.zxc.customer.util;

import com.braneza.BeeFramework.BeeFrameworkApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileUtil {

    /**
     * The app's cache directory, created if missing.
     */
    public static File getCacheRootDir() {
        File dir = BeeFrameworkApp.getInstance().getCacheDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Creates the parent directories and an empty file at path if they are missing.
     */
    public static File makeDIRAndCreateFile(String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    /**
     * The object serialised in the file, or null when the file is missing or unreadable.
     */
    public static Object readSerObjectFromFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Serialises the object into the file, replacing it. Errors are printed and not passed up.
     */
    public static void saveSerObjectToFile(Object object, String path) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(makeDIRAndCreateFile(path)))) {
            out.writeObject(object);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
