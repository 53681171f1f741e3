/*
 * Loads ssyc-jni on class initialization and passes through the native stringFromJNI2 string via
 * getRegionPath.
 */
package com.velmelio.ssycJni;

/**
 * jni读取地区路径
 */

public class GetRegionPath {

    static {
        System.loadLibrary("ssyc-jni");
    }

    public String getRegionPath() {
        return stringFromJNI2();
    }

    public native String stringFromJNI2();

    public native String unimplementedStringFromJNI2();

}
