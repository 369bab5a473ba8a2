/*
 * Adds employee devices for company 77, which has three devices and a MaxUsers of four in DATA,
 * and checks the Contact Us screen. The dashboard's nearby bottom-bar item leads to AddUser. Each
 * add types a name and a mobile with a fixed email, then presses save and flushes the request.
 */
package lalit.transline.employeetrackeradmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;

import lalit.transline.employeetrackeradmin.activity.AddUser;
import lalit.transline.employeetrackeradmin.activity.MainActivity;
import lalit.transline.employeetrackeradmin.fragments.ContactUs;
import lalit.transline.employeetrackeradmin.model.Devices;
import lalit.transline.employeetrackeradmin.utils.DatabaseHandler;

/** Add an employee device; contact us. */
public class AddDeviceTest extends AppTest {

    private AddUser openAddUser() throws Exception {
        MainActivity main = logIn();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigation_id)).setSelectedItemId(R.id.nearby_id);
        return follow(main, AddUser.class);
    }

    private static void add(AddUser addUser, String name, String mobile) throws Exception {
        type(addUser, R.id.uusername, name);
        type(addUser, R.id.umobile, mobile);
        type(addUser, R.id.uemailaddress, "new@test.example");
        click(addUser, R.id.saveUser);
    }

    @Test
    public void aDeviceIsAddedUntilTheLimitThenContactUsIsOffered() throws Exception {
        AddUser addUser = openAddUser();
        // Eve becomes the fourth device, which reaches the limit of four.
        add(addUser, "Eve", "9000000005");
        assertEquals("Device Addded Successfully", toast());
        // The dashboard is started again before the local device table is read, and the table must
        // then list Eve.
        start(MainActivity.class, null);
        boolean listed = false;
        for (Devices device : new DatabaseHandler(addUser).getDevice()) {
            listed |= device.getUsername().equals("Eve");
        }
        assertTrue(listed);

        // A fifth device passes the limit. Save is hidden, the max-users button is shown, and
        // pressing it puts ContactUs in the content frame.
        add(addUser, "Fay", "9000000006");
        assertEquals(View.GONE, addUser.findViewById(R.id.saveUser).getVisibility());
        assertEquals(View.VISIBLE, addUser.findViewById(R.id.MaxUserbtn).getVisibility());
        click(addUser, R.id.MaxUserbtn);
        Fragment shown = addUser.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(shown instanceof ContactUs);
    }

    @Test
    public void anInvalidMobileIsMarkedAndARegisteredOneIsRefused() throws Exception {
        AddUser addUser = openAddUser();
        add(addUser, "Eve", "90000");
        assertEquals("Please enter a Valid Mobile Number!", ((EditText) addUser.findViewById(R.id.umobile)).getError().toString());
        // The latest toast is still the login one, so the bad mobile was caught on screen with no
        // request and no new toast.
        assertEquals("Login Successfully", toast());
        // 9000000001 is Zed's device in DATA, so it is refused, and save stays visible for another
        // try.
        add(addUser, "Eve", "9000000001");
        assertEquals("Device 9000000001 is already registered", toast());
        assertEquals(View.VISIBLE, addUser.findViewById(R.id.saveUser).getVisibility());
    }

    @Test
    public void contactUsShowsTheMarkerAndDialsOrMails() throws Exception {
        MainActivity main = logIn();
        // The contactus menu item replaces the content frame with ContactUs, whose map and views
        // are read directly.
        shadowOf(main).clickMenuItem(R.id.contactus);
        flush();
        ContactUs contact = (ContactUs) main.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals("Example Company", contact.map.getMarkers().get(0).getTitle());
        assertEquals(28.661144, contact.map.getCameraTarget().latitude, 1e-9);

        contact.phoneView.performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Each phone view dials its own number with ACTION_DIAL. The email view wraps a mailto
        // SENDTO intent in a chooser.
        assertEquals("tel:+91 11 2345 6789", dial.getDataString());
        contact.phone2View.performClick();
        assertEquals("tel:+91 11 2345 6790", shadowOf(main).getNextStartedActivity().getDataString());
        contact.emailView.performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getDataString().startsWith("mailto:"));
        // The three clicks started exactly three activities, and nothing is left over.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
