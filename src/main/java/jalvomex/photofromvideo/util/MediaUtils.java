/*
 * Holds the app's shared static lists and the file work on the images folder. saveBitmap(Bitmap)
 * picks an unused name there and hands off to saveBitmap(Bitmap, File), which VideoSnapper also
 * calls with its own names. loadImages appends what a folder holds to imagePaths. privacyPolicyUrl
 * is built from HttpHelper.baseUrl once, when this class loads, so a later change to baseUrl
 * doesn't reach it.
 */
package jalvomex.photofromvideo.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import jalvomex.photofromvideo.ImageSeriesFragment;

/**
 * Shared state and file helpers. The images folder is "/mnt/sdcard/Photo from video/Images": the
 * series and the snaps are saved there and My Creation reads it.
 */
public class MediaUtils {

    public static final String storagePath = "/mnt/sdcard";
    public static final String appFolderName = "Photo from video";
    public static final String imagesFolderName = "Images";

    public static String privacyPolicyUrl = HttpHelper.baseUrl + "privacy_policy.html";

    /** Paths of the saved images that My Creation shows. */
    public static ArrayList<String> imagePaths = new ArrayList<String>();
    /** Other apps from the server, appended in step: one index is one app. */
    public static ArrayList<String> appIcons = new ArrayList<String>();
    public static ArrayList<String> appNames = new ArrayList<String>();
    public static ArrayList<String> appLinks = new ArrayList<String>();

    /** The same "mm:ss" text as the trim labels, so the trim-end check can compare the two. */
    public static String formatDuration(long milliseconds) {
        return ImageSeriesFragment.formatTime((int) milliseconds, true);
    }

    /** Saves the bitmap as a new JPEG in the images folder. */
    public static void saveBitmap(Bitmap bitmap) {
        File folder = new File(storagePath + "/" + appFolderName + "/" + imagesFolderName);
        File file;
        // The counter keeps names unique within one millisecond: if Snap_<millis>_0.jpg exists,
        // the loop tries Snap_<millis>_1.jpg, and so on, reading the clock again on each try.
        int n = 0;
        do {
            file = new File(folder, "Snap_" + System.currentTimeMillis() + "_" + n++ + ".jpg");
        } while (file.exists());
        saveBitmap(bitmap, file);
    }

    /** Writes the bitmap as a JPEG, making its folder first. */
    public static void saveBitmap(Bitmap bitmap, File file) {
        // Creates the whole folder chain if needed. A failed write is only printed, so callers get
        // no sign of it.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Adds the paths of the folder's image files, by name; a missing folder adds none. */
    public static void loadImages(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        // Sorting File objects orders them by path, which within one folder means by file name.
        Arrays.sort(files);
        for (File file : files) {
            // Lower-casing lets "A.JPG" count, and isFile skips folders with such names.
            // imagePaths is never cleared here, so calling this twice lists each image twice.
            String name = file.getName().toLowerCase();
            if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                imagePaths.add(file.getPath());
            }
        }
    }
}
