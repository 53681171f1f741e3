/*
 * Holds app-wide constants: preference keys, a mutable image path, and a nested class of page
 * addresses. Two static helpers pick a storage root, falling back to the system root directory
 * when external storage is not mounted.
 */
package com.braroria.lzzj_driver.common;

import android.os.Environment;

import java.io.File;

public class Constants {
    public static String IMAGE_PATH = "";

    /**
     * 用于判断是否是第一次启动app
     */
    public static final String FIRST_START = "first_start";
    public static final String KEY_VERSION = "VERSION";

    /**
     * 判断是否存在SDCard，存在于否则使用根目录
     */
    public static String getSDPath() {
        // Either branch assigns sdDir, so the toString call below always has an object to work on.
        File sdDir = null;
        boolean sdCardExist = isExistSD();
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();
        } else {
            sdDir = Environment.getRootDirectory();
        }
        return sdDir.toString();
    }

    /**
     * 判断SDCard是否存在
     */
    public static boolean isExistSD() {

        // Only the MEDIA_MOUNTED state counts as present; states such as read-only or unmounted
        // return false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * VALUE groups addresses as static but non-final strings, so any code can reassign them at
     * runtime.
     */
    public static class VALUE {
        public static String ABOUT_US_URL = "http://g.maka.im/pcviewer/63TQ2XTU";
        public static String JI_FEN_SHANG_CHEN_URL = "http://203.0.113.10/Application/Admin/View/jifenshangcheng/index.html";


        //检查版本情况
        public static String NEW_VERSION_URL = "https://www.pgyer.com/jgzc";
    }

}
