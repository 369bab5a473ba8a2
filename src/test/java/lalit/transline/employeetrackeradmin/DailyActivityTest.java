/*
 * Checks the daily activities screen for outside duty, and the route map it opens. Zed has three
 * OD activities today in DATA, at the points in ROUTE. The km helper computes the expected leg
 * lengths independently of the app, and the shown distances are compared with it to within 1e-3.
 * zedToday reaches the screen from the bottom bar, picks today, and loads the data that the map
 * and the exports rely on.
 */
package lalit.transline.employeetrackeradmin;

import static java.util.Arrays.asList;
import static lalit.transline.employeetrackeradmin.AttendanceReportTest.fromBottomBar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import lalit.transline.employeetrackeradmin.activity.DailyActivity;
import lalit.transline.employeetrackeradmin.activity.MapsActivity;

/** Daily activities / outside duty; route map. */
public class DailyActivityTest extends AppTest {

    /** Zed's OD points today, in time order. */
    static final LatLng[] ROUTE = {new LatLng(28.0, 77.0), new LatLng(28.1, 77.0), new LatLng(28.1, 77.1)};

    /** Haversine on a sphere of radius 6372.8 km. */
    static float km(LatLng a, LatLng b) {
        // Latitude and longitude differences are converted to radians for the haversine terms.
        double dLat = Math.toRadians(b.latitude - a.latitude), dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        // From ROUTE[0] to ROUTE[1] is 0.1° of latitude, or 0.0017453 rad, so the result is 6372.8
        // × 0.0017453 ≈ 11.12 km. From ROUTE[1] to ROUTE[2] is 0.1° of longitude at 28.1°, scaled
        // by cos 28.1° ≈ 0.882, which gives ≈ 9.81 km.
        return (float) (2 * 6372.8 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h)));
    }

    /** Daily activities from the bottom bar, first device (Zed) and today picked, Get Data pressed. */
    DailyActivity zedToday() throws Exception {
        // No device is chosen, so the spinner's first entry, Zed, is used.
        DailyActivity daily = fromBottomBar(this, R.id.favorites_id, DailyActivity.class);
        pickDate(daily, R.id.datepicker, TODAY);
        // button2 is Get Data, which fills list2 from the service.
        click(daily, R.id.button2);
        return daily;
    }

    @Test
    public void getDataSplitsTheOdActivitiesStoresAndExportsThem() throws Exception {
        DailyActivity daily = zedToday();
        ListView list = daily.findViewById(R.id.list2);
        // ActDesc "where, :with, :company, :purpose"; with three parts there is no company
        assertEquals(asList("Office", "Depot", "Plant"), column(list, R.id.d_where));
        assertEquals(asList("Mr. Roy", "Ms. Das", "Mr. Sen"), column(list, R.id.d_contactname));
        assertEquals(asList("Acme", "", "Bolt Ltd"), column(list, R.id.d_contact));
        assertEquals(asList("Demo", "Collection", "Audit"), column(list, R.id.d_actdesc));
        List<String> km = column(list, R.id.d_dis);
        // The first OD has no earlier point, so its distance is 0.0. The second is the
        // Office-to-Depot leg, about 11.12 km.
        assertEquals("0.0", km.get(0));
        assertEquals(km(ROUTE[0], ROUTE[1]), Float.parseFloat(km.get(1)), 1e-3);

        click(daily, R.id.dailyexcel); // the outside_duty table: company and person apart
        List<List<String>> rows = sheet("od.xls");
        assertEquals(asList("id", "rec_id", "empid", "name", "where_to_go", "company_name", "person_name", "purpose",
                "place", "date", "type", "lat_longs", "distance"), rows.get(0));
        // rec_id, place, timestamp and lat_longs come straight from DATA's activity 10. id numbers
        // the stored rows from 1.
        assertEquals(asList("1", "10", "1", "Zed", "Office", "Acme", "Mr. Roy", "Demo", "CP", TODAY + " 11:00:00", "OD",
                "28.0,77.0", "0.0"), rows.get(1));
        // A header plus Zed's three OD rows gives four.
        assertEquals(4, rows.size());
        click(daily, R.id.dailypdf);
        String pdf = PdfTextExtractor.getTextFromPage(new PdfReader(report("od.pdf").getPath()), 1);
        assertTrue(pdf, pdf.contains("OD Report") && pdf.contains("Acme") && pdf.contains("Gurgaon"));
    }

    @Test
    public void mapDrawsTheRouteMarksEachOdAndSumsTheLegs() throws Exception {
        DailyActivity daily = zedToday();
        // button3 opens the route map for the loaded activities.
        click(daily, R.id.button3);
        MapsActivity maps = follow(daily, MapsActivity.class);
        final List<GoogleMap> ready = new ArrayList<>();
        ((SupportMapFragment) maps.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(ready::add);
        GoogleMap map = ready.get(0);
        // The polyline joins the OD points in time order.
        assertEquals(asList(ROUTE), map.getPolylines().get(0).getPoints());
        List<String> markers = new ArrayList<>();
        for (Marker m : map.getMarkers()) {
            markers.add(m.getPosition() + " " + m.getTitle() + " " + m.getSnippet());
        }
        assertEquals(asList(ROUTE[0] + " OD Activity:" + TODAY + " 11:00:00 CP", ROUTE[1] + " OD Activity:" + TODAY + " 15:00:00 Noida",
                ROUTE[2] + " OD Activity:" + TODAY + " 17:00:00 Gurgaon"), markers);
        // The camera ends on the last OD point.
        assertEquals(ROUTE[2], map.getCameraTarget());
        String shown = text(maps.findViewById(R.id.showloc), R.id.showloc);
        assertTrue(shown, shown.endsWith(" KM User travelled"));
        // The shown total is the sum of both legs, ≈ 11.12 + 9.81 ≈ 20.93 km.
        assertEquals(km(ROUTE[0], ROUTE[1]) + km(ROUTE[1], ROUTE[2]), Float.parseFloat(shown.split(" ")[0]), 1e-3);
    }

    @Test
    public void withoutDataTheScreenSaysWhy() throws Exception {
        DailyActivity daily = fromBottomBar(this, R.id.favorites_id, DailyActivity.class);
        // The map is refused until Get Data has loaded something.
        click(daily, R.id.button3);
        assertEquals("Please Select Get Data First", toast());
        click(daily, R.id.button2);
        assertEquals("Please Select a Device Or Date", toast());
        // Zed has no activities yesterday in DATA, so nothing is listed and list2 gets no adapter.
        pickDate(daily, R.id.datepicker, TODAY.minusDays(1));
        click(daily, R.id.button2);
        assertEquals("No Records Found", toast());
        assertNull(((ListView) daily.findViewById(R.id.list2)).getAdapter());
        // A stopped service turns the next Get Data into a connection failure, whose exception
        // name reaches the toast.
        service.stop();
        click(daily, R.id.button2);
        assertTrue(toast(), toast().contains("ConnectException"));
    }
}
