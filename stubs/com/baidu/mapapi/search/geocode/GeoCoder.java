// Stand-in for Baidu's geocoding service: reverse geocoding answers, on the main thread, the city set by system
// property lzzj.city or env LZZJ_CITY (default "北京市").
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

public class GeoCoder {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        String city = System.getProperty("lzzj.city");
        if (city == null) {
            city = System.getenv("LZZJ_CITY");
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(city == null ? "北京市" : city);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
