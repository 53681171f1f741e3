/*
 * Wraps the native stringFromJNI3 call from the ssyc-jni library behind getAlipayPath.
 */
package com.velmelio.ssycJni;

/**
 * jni读取服务器路径
 */

public class GetAlipayPath {

    static {
        // If the library cannot be loaded, the first use of this class throws.
        System.loadLibrary("ssyc-jni");
    }

    public String getAlipayPath() {
        return stringFromJNI3();
    }

    public native String stringFromJNI3();

    public native String unimplementedStringFromJNI3();

}
