/*
 * Collects a name, mobile number and email from a form, validates them, and registers them as a
 * device through a SOAP addDevice call made on a background task. onCreate loads the company code
 * and admin credentials from the "userinfo" preferences and sends the user to Login if the session
 * is not logged in. A Save click checks the network, then AddUserUpload validates and fills the
 * fields that add() packs into JSON for AddUserTask. The response status picks a toast, or a swap
 * to the contact button when the server refuses the new device. The bottom navigation and the
 * options menu open other activities or the ContactUs fragment.
 */
package lalit.transline.employeetrackeradmin.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import lalit.transline.employeetrackeradmin.R;
import lalit.transline.employeetrackeradmin.fragments.ContactUs;
import lalit.transline.employeetrackeradmin.helper.AlertDialogFragment;
import lalit.transline.employeetrackeradmin.helper.InternetConnection;
import lalit.transline.employeetrackeradmin.utils.DatabaseHandler;
import lalit.transline.employeetrackeradmin.utils.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Registers a new device with the web service.
 */

public class AddUser extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {
    private EditText uusername, umobile, uemailaddress;
    private Button saveUser, MaxUserbtn;
    /**
     * The first three are read from preferences in onCreate and the last four are copied from the
     * form in AddUserUpload; add() reads all seven, so both steps must run before AddUserTask
     * starts.
     */
    private String companyCode, adminId, adminPassword, deviceSerial, customerName, mobileNumber, emailId;
    private SharedPreferences sharedpreferences;
    private AddUserTask mAuthTask;
    private DatabaseHandler db;
    private BottomNavigationView bottomNavigationView;
    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_user);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        uusername = findViewById(R.id.uusername);
        umobile = findViewById(R.id.umobile);
        uemailaddress = findViewById(R.id.uemailaddress);
        saveUser = findViewById(R.id.saveUser);
        MaxUserbtn = findViewById(R.id.MaxUserbtn);

        // bottomNavigation
        bottomNavigationView = findViewById(R.id.bottomNavigation_id);
        //set the selected item
        bottomNavigationView.setSelectedItemId(R.id.nearby_id);
        bottomNavigationView.setOnNavigationItemSelectedListener(this);

        // Missing keys fall back to an empty string, so add() then sends "" for them.
        sharedpreferences = this.getSharedPreferences("userinfo", MODE_PRIVATE);
        if (sharedpreferences != null) {
            companyCode = sharedpreferences.getString("pcode", "");
            adminId = sharedpreferences.getString("puser", "");
            adminPassword = sharedpreferences.getString("ppass", "");
        }
        // db has to exist before the login check below, because logout() calls db.deleteUsers().
        db = new DatabaseHandler(this);
        // session manager
        session = new SessionManager(getApplicationContext());
        if (!session.isLoggedIn()) {
            logout();
        }
        saveUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline clicks only show the dialog, so no field validation or error marks
                // happen.
                if (!InternetConnection.isNetworkAvailable(getApplicationContext())) {
                    showErrorDialog();
                } else {
                    AddUserUpload();
                }
            }
        });

        // This button only becomes visible after the server answers "New Device not allowed" (see
        // onPostExecute).
        MaxUserbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ContactUs()).commit();
            }
        });
    }

    // This method is called to display options menu in action/ status bar at top of UI
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_app, menu);
        // Hides the two menu_app entries that do not apply on this screen.
        MenuItem refreshItem = menu.findItem(R.id.refresh_dash_data);
        refreshItem.setVisible(false);
        MenuItem logsItem = menu.findItem(R.id.logs);
        logsItem.setVisible(false);
        return true;
    }

    // This method is called on selection of items from options menu present in action/ status bar at top of UI
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Both cases still reach super.onOptionsItemSelected, because the result of the switch
            // is not returned early.
            case R.id.recents:
                logout();
                break;
            case R.id.contactus:
                getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ContactUs()).commit();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // Returning true marks the tapped item as selected; unknown IDs fall through to false
            // and leave the selection unchanged.
            case R.id.nearby_id:
                // already on this screen
                return true;

            case R.id.recents_id:
                Intent attendanceIntent = new Intent(AddUser.this, AttenActivity.class);
                startActivity(attendanceIntent);
                return true;

            case R.id.favorites_id:
                Intent dailyIntent = new Intent(AddUser.this, DailyActivity.class);
                startActivity(dailyIntent);
                return true;
        }
        return false;
    }

    // This method checks for validation of entered credentials for sign up
    public void AddUserUpload() {
        // Initializing all the required credentials
        boolean userNameIsEmpty = isEmptyText(uusername);
        // Checks run in order and only the first failure is flagged; an empty name with a bad
        // email shows only the name error.
        boolean mobileIsEmpty = isEmptyText(umobile);
        boolean emailIsEmpty = isEmptyText(uemailaddress);

        if (userNameIsEmpty) {
            uusername.setError("Enter UserID");
        } else if (mobileIsEmpty) {
            umobile.setError("Enter Mobile No.");
        } else if (emailIsEmpty) {
            uemailaddress.setError("Please Enter Email Id");
        } else if (!isValidPhone(umobile.getText().toString())) {
            umobile.setError("Please enter a Valid Mobile Number!");
        } else if (!android.util.Patterns.EMAIL_ADDRESS.matcher(uemailaddress.getText().toString()).matches()) {
            uemailaddress.setError("Please enter a Valid E-Mail Address!");
        } else {
            // The device serial is the trimmed mobile number, so DevSNo and MobNo carry the same
            // value.
            deviceSerial = umobile.getText().toString().trim();
            customerName = uusername.getText().toString().trim();
            mobileNumber = umobile.getText().toString().trim();
            emailId = uemailaddress.getText().toString().trim();
            // A new task is created per click because an AsyncTask instance can be executed only
            // once.
            mAuthTask = new AddUserTask();
            mAuthTask.execute();
        }
    }

    //SoapBackground for Add User
    public class AddUserTask extends AsyncTask<Void, Void, String> {
        /**
         * status is what doInBackground returns; it starts empty and is replaced by the server
         * status, the last error entry or an exception text.
         */
        private String status = "", deviceId = "";

        AddUserTask() {
        }

        @Override
        protected String doInBackground(Void... params) {
            JSONObject jsonObject = new JSONObject();
            try {
                // If building the JSON throws, the untouched empty object is sent, so the payload
                // is "{}".
                jsonObject = add();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // dotNet false keeps the standard SOAP encoding, and MarshalBase64 lets the envelope
            // handle base64 values.
            soapEnvelope.dotNet = false;
            new MarshalBase64().register(soapEnvelope);

            // The whole JSON payload travels as one string property named deviceDetails.
            SoapObject request = new SoapObject("http://webservicepackage/", "addDevice");
            soapEnvelope.setOutputSoapObject(request);
            PropertyInfo propertyInfo = new PropertyInfo();
            propertyInfo.setType(PropertyInfo.STRING_CLASS);
            propertyInfo.setName("deviceDetails");
            propertyInfo.setValue(jsonObject.toString());
            request.addProperty(propertyInfo);
            // The local user table is cleared before the call, whatever the call's outcome.
            db = new DatabaseHandler(getApplicationContext());
            // Delete old data from local database
            db.deleteUsers();
            HttpTransportSE transportSE = new HttpTransportSE("http://webservice.example/ETWebService");
            try {
                transportSE.call("", soapEnvelope);
                SoapObject response = (SoapObject) soapEnvelope.bodyIn;
                String result = response.getProperty(0).toString();
                Log.d("Response", result);
                JSONObject jsObj = new JSONObject(result);
                Log.d("JSON Obj: ", jsObj.toString());
                // Expects {"response":{"Status":..,"DevId":..,"ErrDtls":[..]}}; a missing key
                // throws JSONException and lands in the catch below.
                JSONObject responseObject = jsObj.getJSONObject("response");
                status = responseObject.getString("Status");
                deviceId = responseObject.getString("DevId");
                Log.d("status is", status + " " + deviceId);
                JSONArray errorDtls = responseObject.getJSONArray("ErrDtls");
                // Each error entry overwrites status, so the last one wins; Status "Ok" with
                // ErrDtls ["New Device not allowed"] returns "New Device not allowed".
                for (int i = 0; i < errorDtls.length(); i++) {
                    status = errorDtls.getString(i);
                    Log.d("error", status);
                }

            } catch (Exception e) {
                e.printStackTrace();
                status = e.toString();
            }
            return status;
        }

        @Override
        protected void onPostExecute(final String status) {
            if (status != null) {
                // Substring checks decide the case, case-sensitive and with "Ok" tested first, so
                // any text containing "Ok" counts as success.
                if (status.contains("Ok")) {
                    Toast.makeText(AddUser.this, "Device Addded Successfully", Toast.LENGTH_SHORT).show();
                } else if (status.contains("New Device not allowed")) {
                    // Swapping the buttons leaves only the contact option once the device limit is
                    // reached.
                    MaxUserbtn.setVisibility(View.VISIBLE);
                    saveUser.setVisibility(View.GONE);
                } else {
                    Toast.makeText(AddUser.this, status, Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        protected void onCancelled() {

        }

    }

    // addDevice JsonObject
    public final JSONObject add() throws JSONException {
        // Produces {"DeviceDtls":{"CmpCD":..,"AdminID":..,...}}; org.json's put drops a key whose
        // value is null, so an unset field is omitted rather than sent as null.
        JSONObject device = new JSONObject(), deviceDtls = new JSONObject();
        deviceDtls.put("CmpCD", companyCode);
        deviceDtls.put("AdminID", adminId);
        deviceDtls.put("AdminPW", adminPassword);
        deviceDtls.put("DevSNo", deviceSerial);
        deviceDtls.put("CustName", customerName);
        deviceDtls.put("MobNo", mobileNumber);
        deviceDtls.put("EMailId", emailId);
        device.put("DeviceDtls", deviceDtls);
        return device;
    }

    public static boolean empty(String s) {
        // Whitespace-only strings count as empty here, unlike isEmptyText.
        return s == null || s.trim().isEmpty();
    }

    public boolean isValidPhone(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            // Only exactly 10 characters can pass, and these must also match Patterns.PHONE;
            // "+919876543210" has 13 characters and is rejected.
            if (target.length() < 10 || target.length() > 10 || !android.util.Patterns.PHONE.matcher(target).matches()) {
                return false;
            } else {
                return true;
            }
        }
    }

    // This method used to switch logout from app after clear all user's data
    private void logout() {
        // The login flag and the local users are cleared before Login opens, and finish() removes
        // this screen from the back stack.
        session.setLogin(false);
        // Launching the login activity
        db.deleteUsers();
        Intent intent = new Intent(AddUser.this, Login.class);
        startActivity(intent);
        finish();
    }

    public void sendSMSMessage() {
        // Asks for SEND_SMS only when it is not granted and no rationale should be shown, with
        // request code 0; the method itself sends nothing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED
                && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.SEND_SMS)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.SEND_SMS}, 0);
        }
    }

    // This method will show any Alert/ Error dialogs that are defined in AlertDialogFragment
    private void showErrorDialog() {
        // The dialog's text and buttons come from AlertDialogFragment; the tag lets the fragment
        // manager find it.
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.show(getSupportFragmentManager(), "error_dialog");
    }

    private boolean isEmptyText(EditText editText) {
        // Only a truly empty field counts, so "  " passes here and is trimmed to "" later in
        // AddUserUpload.
        return editText.getText() == null || editText.getText().toString() == null || editText.getText().toString().isEmpty();
    }
}
