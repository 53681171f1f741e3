/*
 * Loads ssyc-jni when the class initializes, and getFindPswPath simply forwards to the native
 * stringFromJNI4.
 */
package com.velmelio.ssycJni;

/**
 * 忘记密码的路径
 */

public class GetNLFindPswPath {

    static {
        System.loadLibrary("ssyc-jni");
    }

    public String getFindPswPath() {
        return stringFromJNI4();
    }

    public native String stringFromJNI4();

    public native String unimplementedStringFromJNI4();

}
