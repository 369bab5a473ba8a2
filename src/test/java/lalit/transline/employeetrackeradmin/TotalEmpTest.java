/*
 * Covers TotalEmpActivity in its total, present, absent and logs modes, and the UserMapDetails
 * map. Lists are checked row by row through the list helper. export presses the PDF and Excel
 * buttons, returns the sheet's rows, and requires every data row's words to appear on the PDF's
 * first page. Dates are built from TODAY, so the expected rows follow the day the tests run. The
 * last test installs a Geocoder shadow so the marker snippet comes from a known address.
 */
package lalit.transline.employeetrackeradmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import lalit.transline.employeetrackeradmin.activity.AttenActivity;
import lalit.transline.employeetrackeradmin.activity.MainActivity;
import lalit.transline.employeetrackeradmin.activity.TotalEmpActivity;
import lalit.transline.employeetrackeradmin.activity.UserMapDetails;

/** Total, present and absent employees; attendance logs; the location of a log. */
public class TotalEmpTest extends AppTest {

    /** The list's rows as its adapter binds them. */
    private static List<View> rows(Activity screen) {
        // Reads the screen's total_recycle_view, which every mode of TotalEmpActivity uses.
        return rows((RecyclerView) screen.findViewById(R.id.total_recycle_view));
    }

    /** Each row's texts of the given views, joined by spaces. */
    private static List<String> list(Activity screen, int... ids) {
        List<String> out = new ArrayList<>();
        for (View row : rows(screen)) {
            List<String> cells = new ArrayList<>();
            for (int id : ids) {
                cells.add(text(row, id));
            }
            // For example, ids total_empname and total_empid on Zed's row give "Zed 1".
            out.add(String.join(" ", cells));
        }
        return out;
    }

    private TotalEmpActivity open(int card) throws Exception {
        MainActivity main = logIn();
        click(main, card);
        return follow(main, TotalEmpActivity.class);
    }

    /** Exports through the PDF and Excel buttons; returns the sheet's rows, whose values the PDF also shows. */
    private static List<String> export(Activity screen, String pdf, String xls) throws Exception {
        click(screen, R.id.pdf);
        click(screen, R.id.excel);
        PdfReader reader = new PdfReader(report(pdf).getPath());
        // Splits on any whitespace, so the check below is on word membership only, not on order or
        // table position.
        List<String> words = Arrays.asList(PdfTextExtractor.getTextFromPage(reader, 1).split("\\s+"));
        reader.close();
        List<String> rows = new ArrayList<>();
        for (List<String> row : sheet(xls)) {
            rows.add(String.join(" ", row));
            // The header row, the first one, is not checked against the PDF. Each later row's
            // words must all occur somewhere on page one; "1 1 Zed" needs "1" and "Zed". The word
            // list is the failure message.
            assertTrue(words.toString(), rows.size() == 1 || words.containsAll(Arrays.asList(rows.get(rows.size() - 1).trim().split(" "))));
        }
        return rows;
    }

    @Test
    public void totalListsEveryEmployeeAndExportsThem() throws Exception {
        TotalEmpActivity total = open(R.id.card_total_employee);
        assertEquals("Total Employees", text(total.findViewById(android.R.id.content), R.id.text2));
        assertEquals(Arrays.asList("Zed 1", "Amy 2", "Bob 3"), list(total, R.id.total_empname, R.id.total_empid));
        // The first sheet column counts rows from 1. The second is the employee id, so both read 1
        // for Zed.
        assertEquals(Arrays.asList("id empid name", "1 1 Zed", "2 2 Amy", "3 3 Bob"),
                export(total, "total_empolyees.pdf", "total_empolyees.xls"));
    }

    @Test
    public void presentListsTheRangeByInTimeAndARowOpensThatEmployeesAttendance() throws Exception {
        TotalEmpActivity present = open(R.id.card_present_employee);
        assertEquals(Arrays.asList("Zed 1 09:00:00", "Amy 2 10:00:00"), list(present, R.id.cust_name, R.id.recId, R.id.intime));
        // The list is sorted by in time, Zed at 09:00 before Amy at 10:00, but the export lists
        // Amy first, with id 1.
        assertEquals(Arrays.asList("id empid username attendancedate intime outtime", "1 2 Amy " + TODAY + " 10:00:00 18:00:00",
                "2 1 Zed " + TODAY + " 09:00:00 17:00:00"), export(present, "attendance.pdf", "attendance.xls"));
        // Row 1 in list order is Amy's, so the attendance screen gets dev "2" and lists only Amy.
        rows(present).get(1).findViewById(R.id.cardview).performClick();
        AttenActivity atten = follow(present, AttenActivity.class);
        assertEquals("2", atten.getIntent().getStringExtra("dev"));
        assertEquals(Arrays.asList("Amy"), column((ListView) atten.findViewById(R.id.list_item), R.id.cust_name));

        // Moving the start date back a day brings in Bob's attendance from yesterday. With an in
        // time of 08:00 it sorts first.
        pickDate(present, R.id.leave_date_picker, TODAY.minusDays(1));
        click(present, R.id.leave_get_data);
        assertEquals(Arrays.asList("Bob 3 08:00:00", "Zed 1 09:00:00", "Amy 2 10:00:00"), list(present, R.id.cust_name, R.id.recId, R.id.intime));
    }

    @Test
    public void getDataPressedTwiceListsEachEmployeeOnce() throws Exception {
        TotalEmpActivity present = open(R.id.card_present_employee);
        // The second answer must replace the list, so the two rows appear once each.
        pressTwice(present, R.id.leave_get_data);
        assertEquals(Arrays.asList("Zed 1 09:00:00", "Amy 2 10:00:00"), list(present, R.id.cust_name, R.id.recId, R.id.intime));
    }

    @Test
    public void anEmployeeNotYetCheckedOutIsPresentWithoutAnOutTime() throws Exception {
        // Restarts serving with Amy's out time blanked. String.replace changes nothing if that
        // text is not in DATA, so the sheet assertion below is what catches a changed data file.
        service.stop();
        serve(DATA.replace("\"OutTime\":\"TODAY 18:00:00\"", "\"OutTime\":\"\""));
        TotalEmpActivity present = open(R.id.card_present_employee);
        assertEquals(Arrays.asList("Zed 1 09:00:00", "Amy 2 10:00:00"), list(present, R.id.cust_name, R.id.recId, R.id.intime));
        click(present, R.id.excel);
        // Amy's sheet row keeps all six cells, with an empty out time last rather than a filled-in
        // or dropped one.
        assertEquals(Arrays.asList("1", "2", "Amy", TODAY.toString(), "10:00:00", ""), sheet("attendance.xls").get(1));
    }

    @Test
    public void absentListsWhoHasNoAttendanceAndExportsThem() throws Exception {
        TotalEmpActivity absent = open(R.id.card_absent_employee);
        // Only Bob has no attendance today, so he is the one absent row, numbered 1 in the export.
        assertEquals(Arrays.asList("Bob 3"), list(absent, R.id.total_empname, R.id.total_empid));
        assertEquals(Arrays.asList("id empid name", "1 3 Bob"), export(absent, "absent_empolyees.pdf", "absent_empolyees.xls"));
    }

    @Test
    public void anEmptyRangeShowsTheServiceReasonAndEmptiesListAndTable() throws Exception {
        TotalEmpActivity present = open(R.id.card_present_employee);
        // With the end date set to yesterday, no present rows fall in the range. The service's
        // text is toasted, the adapter is removed, and the sheet keeps only its header row.
        pickDate(present, R.id.leave_end_date, TODAY.minusDays(1));
        click(present, R.id.leave_get_data);
        assertEquals("No Records Found", toast());
        assertNull(((RecyclerView) present.findViewById(R.id.total_recycle_view)).getAdapter());
        click(present, R.id.excel);
        assertEquals(1, sheet("attendance.xls").size());
    }

    @Test
    public void logsListTheDayAndALocatedRowOpensItsMap() throws Exception {
        MainActivity main = logIn();
        shadowOf(main).clickMenuItem(R.id.logs);
        TotalEmpActivity logs = follow(main, TotalEmpActivity.class);
        // Each row joins act_dt, cust_name, recId and outime. outime holds the lat,long text,
        // which is empty for Amy and leaves a trailing space.
        assertEquals(Arrays.asList(TODAY + " 09:00:00 Zed 1 28.6,77.2", TODAY + " 10:00:00 Amy 2 "),
                list(logs, R.id.act_dt, R.id.cust_name, R.id.recId, R.id.outime));
        assertEquals(Arrays.asList("id empid username attendancedate usernamedev lat_longs", "1 1 Zed " + TODAY + " 09:00:00 IN 28.6,77.2",
                "2 2 Amy " + TODAY + " 10:00:00 IN "), export(logs, "attendancelogs.pdf", "attendance_logs.xls"));
        // Tapping an empty location only toasts; tapping Zed's opens the map, which is followed
        // next.
        rows(logs).get(1).findViewById(R.id.outime).performClick();
        assertEquals("Location is not available", toast());
        rows(logs).get(0).findViewById(R.id.outime).performClick();
        UserMapDetails map = follow(logs, UserMapDetails.class);
        assertEquals("Zed (1)", text(map.findViewById(android.R.id.content), R.id.tv_empName));
        // No address is found here, so the marker snippet is "NA".
        assertMarker(map, "NA");
    }

    /**
     * Reads the activity's mMap field directly. There must be exactly one marker at 28.6,77.2,
     * titled "Attendance Marked:" plus the date and time, with the camera centred on the same
     * point.
     */
    private static void assertMarker(UserMapDetails map, String snippet) {
        GoogleMap googleMap = map.mMap;
        assertEquals(1, googleMap.getMarkers().size());
        Marker marker = googleMap.getMarkers().get(0);
        assertEquals(new LatLng(28.6, 77.2), marker.getPosition());
        assertEquals("Attendance Marked:" + TODAY + " 09:00:00", marker.getTitle());
        assertEquals(snippet, marker.getSnippet());
        assertEquals(new LatLng(28.6, 77.2), googleMap.getCameraTarget());
    }

    /** A Geocoder that knows one address of seven parts. */
    @Implements(Geocoder.class)
    public static class KnownAddress {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.ENGLISH);
            address.setAddressLine(0, "12 Main Rd, Block A, Sector 5, Noida, UP, 201301, India");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = KnownAddress.class)
    public void theMarkerSnippetIsTheFirstFivePartsOfTheAddress() throws Exception {
        // Starts the map with the same extras a log row would pass. The snippet must keep the
        // first five of the seven address parts, dropping the last two.
        Intent intent = new Intent().putExtra("latlong", "28.6,77.2").putExtra("empname", "Zed").putExtra("empid", "1")
                .putExtra("date", TODAY + " 09:00:00");
        assertMarker(start(UserMapDetails.class, intent), "12 Main Rd, Block A, Sector 5, Noida, UP");
    }
}
