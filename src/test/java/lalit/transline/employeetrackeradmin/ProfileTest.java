/*
 * Opens the outside-duty card and checks the profile header (max users, service type, company
 * name) and today's activity rows. It then taps one of Zed's rows and expects DailyActivity for
 * device 1, listing its three places in order.
 */
package lalit.transline.employeetrackeradmin;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import lalit.transline.employeetrackeradmin.activity.DailyActivity;
import lalit.transline.employeetrackeradmin.activity.MainActivity;
import lalit.transline.employeetrackeradmin.activity.ProfileActivity;

/** Today's activities per employee. */
public class ProfileTest extends AppTest {

    @Test
    public void outsideDutyCardListsTodaysActivitiesAndARowOpensThatDevicesDay() throws Exception {
        MainActivity main = logIn();
        click(main, R.id.card_out_side_employee);
        ProfileActivity profile = follow(main, ProfileActivity.class);
        View root = profile.getWindow().getDecorView();
        assertEquals(asList("4", "Gold", "Test Co"), asList(text(root, R.id.max), text(root, R.id.serv), text(root, R.id.ccode)));
        ListView list = profile.findViewById(R.id.userlist);
        assertEquals(asList("Bob", "Zed", "Zed", "Zed"), column(list, R.id.tv_sno));
        assertEquals(asList("3", "1", "1", "1"), column(list, R.id.dev_id));
        assertEquals(asList("OL", "OD", "OD", "OD"), column(list, R.id.tv_status));

        // performItemClick with a view from getView fires the list's item listener as a tap would.
        // Row 2 is one of Zed's rows, so the dev extra is "1".
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 0);
        DailyActivity daily = follow(profile, DailyActivity.class);
        assertEquals("1", daily.getIntent().getStringExtra("dev"));
        assertEquals(asList("Office", "Depot", "Plant"), column((ListView) daily.findViewById(R.id.list2), R.id.d_where));
    }
}
