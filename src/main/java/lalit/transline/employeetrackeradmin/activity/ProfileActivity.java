/*
 * Shows the employee activity entries the admin's company logged for today, fetched from a SOAP
 * web service, and opens a daily view for a tapped entry. onCreate reads the stored login values
 * from the "userinfo" preferences, checks the session and binds homeAdapter to the shared profiles
 * list. onResume, and the refresh menu item, start GetProfileTask. That task empties the list on
 * the UI thread, runs fetchActivities in the background to append entries and return a status
 * string, then shows the list when the status is "Ok" or a toast otherwise.
 */
package lalit.transline.employeetrackeradmin.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import lalit.transline.employeetrackeradmin.R;
import lalit.transline.employeetrackeradmin.adapter.HomeAdapter;
import lalit.transline.employeetrackeradmin.fragments.ContactUs;
import lalit.transline.employeetrackeradmin.helper.AlertDialogFragment;
import lalit.transline.employeetrackeradmin.helper.InternetConnection;
import lalit.transline.employeetrackeradmin.model.ProfileModel;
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

public class ProfileActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

    public ListView userList;


    public HomeAdapter homeAdapter;
    public ProfileModel profileModel;
    /**
     * Backing list of homeAdapter; filled by fetchActivities and emptied before each fetch, so
     * rows from an earlier fetch are not kept.
     */
    public ArrayList<ProfileModel> profiles;
    public TextView tvmax, tvserv, tvccode;
    public SharedPreferences pref;
    /**
     * pcode, puser and ppass come from the "userinfo" preferences in onCreate and go into every
     * getActivities request; each is an empty string when its key is absent.
     */
    public String pcode;
    public String puser;
    public String ppass;
    public ProgressBar progressBar;
    public GetProfileTask getProfileTask;
    /**
     * Sent as ActDT; it is set once in onCreate, so an activity instance keeps asking for the day
     * it was created.
     */
    public String actDate;
    /**
     * Four-digit year, two-digit month and two-digit day joined by dashes; Locale.ENGLISH keeps
     * the digits ASCII whatever the device locale.
     */
    public SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);


    public BottomNavigationView bottomNavigationView;
    public DatabaseHandler db;
    public SessionManager session;
    public Context context = this;
    /**
     * Static helpers that just forward to the instance; the list click listener and GetProfileTask
     * reach the activity through them.
     */
    public static void refreshProfileList(ProfileActivity act) {
        act.refreshList();
    }

    public static String fetchActivitiesFor(ProfileActivity act) {
        return act.fetchActivities();
    }

    public static Context getActivityContext(ProfileActivity act) {
        return act.context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile);
        tvmax = findViewById(R.id.max);
        tvserv = findViewById(R.id.serv);
        tvccode = findViewById(R.id.ccode);

        progressBar = findViewById(R.id.progressBar);
        userList = findViewById(R.id.userlist);
        bottomNavigationView = findViewById(R.id.bottomNavigation_id);

        // Makes the first bottom navigation item non-checkable, so it does not stay marked as
        // selected.
        bottomNavigationView.getMenu().getItem(0).setCheckable(false);
        bottomNavigationView.setOnNavigationItemSelectedListener(this);
        pref = getSharedPreferences("userinfo", MODE_PRIVATE);
        if (pref != null) {
            pcode = pref.getString("pcode", "");
            puser = pref.getString("puser", "");
            ppass = pref.getString("ppass", "");
            tvmax.setText(pref.getString("MaxUsers", ""));
            tvserv.setText(pref.getString("ServType", ""));
            tvccode.setText(pref.getString("CmpName", ""));
        }

        db = new DatabaseHandler(this);
        session = new SessionManager(getApplicationContext());
        // logout only calls finish(), so the rest of onCreate still runs after it.
        if (!session.isLoggedIn()) {
            logout();
        }

        actDate = df.format(new Date());
        profiles = new ArrayList<>();

        // The adapter holds the same list object as profiles, so later adds and clears show after
        // notifyDataSetChanged.
        homeAdapter = new HomeAdapter(profiles, context);

        boolean isInternetPresent = InternetConnection.isNetworkAvailable(getApplicationContext()); // true or false
        // Being offline only shows the dialog; onResume still starts the fetch, which then ends
        // with the exception text as a toast.
        if (!isInternetPresent) {
            showErrorDialog();
        }

        userList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                refreshProfileList(ProfileActivity.this);
                // position indexes straight into profiles, which the adapter shows in the same
                // order.
                ProfileModel selProfile = profiles.get(position);
                Intent dailyIntent = new Intent(ProfileActivity.this, DailyActivity.class);
                dailyIntent.putExtra("dev", selProfile.getDevId());
                // If a DailyActivity is already in the back stack, the activities above it are
                // cleared and that one receives the intent.
                dailyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(dailyIntent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_app, menu);

        // Hides the refresh and logs items from this screen's menu.
        menu.findItem(R.id.refresh_dash_data).setVisible(false);
        menu.findItem(R.id.logs).setVisible(false);

        return true;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Each handled item starts its screen and returns true; any other id returns false, so
        // that item is not shown as selected.
        switch (item.getItemId()) {
            case R.id.recents_id:

                Intent intDailyAtten = new Intent(ProfileActivity.this, AttenActivity.class);
                startActivity(intDailyAtten);

                return true;
            case R.id.nearby_id:
                Intent intAddUser = new Intent(ProfileActivity.this, AddUser.class);
                startActivity(intAddUser);
                return true;
            case R.id.favorites_id:
                // Unlike a list tap, this opens DailyActivity without a "dev" extra.
                Intent dailyAct = new Intent(ProfileActivity.this, DailyActivity.class);
                startActivity(dailyAct);
                return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.recents) {
            logout();
        } else if (item.getItemId() == R.id.contactus) {
            // ContactUs is added over the whole content area and the transaction is not put on the
            // back stack.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ContactUs()).commit();
        } else if (item.getItemId() == R.id.refresh_dash_data) {
            // Check if Internet present
            boolean isInternetPresent = InternetConnection.isNetworkAvailable(getApplicationContext()); // true or false
            if (!isInternetPresent) {
                showErrorDialog();
            } else {
                // The list is emptied and redrawn at once, so old rows are not shown while the new
                // fetch runs.
                if (profiles != null) {
                    profiles.clear();
                    homeAdapter.notifyDataSetChanged();
                }
                getProfileTask = new GetProfileTask();
                getProfileTask.execute();
            }
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {

        super.onResume();

        // Fetches only while the list is empty, so returning to a loaded screen does not refetch,
        // while a fetch that produced no entries is retried on every resume.
        if (profiles.isEmpty()) {
            getProfileTask = new GetProfileTask();
            getProfileTask.execute();
        }
    }

    public final void showErrorDialog() {
        // Create an instance of the dialog fragment and show it
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.show(getSupportFragmentManager(), "error_dialog");
    }

    /**
     * Clears the login flag and the local user table, then opens Login and finishes this activity,
     * so Back does not return here.
     */
    public final void logout() {
        session.setLogin(false);
        db.deleteUsers();
        // Launching the loginActivity activity
        Intent intent = new Intent(ProfileActivity.this, Login.class);
        startActivity(intent);
        finish();
    }

    /**
     * Runs on GetProfileTask's background thread. It sends {"DeviceDtls":{CmpCD, AdminID, AdminPW,
     * ActDT, DevID}} as the string parameter "deviceDetails" of getActivities. It returns null if
     * that JSON cannot be built, otherwise the server's Status, the first error detail on "Error",
     * or an exception's text.
     */
    public final String fetchActivities() {
        JSONObject deviceDetails = new JSONObject();
        String server_response = null;
        SoapSerializationEnvelope envelope;
        HttpTransportSE androidHttpTransport;
        try {
            JSONObject object = new JSONObject();
            //For Daily Activities in Dashboard form
            object.put("CmpCD", pcode);
            object.put("AdminID", puser);
            object.put("AdminPW", ppass);
            object.put("ActDT", actDate);
            // "ALL" is sent as DevID, so no single device is named in the request.
            object.put("DevID", "ALL");
            deviceDetails.put("DeviceDtls", object);

            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet false makes ksoap2 build the envelope without its .NET-specific conventions.
            envelope.dotNet = false;
            MarshalBase64 marshal = new MarshalBase64();
            // Registering MarshalBase64 lets the envelope carry byte arrays as base64 text.
            marshal.register(envelope);
            SoapObject request = new SoapObject("http://webservicepackage/", "getActivities");
            envelope.setOutputSoapObject(request);
            PropertyInfo propertyInfo = new PropertyInfo();
            propertyInfo.setType(PropertyInfo.STRING_CLASS);
            propertyInfo.setName("deviceDetails");
            propertyInfo.setValue(deviceDetails.toString());
            request.addProperty(propertyInfo);

            androidHttpTransport = new HttpTransportSE("http://tracker-service.example/ETWebService");
        } catch (JSONException e) {
            // Request could not be built
            return server_response;
        }
        try {
            // Uses an empty SOAPAction; the operation is named only by the body element.
            androidHttpTransport.call("", envelope);
            // The first property of the SOAP body is a JSON text of the form
            // {"response":{"Status":...}}.
            String response = ((SoapObject) envelope.bodyIn).getProperty(0).toString();
            Log.d("Response 505", response);
            JSONObject rootObj = new JSONObject(response);
            Log.d("JSON Obj At509 ", rootObj.toString());

            JSONObject jsonObject = rootObj.getJSONObject("response");
            server_response = jsonObject.getString("Status");
            if (server_response.equalsIgnoreCase("Ok")) {
                JSONArray jArray = jsonObject.getJSONArray("ActArray");
                // Each ActArray entry becomes one row of employee id, employee name and activity
                // type; a missing key raises JSONException, which the catch below turns into the
                // returned text.
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject users = jArray.getJSONObject(i);
                    String devId = users.getString("EmpID");
                    String atten = users.getString("ActType");
                    String devName = users.getString("EmpName");
                    profileModel = new ProfileModel(devId, devName, atten);
                    profiles.add(profileModel);
                }
            }
            // On "Error" the status is replaced by the first ErrDtls entry, which onPostExecute
            // shows as a toast; any status other than "Ok" or "Error" is passed through unchanged
            // and also toasted.
            if (server_response.equalsIgnoreCase("Error")) {
                JSONArray jsonerror = jsonObject.getJSONArray("ErrDtls");
                server_response = jsonerror.getString(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure here (network, cast, parsing, missing key) makes the exception's text
            // the result.
            server_response = e.toString();
        }
        return server_response;
    }


    /**
     * Posts to the UI thread, then detaches and reattaches the adapter so the ListView rebuilds
     * its rows from profiles.
     */
    public final void refreshList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                userList.setAdapter(null);
                if (null != homeAdapter) {
                    homeAdapter.notifyDataSetChanged();
                    userList.setAdapter(homeAdapter);
                }
            }
        });
    }

    public class GetProfileTask extends AsyncTask<Void, Void, String> {
        /**
         * Holds the same string that is passed to onPostExecute as resp.
         */
        public String response = "";

        @Override
        public void onPreExecute() {
            // onPreExecute runs on the UI thread before doInBackground, so the spinner shows and
            // the list is empty before the fetch starts.
            progressBar.setVisibility(View.VISIBLE);
            if (profiles != null) {
                profiles.clear();
                homeAdapter.notifyDataSetChanged();
            }
            super.onPreExecute();
        }

        @Override
        public String doInBackground(Void... arg0) {
            response = fetchActivitiesFor(ProfileActivity.this);
            return response;
        }

        @Override
        public void onPostExecute(String resp) {
            progressBar.setVisibility(View.INVISIBLE);
            // A null result means the request JSON could not be built; then only the spinner is
            // hidden.
            if (resp != null) {
                if (response.equalsIgnoreCase("Ok")) {
                    userList.setAdapter(null);
                    // With "Ok" and no entries the list is left without an adapter and shows
                    // nothing.
                    if (profiles.size() != 0) {
                        homeAdapter.notifyDataSetChanged();
                        userList.setAdapter(homeAdapter);
                    }
                } else {
                    Toast.makeText(ProfileActivity.getActivityContext(ProfileActivity.this), resp, Toast.LENGTH_SHORT).show();
                }
            }

        }

        @Override
        public void onCancelled() {
        }
    }
}
