/*
 * Signs an admin in and records the session. If SessionManager already reports a login, onCreate
 * jumps straight to MainActivity. Otherwise the login button validates the three fields, checks
 * for a network connection, and runs UserLog. UserLog sends the JSON built by add in a SOAP call.
 * On "Ok", UserLog sets the login flag and stores the credentials and returned account details in
 * the "userinfo" preferences that other screens read. onPostExecute then shows a toast and opens
 * MainActivity.
 */
package lalit.transline.employeetrackeradmin.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import lalit.transline.employeetrackeradmin.R;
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

public class Login extends AppCompatActivity {

    private EditText companyCodeInput, userIdInput, passwordInput;
    private Button loginButton, registerButton;
    private String companyCode, userId, password;
    private UserLog userLogTask;
    private SessionManager sessionManager;
    private SharedPreferences prefs;
    private ProgressBar progressBar;
    /**
     * Request code passed along with the storage-permission request.
     */
    private int PERMISSION_ALL = 1;
    private String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * A static wrapper so the inner task can call add on its outer activity instance.
     */
    public static JSONObject buildLoginRequest(Login login) throws JSONException {
        return login.add();
    }

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean empty(final String s) {

        return s == null || s.trim().isEmpty();
    }

    /**
     * True only when every listed permission is granted. A null context or a null array also
     * counts as granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Fields are checked in order, and only the first empty one gets an error message. The request
     * starts only when all three are filled.
     */
    public void SaveBtn() {

        boolean companyCodeInp = isFieldEmpty(companyCodeInput);

        boolean userIdInp = isFieldEmpty(userIdInput);

        boolean passwordInp = isFieldEmpty(passwordInput);


        if (companyCodeInp) {

            companyCodeInput.setError("Enter Company Code");
        } else if (userIdInp) {

            userIdInput.setError("Enter UserID");
        } else if (passwordInp) {

            passwordInput.setError("Enter Password");
        } else {
            // Trimmed values go into the fields that add reads, so they must be set before UserLog
            // runs.
            companyCode = companyCodeInput.getText().toString().trim();

            userId = userIdInput.getText().toString().trim();

            password = passwordInput.getText().toString().trim();

            // Without a network connection, an error dialog is shown and no request is sent.
            if (!InternetConnection.isNetworkAvailable(getApplicationContext())) {
                showErrorDialog();

            } else {
                userLogTask = new UserLog();
                userLogTask.execute();
            }

        }
    }

    /**
     * Builds {"AdminDtls":{"CmpCD","AdminID","AdminPW"}} from the values SaveBtn stored.
     */
    public final JSONObject add() throws JSONException {

        JSONObject parent = new JSONObject();

        JSONObject jsonObject = new JSONObject();

        jsonObject.put("CmpCD", companyCode);

        jsonObject.put("AdminID", userId);

        jsonObject.put("AdminPW", password);

        parent.put("AdminDtls", jsonObject);

        return parent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        companyCodeInput = findViewById(R.id.cccode);
        userIdInput = findViewById(R.id.cuser);
        passwordInput = findViewById(R.id.cpassword);
        loginButton = findViewById(R.id.login);
        registerButton = findViewById(R.id.goreg);

        DatabaseHandler databaseHandler = new DatabaseHandler(getApplicationContext());

        sessionManager = new SessionManager(getApplicationContext());

        progressBar = findViewById(R.id.loginprgress);

        // Storage permission is requested at start if it is missing; this class does not handle
        // the result.
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        }

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SaveBtn();

            }
        });
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Login.this, RegisterActivity.class);
                startActivity(intent);
            }
        });

        // An existing session skips the form. finish keeps Login off the back stack.
        if (sessionManager.isLoggedIn()) {

            startActivity(new Intent(this, MainActivity.class));

            finish();
        }

    }

    private boolean isFieldEmpty(EditText editText) {

        return editText.getText() == null ||
                editText.getText().toString() == null ||
                editText.getText().toString().isEmpty();
    }

    private void showErrorDialog() {

        DialogFragment dialogFragment = new AlertDialogFragment();
        dialogFragment.show(getSupportFragmentManager(), "error_dialog");

    }

    /**
     * Runs the sign-in call off the UI thread. status ends as "Ok", the server's first error
     * detail, or an exception's text.
     */
    public class UserLog extends AsyncTask<Void, Void, String> {

        private String status = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(Void... args) {

            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject = buildLoginRequest(Login.this);
            } catch (JSONException e) {

                e.printStackTrace();
            }

            // SOAP 1.1 envelope with non-.NET encoding. The JSON travels as the string property
            // "adminDetails".
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = false;
            (new MarshalBase64()).register(envelope);

            String NAMESPACE = "http://webservicepackage/";
            String METHOD_NAME = "checkAdminLD";

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);


            envelope.setOutputSoapObject(request);

            PropertyInfo propertyInfo = new PropertyInfo();

            propertyInfo.setType(PropertyInfo.STRING_CLASS);
            propertyInfo.setName("adminDetails");
            propertyInfo.setValue(jsonObject.toString());

            request.addProperty(propertyInfo);

            HttpTransportSE androidHttpTransport = new HttpTransportSE("http://etservice.example/ETWebService");

            try {

                androidHttpTransport.call("", envelope);

                SoapObject response = (SoapObject) envelope.bodyIn;

                String responseString = response.getProperty(0).toString();

                Log.d("Response", responseString);

                JSONObject rootObject = new JSONObject(responseString);

                Log.d("JSON Obj: ", rootObject.toString());

                JSONObject responseObject = rootObject.getJSONObject("response");
                status = responseObject.getString("Status");

                // All four UserDtls fields are read before any state changes. If one is missing,
                // the exception fires before the session flag or preferences are written.
                if (status.equalsIgnoreCase("Ok")) {

                    JSONObject userDetails = responseObject.getJSONObject("UserDtls");
                    String maxUsers = userDetails.getString("MaxUsers");
                    String servType = userDetails.getString("ServType");
                    String userName = userDetails.getString("UserName");
                    String companyName = userDetails.getString("CmpName");

                    sessionManager.setLogin(true);
                    prefs = getSharedPreferences("userinfo", MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    Log.e("data is", "json" + userDetails.toString());
                    // pcode, puser and ppass are the keys LeaveActivity reads back as the
                    // credentials for its requests.
                    editor.putString("pcode", companyCode);
                    editor.putString("puser", userId);
                    editor.putString("ppass", password);
                    editor.putString("MaxUsers", maxUsers);
                    editor.putString("ServType", servType);
                    editor.putString("UserName", userName);
                    editor.putString("CmpName", companyName);
                    // apply writes the preferences asynchronously; the in-memory values are
                    // visible at once.
                    editor.apply();
                }

                // On "Error", the first ErrDtls entry becomes the text shown in the toast.
                if (status.equalsIgnoreCase("Error")) {

                    JSONArray jsonArray = responseObject.getJSONArray("ErrDtls");
                    status = jsonArray.getString(0);
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any network or parse failure becomes the status text.
                status = e.toString();
            }
            return status;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {

                progressBar.setVisibility(View.GONE);
                // Only a case-insensitive "Ok" opens MainActivity. Login is not finished here, so
                // Back returns to the form.
                if (result.equalsIgnoreCase("Ok")) {

                    Toast.makeText(Login.this,"Login Successfully",Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(Login.this, MainActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(Login.this, result, Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        protected void onCancelled() {

        }
    }

}
