/*
 * Checks the attendance screen: its device list, the date range, the list order, the Excel and PDF
 * exports, and the guards for a missing date or network. fromBottomBar is shared with
 * DailyActivityTest, so each test logs in afresh and reaches its screen through the dashboard's
 * bottom bar.
 */
package lalit.transline.employeetrackeradmin;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.design.widget.BottomNavigationView;
import android.widget.ListView;
import android.widget.Spinner;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import lalit.transline.employeetrackeradmin.activity.AttenActivity;

/** Attendance report. */
public class AttendanceReportTest extends AppTest {

    /** Logs in and opens a screen from the dashboard's bottom bar. */
    static <T extends Activity> T fromBottomBar(AppTest test, int item, Class<T> type) throws Exception {
        // logIn is an instance method of AppTest, so the calling test is passed in.
        Activity main = test.logIn();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigation_id)).setSelectedItemId(item);
        return follow(main, type);
    }

    @Test
    public void getDataListsAttendanceByInTimeAndExportsIt() throws Exception {
        AttenActivity atten = fromBottomBar(this, R.id.recents_id, AttenActivity.class);
        Spinner spinner = atten.findViewById(R.id.spinner);
        List<Object> devices = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            devices.add(spinner.getItemAtPosition(i));
        }
        // ALL comes first, then employees sorted by name, not by EmpId, in which Zed is 1.
        assertEquals(asList("ALL", "Amy", "Bob", "Zed"), devices);
        // Yesterday to today covers all three attendance rows in DATA.
        pickDate(atten, R.id.datepicker, TODAY.minusDays(1));
        pickDate(atten, R.id.enddate, TODAY);
        click(atten, R.id.getdata);
        ListView list = atten.findViewById(R.id.list_item);
        // The list is ordered by in-time, not by table order: Bob at 08:00 yesterday, Zed at 09:00
        // today, Amy at 10:00 today.
        assertEquals(asList("Bob", "Zed", "Amy"), column(list, R.id.cust_name));
        assertEquals(asList(TODAY.minusDays(1) + " 08:00:00", TODAY + " 09:00:00", TODAY + " 10:00:00"), column(list, R.id.intime));

        click(atten, R.id.excel);
        List<List<String>> rows = sheet("attendance.xls");
        assertEquals(asList("id", "empid", "username", "attendancedate", "intime", "outtime"), rows.get(0));
        // The first data row is Amy, with id 1 and empid 2, which follows DATA's attendance order,
        // where Amy comes first. A header plus three rows gives four.
        assertEquals(asList("1", "2", "Amy", TODAY.toString(), TODAY + " 10:00:00", TODAY + " 18:00:00"), rows.get(1));
        assertEquals(4, rows.size());
        click(atten, R.id.pdf);
        String pdf = PdfTextExtractor.getTextFromPage(new PdfReader(report("attendance.pdf").getPath()), 1);
        // In the PDF, Zed's row reads id 2, empid 1, name, date, and Bob's reads id 3, empid 3.
        assertTrue(pdf, pdf.contains("2 1 Zed " + TODAY) && pdf.contains("3 3 Bob " + TODAY.minusDays(1)));

        spinner.setSelection(3); // sorted by name: Zed, not the table's third device (Bob)
        flush();
        click(atten, R.id.getdata);
        assertEquals(asList("Zed"), column(list, R.id.cust_name));
    }

    @Test
    public void getDataNeedsADateAndANetwork() throws Exception {
        AttenActivity atten = fromBottomBar(this, R.id.recents_id, AttenActivity.class);
        // With no start date picked, the screen only shows a toast.
        click(atten, R.id.getdata);
        assertEquals("Please Select a Device Or Date", toast());
        pickDate(atten, R.id.datepicker, TODAY);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes InternetConnection report no network, so the screen shows
        // the error_dialog fragment.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(atten, R.id.getdata);
        assertNotNull(atten.getSupportFragmentManager().findFragmentByTag("error_dialog"));
    }
}
