/*
 * Checks that both the map button of a grab-list row and a tap on the row open OrderMapActivity
 * with the same start and end coordinates. It then compares what the activity draws on the Baidu
 * map with an expected list. Finally it checks that the my-position button centres the map on the
 * driver. drawn() turns overlays into sorted strings, so the comparison does not depend on drawing
 * order.
 */
package com.braroria.lzzj_driver;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class OrderMapTest extends OrderTestBase {

    /**
     * Uses four decimals in Locale.US, latitude first, so points compare as fixed text whatever
     * the default locale. For example, 39.90951 becomes "39.9095".
     */
    private static String ll(LatLng p) {
        return String.format(Locale.US, "%.4f,%.4f", p.latitude, p.longitude);
    }

    /**
     * A marker becomes its icon's resource name plus its position. Every other overlay is taken as
     * a polyline.
     */
    private static List<String> drawn(BaiduMap map) {
        List<String> out = new ArrayList<String>();
        for (OverlayOptions o : map.getOverlays()) {
            if (o instanceof MarkerOptions) {
                MarkerOptions m = (MarkerOptions) o;
                out.add(app().getResources().getResourceEntryName(m.getIcon().getResourceId()) + " " + ll(m.getPosition()));
            } else {
                // A polyline becomes its colour in hex followed by its points. Integer.toHexString
                // drops leading zeros, so an opaque black line reads "ff000000".
                StringBuilder s = new StringBuilder(Integer.toHexString(((PolylineOptions) o).getColor()));
                for (LatLng p : ((PolylineOptions) o).getPoints()) {
                    s.append(' ').append(ll(p));
                }
                out.add(s.toString());
            }
        }
        // Sorting is why the expected list below is in alphabetical order rather than drawing
        // order.
        java.util.Collections.sort(out);
        return out;
    }

    @Test
    public void mapButtonAndRowTapShowRoutesToPickupAndDestination() throws Exception {
        loggedIn(TAXI_DID);
        MainActivity a = open(MainActivity.class);
        ListView lv = (ListView) a.findViewById(R.id.lvi_main_content);
        waitUntil(() -> rows(lv) == 3);
        row(lv, "天安门广场").findViewById(R.id.rl_item_map).performClick();
        Intent byButton = nextStarted();
        tapRow(lv, "天安门广场");
        Intent byRow = nextStarted();
        for (Intent i : new Intent[]{byButton, byRow}) {
            assertEquals(OrderMapActivity.class.getName(), i.getComponent().getClassName());
            // The extras hold longitude first, while ll() writes latitude first, so the same
            // points appear swapped in the expected strings.
            assertEquals("116.3990,39.9095", i.getStringExtra("lonlat_start"));
            assertEquals("116.3220,39.8950", i.getStringExtra("lonlat_end"));
        }
        OrderMapActivity m = open(OrderMapActivity.class, byRow);
        pass(50);
        BaiduMap map = ((MapView) m.findViewById(R.id.map)).getMap();
        // The driver point is the position cached by the base class before each test.
        String driver = "39.9087,116.3975", pickup = "39.9095,116.3990", end = "39.8950,116.3220";
        assertEquals(Arrays.asList("aaff0000 " + pickup + " " + end + " " + end, "driver_icon " + driver,
                "end_icon3 " + end, "ff000000 " + driver + " " + pickup, "ff000000 " + pickup + " " + end,
                "start_icon2 " + pickup, "start_icon2 " + pickup), drawn(map));
        assertEquals(View.VISIBLE, m.findViewById(R.id.iv_my_position).getVisibility());
        // Before the tap the map is not centred on the driver, so the check after the tap shows
        // that the button moved the camera.
        assertNotEquals(driver, ll(map.getMapStatus().target));
        m.findViewById(R.id.iv_my_position).performClick();
        assertEquals(driver, ll(map.getMapStatus().target));
    }
}
