/*
 * Loads the ssyc-jni library in its static initializer, and GetImagePath returns the native
 * stringFromJNI1 result.
 */
package com.velmelio.ssycJni;

public class GetImagePathUtils {




    static {
        System.loadLibrary("ssyc-jni");
    }

    public String GetImagePath() {
        return stringFromJNI1();
    }

    public native String stringFromJNI1();

    public native String unimplementedStringFromJNI1();

}
