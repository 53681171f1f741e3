/*
 * Checks the passenger-ratings screen for a logged-in driver against the seeded data, and for a
 * driver id the server does not know. Row texts are read from views the adapter builds on demand.
 */
package com.braroria.lzzj_driver;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class CommentTest extends AppTestBase {

    @Test
    public void showsPassengersRatingsOfMe() throws Exception {
        loggedIn(TAXI_DID);
        MyCommemtActivity a = open(MyCommemtActivity.class);
        final ListView lv = (ListView) a.findViewById(R.id.lv_comment);
        waitUntil(() -> lv.getAdapter() != null);
        assertEquals(2, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("路线熟悉", text(row, R.id.tv_content));
        assertEquals("4.6", text(row, R.id.tv_grade));
        // The expected time is 1700200000000 ms formatted with the default time zone of the
        // machine running the test.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(1700200000000L)),
                text(row, R.id.tv_add_time));
    }

    @Test
    public void refusedRatingsShowServerMessage() throws Exception {
        // An id absent from the seeded data makes the server refuse; its message is toasted and
        // the adapter stays unset.
        loggedIn("99999999");
        MyCommemtActivity a = open(MyCommemtActivity.class);
        waitForToast("用户不存在");
        assertNull(((ListView) a.findViewById(R.id.lv_comment)).getAdapter());
    }
}
