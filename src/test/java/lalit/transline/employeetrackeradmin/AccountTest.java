/*
 * Drives registration, logout and the screens that need a session, against the service replacement
 * that AppTest loads with company 77. Screens are reached the way a user reaches them: by
 * clicking, then following the intent the previous screen started. Each click flushes background
 * tasks before the asserts run, so toasts, field errors and started activities are checked after
 * the service has answered.
 */
package lalit.transline.employeetrackeradmin;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import lalit.transline.employeetrackeradmin.activity.AddUser;
import lalit.transline.employeetrackeradmin.activity.Login;
import lalit.transline.employeetrackeradmin.activity.MainActivity;
import lalit.transline.employeetrackeradmin.activity.ProfileActivity;
import lalit.transline.employeetrackeradmin.activity.RegisterActivity;
import lalit.transline.employeetrackeradmin.activity.VoucherActivity;
import lalit.transline.employeetrackeradmin.model.Users;
import lalit.transline.employeetrackeradmin.utils.DatabaseHandler;
import lalit.transline.employeetrackeradmin.utils.SessionManager;

/** Register a company; log out, also of a screen opened without a session. */
public class AccountTest extends AppTest {

    /**
     * Opens Register from Login's link rather than directly, so the intent Login builds is part of
     * what is tested.
     */
    private RegisterActivity openRegister() throws Exception {
        Login login = start(Login.class, null);
        click(login, R.id.goreg);
        return follow(login, RegisterActivity.class);
    }

    /**
     * Address, city and pincode get fixed valid values, so only name, mobile and email vary
     * between tests.
     */
    private static void fill(Activity register, String name, String mobile, String email) {
        type(register, R.id.companyname, name);
        type(register, R.id.mobilenumber, mobile);
        type(register, R.id.emailid, email);
        type(register, R.id.caddress, "1 Main Road");
        type(register, R.id.city, "Pune");
        type(register, R.id.pincode, "411001");
    }

    @Test
    public void aNewCompanyIsRegisteredAndItsAdminLogsIn() throws Exception {
        RegisterActivity register = openRegister();
        fill(register, "New Co", "9876543210", "admin@new.example");
        click(register, R.id.register_btn);
        assertTrue(toast().startsWith("Your Signup for Employee Tracking Services Succeeded."));
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        Login login = follow(register, Login.class);

        // The code, admin id and password are read back from the service's record of the new
        // company, because the form never supplies them.
        JSONObject created = service.lastCreatedCompany();
        type(login, R.id.cccode, created.getString("CmpCD"));
        type(login, R.id.cuser, created.getString("AdminID"));
        type(login, R.id.cpassword, created.getString("AdminPW"));
        click(login, R.id.login);
        follow(login, MainActivity.class);
        // A successful login is shown by the "userinfo" preferences, which then hold the company
        // name typed at registration.
        assertEquals("New Co", RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", 0).getString("CmpName", null));
    }

    @Test
    public void fieldsAreCheckedInOrderBeforeAnythingIsSent() throws Exception {
        RegisterActivity register = openRegister();
        // An empty form stops at the first check, the company name. Each later click fixes one
        // field to reach the next check: mobile, then email, then city.
        click(register, R.id.register_btn);
        assertEquals("Enter Company Name", ((EditText) register.findViewById(R.id.companyname)).getError().toString());
        // Both the five-digit mobile and the address without an @ are bad, but the mobile error is
        // the one asserted, since the fields are checked in order.
        fill(register, "New Co", "98765", "not-an-email");
        click(register, R.id.register_btn);
        assertEquals("Please enter a Valid Mobile Number!", ((EditText) register.findViewById(R.id.mobilenumber)).getError().toString());
        type(register, R.id.mobilenumber, "9876543210");
        click(register, R.id.register_btn);
        assertEquals("Please enter a Valid E-Mail Address!", ((EditText) register.findViewById(R.id.emailid)).getError().toString());
        type(register, R.id.emailid, "admin@new.example");
        type(register, R.id.city, "");
        click(register, R.id.register_btn);
        assertEquals("Enter City", ((EditText) register.findViewById(R.id.city)).getError().toString());
        // No toast and no created company show that none of the failing submits reached the
        // service.
        assertNull(toast());
        assertNull(service.lastCreatedCompany());
    }

    @Test
    public void aRefusedOrUnansweredRegistrationShowsWhy() throws Exception {
        RegisterActivity register = openRegister();
        // "Test Co" is company 77's name in DATA, and the toast of this first submit names it.
        fill(register, "Test Co", "9876543210", "other@new.example");
        click(register, R.id.register_btn);
        assertTrue(toast(), toast().contains("Test Co"));
        // With the service stopped, the next request cannot connect. The exception's name reaches
        // the toast, and no screen is started.
        service.stop();
        click(register, R.id.register_btn);
        assertTrue(toast(), toast().contains("ConnectException"));
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void screensOpenedWithoutASessionGoBackToLogin() throws Exception {
        // Each screen is started with no intent and no login, must finish itself, and must start
        // Login.
        for (Class<? extends Activity> type : asList(AddUser.class, ProfileActivity.class)) {
            Activity screen = start(type, null);
            assertTrue(type.getSimpleName(), screen.isFinishing());
            follow(screen, Login.class);
        }
    }

    @Test
    public void logOutClearsTheSessionAndTheUsersTable() throws Exception {
        MainActivity main = logIn();
        DatabaseHandler db = new DatabaseHandler(main);
        // A row is put into the users table first, so that an empty table afterwards shows that
        // logout cleared it.
        db.addUsers(new Users("4", "Gold", "Tess", "Test Co"));
        VoucherActivity voucher = start(VoucherActivity.class, null);
        // On the voucher screen, the recents menu item is the one that logs out.
        shadowOf(voucher).clickMenuItem(R.id.recents);
        assertFalse(new SessionManager(voucher).isLoggedIn());
        assertTrue(db.getUsers().isEmpty());
        assertTrue(voucher.isFinishing());
        follow(voucher, Login.class);
    }
}
