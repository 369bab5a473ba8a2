/*
 * Drives the logged-in dashboard under Robolectric. One test checks the six counters, the device
 * table that login refills from the service, and a refresh after the service gains an employee.
 * The other checks which screen, and which employeeStatus extra, each card, bottom-bar item and
 * the logs menu item starts. Started intents are taken from the shadow activity one at a time, so
 * each click is asserted before the next one.
 */
package lalit.transline.employeetrackeradmin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import lalit.transline.employeetrackeradmin.activity.AddUser;
import lalit.transline.employeetrackeradmin.activity.AttenActivity;
import lalit.transline.employeetrackeradmin.activity.DailyActivity;
import lalit.transline.employeetrackeradmin.activity.LeaveActivity;
import lalit.transline.employeetrackeradmin.activity.MainActivity;
import lalit.transline.employeetrackeradmin.activity.ProfileActivity;
import lalit.transline.employeetrackeradmin.activity.TotalEmpActivity;
import lalit.transline.employeetrackeradmin.activity.VoucherActivity;
import lalit.transline.employeetrackeradmin.model.Devices;
import lalit.transline.employeetrackeradmin.utils.DatabaseHandler;

/** The dashboard. */
public class DashboardTest extends AppTest {

    /**
     * Joins the six counters with single spaces in a fixed order: total, present, absent, outside
     * duty, approved leaves, not approved leaves. One string comparison then checks them all.
     */
    private static String counts(Activity main) {
        View root = main.findViewById(android.R.id.content);
        return text(root, R.id.tv_total_emp) + " " + text(root, R.id.tv_present_emp) + " " + text(root, R.id.tv_absent_emp)
                + " " + text(root, R.id.tv_outside_duty_emp) + " " + text(root, R.id.tv_leave_emp) + " " + text(root, R.id.tv_not_leave_emp);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call consumes one start. A
     * click that started nothing gives null here and fails with a NullPointerException instead of
     * an assertion. A null key means the intent must carry no employeeStatus extra.
     */
    private static void assertOpens(Activity from, Class<?> screen, String key) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(key, next.getStringExtra(MainActivity.employeeStatus));
    }

    @Test
    public void theDashboardCountsTodayRefillsTheDevicesAndRefreshes() throws Exception {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        // Device "9 Gone" is stored before login, yet the list read back holds only devices 1 to
        // 3. So login replaces the table's rows with the service's employees rather than adding to
        // them.
        db.addDevice(new Devices("9", "Gone"));
        MainActivity main = logIn();
        // total, present, absent = total - present, outside duty, approved and not approved leaves
        assertEquals("3 2 1 1 1 1", counts(main));
        List<String> devices = new ArrayList<>();
        for (Devices device : db.getDevice()) {
            devices.add(device.getDevId() + " " + device.getUsername());
        }
        assertEquals(Arrays.asList("1 Zed", "2 Amy", "3 Bob"), devices);

        // Registers a fourth employee directly on the service, using the same company code, admin
        // id and password the login stored. The screen can learn of it only through the refresh
        // menu item.
        service.call("addDevice", "{\"DeviceDtls\":{\"CmpCD\":\"77\",\"AdminID\":\"boss\",\"AdminPW\":\"pw1\","
                + "\"DevSNo\":\"9000000004\",\"CustName\":\"Dan\"}}");
        shadowOf(main).clickMenuItem(R.id.refresh_dash_data);
        flush();
        // Total goes from 3 to 4 while present stays 2, so absent, computed as total minus
        // present, goes from 1 to 2. The other counters are unchanged.
        assertEquals("4 2 2 1 1 1", counts(main));
    }

    @Test
    public void cardsBottomBarAndLogsMenuOpenTheirScreens() throws Exception {
        MainActivity main = logIn();
        // Each row gives the card id, the screen it must start and the employeeStatus extra
        // expected. The voucher card sends no extra, hence null.
        Object[][] cards = {{R.id.card_total_employee, TotalEmpActivity.class, "T"},
                {R.id.card_present_employee, TotalEmpActivity.class, "P"}, {R.id.card_absent_employee, TotalEmpActivity.class, "A"},
                {R.id.card_out_side_employee, ProfileActivity.class, "outside"}, {R.id.card_leave_employee, LeaveActivity.class, "A"},
                {R.id.card_leave_n_employee, LeaveActivity.class, "N"}, {R.id.card_voucher, VoucherActivity.class, null}};
        for (Object[] card : cards) {
            click(main, (Integer) card[0]);
            assertOpens(main, (Class<?>) card[1], (String) card[2]);
        }
        BottomNavigationView bar = main.findViewById(R.id.bottomNavigation_id);
        Object[][] items = {{R.id.recents_id, AttenActivity.class}, {R.id.nearby_id, AddUser.class}, {R.id.favorites_id, DailyActivity.class}};
        for (Object[] item : items) {
            // Selecting an item fires the bar's selection listener, which is what starts the
            // screen checked next.
            bar.setSelectedItemId((Integer) item[0]);
            assertOpens(main, (Class<?>) item[1], null);
        }
        shadowOf(main).clickMenuItem(R.id.logs);
        assertOpens(main, TotalEmpActivity.class, "L");
    }
}
