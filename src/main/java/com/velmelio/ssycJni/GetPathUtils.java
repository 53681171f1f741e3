/*
 * GetPath returns whatever the native stringFromJNI yields, after the static block loads ssyc-jni.
 */
package com.velmelio.ssycJni;

public class GetPathUtils {




    static {
        System.loadLibrary("ssyc-jni");
    }

    public String GetPath() {
        return stringFromJNI();
    }

    public native String stringFromJNI();

    public native String unimplementedStringFromJNI();

}
