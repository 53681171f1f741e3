/*
 * Defines the app's custom permission names as string constants, one for the Baidu location
 * service and one for JPush messages.
 */
package com.braroria.lzzj_driver;

public final class Manifest {

    public static final class permission {
        public static final String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
        public static final String JPUSH_MESSAGE = "com.braroria.lzzj_driver.permission.JPUSH_MESSAGE";
    }
}
