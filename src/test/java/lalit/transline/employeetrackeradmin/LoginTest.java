/*
 * Drives the Login screen. A good login toasts success, stores the typed credentials and the
 * service's user details in the "userinfo" preferences, and marks the session logged in. Refused,
 * incomplete or offline attempts start no activity. Empty fields are reported one per press, in
 * form order, before anything is sent. A session that is already logged in skips the form and goes
 * to the dashboard.
 */
package lalit.transline.employeetrackeradmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import lalit.transline.employeetrackeradmin.activity.Login;
import lalit.transline.employeetrackeradmin.activity.MainActivity;
import lalit.transline.employeetrackeradmin.utils.SessionManager;

/** Log in. */
public class LoginTest extends AppTest {

    @Test
    public void logInStoresTheAdminAndOpensTheDashboard() throws Exception {
        logIn();
        assertEquals("Login Successfully", toast());
        // pcode, puser and ppass hold the company code, admin id and password used to log in.
        // MaxUsers, ServType, UserName and CmpName come from the service's answer.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        assertEquals("77", prefs.getString("pcode", null));
        assertEquals("boss", prefs.getString("puser", null));
        assertEquals("pw1", prefs.getString("ppass", null));
        assertEquals("4", prefs.getString("MaxUsers", null));
        assertEquals("Gold", prefs.getString("ServType", null));
        assertEquals("Tess", prefs.getString("UserName", null));
        assertEquals("Test Co", prefs.getString("CmpName", null));
        assertTrue(new SessionManager(RuntimeEnvironment.getApplication()).isLoggedIn());
    }

    @Test
    public void aRefusedLogInShowsTheServiceReasonAndStays() throws Exception {
        Login login = start(Login.class, null);
        type(login, R.id.cccode, "77");
        type(login, R.id.cuser, "boss");
        type(login, R.id.cpassword, "wrong");
        // A wrong password gives the service's own refusal text. Changing only the company code to
        // 78 gives the company-code refusal instead, so the code is checked before the password.
        click(login, R.id.login);
        assertEquals("Invalid Admin ID or Password", toast());
        type(login, R.id.cccode, "78");
        click(login, R.id.login);
        assertEquals("Invalid Company Code 78", toast());
        // Neither refusal starts an activity or logs the session in.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(new SessionManager(login).isLoggedIn());
    }

    @Test
    public void emptyFieldsAreMarkedInOrderAndNothingIsSent() throws Exception {
        Login login = start(Login.class, null);
        // Each press marks only the first empty field: company code, then user id, then password.
        // No toast appears, because no request is sent.
        click(login, R.id.login);
        assertEquals("Enter Company Code", ((EditText) login.findViewById(R.id.cccode)).getError().toString());
        type(login, R.id.cccode, "77");
        click(login, R.id.login);
        assertEquals("Enter UserID", ((EditText) login.findViewById(R.id.cuser)).getError().toString());
        type(login, R.id.cuser, "boss");
        click(login, R.id.login);
        assertEquals("Enter Password", ((EditText) login.findViewById(R.id.cpassword)).getError().toString());
        assertNull(toast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkTheErrorDialogShows() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null active network info makes the device look offline. The login then shows a dialog
        // fragment tagged error_dialog instead of calling the service, so no toast appears.
        shadowOf(cm).setActiveNetworkInfo(null);
        Login login = start(Login.class, null);
        type(login, R.id.cccode, "77");
        type(login, R.id.cuser, "boss");
        type(login, R.id.cpassword, "pw1");
        click(login, R.id.login);
        assertNotNull(login.getSupportFragmentManager().findFragmentByTag("error_dialog"));
        assertNull(toast());
    }

    @Test
    public void aLoggedInAdminGoesStraightToTheDashboard() throws Exception {
        // With the login flag already set, Login forwards to MainActivity and finishes itself, so
        // going back does not return to the form.
        new SessionManager(RuntimeEnvironment.getApplication()).setLogin(true);
        Login login = start(Login.class, null);
        follow(login, MainActivity.class);
        assertTrue(login.isFinishing());
    }
}
