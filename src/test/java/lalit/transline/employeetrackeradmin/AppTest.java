package lalit.transline.employeetrackeradmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import etwebservice.EtWebService;
import lalit.transline.employeetrackeradmin.activity.Login;
import lalit.transline.employeetrackeradmin.activity.MainActivity;

/**
 * Runs the app's screens under Robolectric against the service replacement, started in-process on
 * the data below and reached, as the app's URLs stay as written, through the JVM's proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** Company 77 (boss / pw1): three employees of at most four; dates are relative to today. */
    public static final String DATA = ("{'companies':[{'CmpCD':'77','AdminID':'boss','AdminPW':'pw1',"
            + "'CmpName':'Test Co','UserName':'Tess','MaxUsers':'4','ServType':'Gold','EmailId':'boss@test.example',"
            + "'employees':[{'EmpId':'1','EmpName':'Zed','DevSNo':'9000000001'},{'EmpId':'2','EmpName':'Amy','DevSNo':'9000000002'},"
            + "{'EmpId':'3','EmpName':'Bob','DevSNo':'9000000003'}],"
            + "'attendance':[{'EmpID':'2','AttDT':'TODAY','InTime':'TODAY 10:00:00','OutTime':'TODAY 18:00:00','InDev':'d2','OutDev':'d2'},"
            + "{'EmpID':'1','AttDT':'TODAY','InTime':'TODAY 09:00:00','OutTime':'TODAY 17:00:00','InDev':'d1','OutDev':'d1'},"
            + "{'EmpID':'3','AttDT':'TODAY-1','InTime':'TODAY-1 08:00:00','OutTime':'TODAY-1 16:00:00','InDev':'d3','OutDev':'d3'}],"
            + "'attLogs':[{'EmpID':'1','AttDT':'TODAY 09:00:00','DevLoc':'IN','LatLongs':'28.6,77.2'},"
            + "{'EmpID':'2','AttDT':'TODAY 10:00:00','DevLoc':'IN','LatLongs':''}],"
            + "'activities':[{'RecId':'9','EmpID':'3','ActDT':'TODAY 08:30:00','ActType':'OL','ActDesc':'Sick','Place':'Home','LatLongs':'28.7,77.1'},"
            + "{'RecId':'10','EmpID':'1','ActDT':'TODAY 11:00:00','ActType':'OD','ActDesc':'Office, :Mr. Roy, :Acme, :Demo','Place':'CP','LatLongs':'28.0,77.0'},"
            + "{'RecId':'11','EmpID':'1','ActDT':'TODAY 15:00:00','ActType':'OD','ActDesc':'Depot, :Ms. Das, :Collection','Place':'Noida','LatLongs':'28.1,77.0'},"
            + "{'RecId':'12','EmpID':'1','ActDT':'TODAY 17:00:00','ActType':'OD','ActDesc':'Plant, :Mr. Sen, :Bolt Ltd, :Audit','Place':'Gurgaon','LatLongs':'28.1,77.1'}],"
            + "'leaves':[{'EmpID':'3','FromDT':'TODAY','ToDt':'TODAY+1','LeaveDays':'2','LeaveType':'CL','LeaveReason':'Trip','HalfDayStat':'N','LeaveStatus':'A'},"
            + "{'EmpID':'2','FromDT':'TODAY','ToDt':'TODAY','LeaveDays':'0.5','LeaveType':'SL','LeaveReason':'Doctor','HalfDayStat':'','LeaveStatus':'N'},"
            + "{'EmpID':'1','FromDT':'TODAY+5','ToDt':'TODAY+6','LeaveDays':'2','LeaveType':'EL','LeaveReason':'Home','HalfDayStat':'Y','LeaveStatus':'N'}]}]}")
            .replace('\'', '"');

    public static final LocalDate TODAY = LocalDate.now();

    protected EtWebService service;

    @Before
    public void startService() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            PENDING.incrementAndGet();
            TASKS.execute(() -> {
                try {
                    task.run();
                } finally {
                    PENDING.decrementAndGet();
                }
            });
        });
        serve(DATA);
    }

    /** Starts the service replacement on the given data and points the app at it. */
    protected void serve(String data) throws Exception {
        service = EtWebService.start(data, 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(service.getPort()));
    }

    @After
    public void stopService() {
        service.stop();
    }

    /** AsyncTasks run one at a time, as AsyncTask.execute runs them, on a thread that is counted. */
    private static final ExecutorService TASKS = Executors.newSingleThreadExecutor();
    private static final AtomicInteger PENDING = new AtomicInteger();

    /** Waits for every AsyncTask's background work, then runs what it posted to the main thread. */
    public static void flush() throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        do {
            while (PENDING.get() > 0 && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            shadowOf(Looper.getMainLooper()).idle();
        } while (PENDING.get() > 0 && System.currentTimeMillis() < end);
    }

    /** Presses a button a second time before the first press's load runs; then both loads run in turn. */
    public static void pressTwice(Activity activity, int button) throws InterruptedException {
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        click(activity, button);
        click(activity, button);
        for (Runnable load : held) {
            load.run();
            flush();
        }
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        flush();
        return activity;
    }

    /** Starts the activity that {@code from} asked for last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) throws InterruptedException {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return start(expected, next);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        flush();
    }

    /** Logs in through the Login screen, as a user does, and opens the dashboard it starts. */
    public MainActivity logIn() throws InterruptedException {
        Login login = start(Login.class, null);
        type(login, R.id.cccode, "77");
        type(login, R.id.cuser, "boss");
        type(login, R.id.cpassword, "pw1");
        click(login, R.id.login);
        return follow(login, MainActivity.class);
    }

    /** Taps a date button and sets the day on the DatePicker of the dialog it opens. */
    public static void pickDate(Activity activity, int button, LocalDate day) throws InterruptedException {
        click(activity, button);
        DatePicker picker = ShadowDialog.getLatestDialog().findViewById(R.id.datePicker1);
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        flush();
    }

    /** A RecyclerView's rows as its adapter binds them. */
    public static List<View> rows(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The given view's text in each row of a ListView. */
    public static List<String> column(ListView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(text(list.getAdapter().getView(i, null, list), id));
        }
        return out;
    }

    public static File report(String name) {
        return new File(Environment.getExternalStorageDirectory(), "EmployeeTrackerAdmin/" + name);
    }

    /** The cells of an exported sheet, row by row, the column names first. */
    public static List<List<String>> sheet(String name) throws Exception {
        List<List<String>> rows = new ArrayList<>();
        try (HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(report(name)))) {
            Sheet sheet = book.getSheetAt(0);
            for (Row row : sheet) {
                List<String> cells = new ArrayList<>();
                for (int i = 0; i < row.getLastCellNum(); i++) {
                    cells.add(row.getCell(i).getStringCellValue());
                }
                rows.add(cells);
            }
        }
        return rows;
    }
}
