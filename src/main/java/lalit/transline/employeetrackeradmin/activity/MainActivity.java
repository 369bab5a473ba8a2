/*
 * Shows the admin dashboard. It reads the company code, admin id and password saved in the
 * "userinfo" preferences and starts two background SOAP calls that send them as JSON.
 * GetDashboardTask fills the count text views. GetTotalEmpTask replaces the locally stored
 * employee rows with the server's employee list. Each card opens a detail screen and passes a
 * status letter under the extra name held in employeeStatus. The bottom navigation and the options
 * menu lead to other screens, and logout clears the login flag and the stored users.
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
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lalit.transline.employeetrackeradmin.R;
import lalit.transline.employeetrackeradmin.fragments.ContactUs;
import lalit.transline.employeetrackeradmin.model.Devices;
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

public class MainActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {
    private DatabaseHandler databaseHandler;
    private SessionManager sessionManager;
    private TextView totalEmpText, presentEmpText, absentEmpText, outsideDutyEmpText, leaveEmpText, notLeaveEmpText;
    private String companyCode, adminId, adminPassword;
    private SharedPreferences preferences;
    /**
     * Filled on the worker thread by GetDashboardTask.doInBackground and read only afterwards in
     * its onPostExecute; leaveCount and leaveStatus keep the values of the last LeavesInfo entry
     * parsed.
     */
    private String empCount, attCount, odCount, leaveCount, leaveStatus;
    /**
     * Every card click uses this value as the extra name under which it passes its status letter,
     * so the receiving screens must read the same name.
     */
    public static String employeeStatus = "key";
    CardView cardTotalEmployee, cardPresentEmployee, cardAbsentEmployee, cardOutSideEmployee, cardLeaveEmployee, cardLeaveNEmployee, cardVoucher;
    BottomNavigationView bottomNavigation;
    /**
     * Set to "N" or "A" when a LeavesInfo entry with that status is parsed.
     */
    private String lastNStatus, lastAStatus;
    SimpleDateFormat curFormater = new SimpleDateFormat(
            "yyyy-MM-dd", Locale.ENGLISH);
    /**
     * Hold the LeaveCount strings of LeavesInfo entries whose LeaveStatus is "N" (leaveNNames) or
     * "A" (absentNames); they are emptied before each dashboard request.
     */
    private List<String> leaveNNames = new ArrayList<>();
    private List<String> absentNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        totalEmpText = findViewById(R.id.tv_total_emp);
        presentEmpText = findViewById(R.id.tv_present_emp);
        absentEmpText = findViewById(R.id.tv_absent_emp);
        outsideDutyEmpText = findViewById(R.id.tv_outside_duty_emp);
        leaveEmpText = findViewById(R.id.tv_leave_emp);
        notLeaveEmpText = findViewById(R.id.tv_not_leave_emp);
        ImageView iv = findViewById(R.id.refresh_dash_data);
        TextView dailyTxt = findViewById(R.id.tv_voucher);
        cardTotalEmployee = findViewById(R.id.card_total_employee);
        cardPresentEmployee = findViewById(R.id.card_present_employee);
        cardAbsentEmployee = findViewById(R.id.card_absent_employee);
        cardOutSideEmployee = findViewById(R.id.card_out_side_employee);
        cardLeaveEmployee = findViewById(R.id.card_leave_employee);
        cardLeaveNEmployee = findViewById(R.id.card_leave_n_employee);
        cardVoucher = findViewById(R.id.card_voucher);
        bottomNavigation = findViewById(R.id.bottomNavigation_id);
        // The first bottom item is made non-checkable so the bar does not mark it as selected on
        // this screen.
        bottomNavigation.getMenu().getItem(0).setCheckable(false);
        bottomNavigation.setOnNavigationItemSelectedListener(this);
        Log.e("data 102", "running");

        // Missing keys fall back to empty strings, and those empty values are then sent in the
        // requests.
        preferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        if (preferences != null) {
            companyCode = preferences.getString("pcode", "");
            adminId = preferences.getString("puser", "");
            adminPassword = preferences.getString("ppass", "");
        }

        // Both tasks use AsyncTask.execute, which runs tasks one after another on a single
        // background queue, so the dashboard call finishes before the employee list call starts.
        // GetTotalEmpTask builds its own DatabaseHandler, so it does not need the field assigned
        // below.
        new GetDashboardTask().execute();
        new GetTotalEmpTask().execute();
        databaseHandler = new DatabaseHandler(getApplicationContext());
        sessionManager = new SessionManager(getApplicationContext());

        cardTotalEmployee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, TotalEmpActivity.class);
                // "T" selects all employees; the present and absent cards pass "P" and "A" to the
                // same screen.
                intent.putExtra(employeeStatus, "T");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        cardPresentEmployee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, TotalEmpActivity.class);
                intent.putExtra(employeeStatus, "P");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        cardOutSideEmployee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ProfileActivity.class);
                // The outside-duty card opens ProfileActivity rather than the employee list and
                // passes "outside".
                intent.putExtra(employeeStatus, "outside");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        cardAbsentEmployee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, TotalEmpActivity.class);
                intent.putExtra(employeeStatus, "A");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        cardLeaveEmployee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, LeaveActivity.class);
                // The leave card sends "A" to LeaveActivity, matching the "A" status that feeds
                // leaveEmpText; the card below sends "N", matching notLeaveEmpText.
                intent.putExtra(employeeStatus, "A");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        cardLeaveNEmployee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, LeaveActivity.class);
                intent.putExtra(employeeStatus, "N");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        cardVoucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, VoucherActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_app, menu);
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Maps the three bottom items to attendance, add-user and daily screens; any other id
        // returns false, so that item is not shown as selected.
        switch (item.getItemId()) {
            case R.id.recents_id:
                Intent attendanceIntent = new Intent(this, AttenActivity.class);
                startActivity(attendanceIntent);
                return true;
            case R.id.nearby_id:
                Intent addUserIntent = new Intent(this, AddUser.class);
                startActivity(addUserIntent);
                return true;
            case R.id.favorites_id:
                Intent dailyIntent = new Intent(this, DailyActivity.class);
                startActivity(dailyIntent);
                return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The checks are separate ifs rather than else-ifs, and the result always comes from the
        // superclass. The "recents" menu id logs out, which is not the same as the "recents_id"
        // bottom item.
        int id = item.getItemId();
        if (id == R.id.recents) {
            logout();
        }
        if (id == R.id.contactus) {
            // ContactUs is added on top of the whole content view instead of replacing it.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ContactUs()).commit();
        }
        if (id == R.id.logs) {
            Intent intent = new Intent(MainActivity.this, TotalEmpActivity.class);
            intent.putExtra(employeeStatus, "L");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        if (id == R.id.refresh_dash_data) {
            // Refresh reruns only the dashboard counts; the stored employee list is not reloaded.
            new GetDashboardTask().execute();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The login flag is cleared and stored users are deleted before Login opens, and finish()
     * keeps Back from returning to the dashboard.
     */
    private void logout() {
        sessionManager.setLogin(false);
        databaseHandler.deleteUsers();
        Intent intent = new Intent(this, Login.class);
        startActivity(intent);
        finish();
    }

    /**
     * Produces {"ReqDtls":{"CmpCD":..,"AdminID":..,"AdminPW":..}}, built from the values loaded in
     * onCreate.
     */
    private JSONObject buildDashboardRequest() throws JSONException {
        JSONObject reqObj = new JSONObject();
        JSONObject reqDetails = new JSONObject();
        reqDetails.put("CmpCD", companyCode);
        reqDetails.put("AdminID", adminId);
        reqDetails.put("AdminPW", adminPassword);
        reqObj.put("ReqDtls", reqDetails);
        return reqObj;
    }

    /**
     * Calls getDashboardInfo and stores its counts in the activity fields. It returns the response
     * Status, or the first error message when Status is "Error".
     */
    private class GetDashboardTask extends AsyncTask<Void, Void, String> {
        String status = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Emptying the lists keeps a refresh from adding to the previous results.
            if (leaveNNames.size() > 0 || absentNames.size() > 0) {
                leaveNNames.clear();
                absentNames.clear();
            }
        }

        @Override
        protected String doInBackground(Void... voids) {
            // If building the request fails, the empty object {} is sent instead.
            JSONObject reqObj = new JSONObject();
            try {
                reqObj = buildDashboardRequest();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This is a SOAP 1.1 envelope with .NET encoding off and base64 marshalling
            // registered. The JSON request travels as the single string property "reqDetails".
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = false;
            MarshalBase64 marshal = new MarshalBase64();
            marshal.register(envelope);
            String methodName = "getDashboardInfo";
            SoapObject request = new SoapObject("http://webservicepackage/", methodName);
            envelope.setOutputSoapObject(request);
            PropertyInfo pi = new PropertyInfo();
            pi.setType(PropertyInfo.STRING_CLASS);
            pi.setName("reqDetails");
            pi.setValue(reqObj.toString());
            request.addProperty(pi);
            if (leaveNNames.size() > 0 || absentNames.size() > 0) {
                leaveNNames.clear();
                absentNames.clear();
            }
            HttpTransportSE httpTransportSE = new HttpTransportSE("http://webservice.example/ETWebService");
            try {
                // The call is made with an empty SOAPAction; the operation is chosen by the method
                // name in the request object.
                httpTransportSE.call("", envelope);
                JSONObject resObj;
                SoapObject response = (SoapObject) envelope.bodyIn;
                // The first property of the response body holds JSON text whose "response" object
                // carries Status and the payload.
                String result = response.getProperty(0).toString();
                Log.d("Response", result);
                JSONObject rootObject = new JSONObject(result);
                Log.d("JSON Obj: ", rootObject.toString());
                resObj = rootObject.getJSONObject("response");
                status = resObj.getString("Status");
                if (status.equalsIgnoreCase("Ok")) {
                    JSONObject dashboardInfo = resObj.getJSONObject("DashboardInfo");
                    attCount = dashboardInfo.getString("AttCount");
                    empCount = dashboardInfo.getString("EmpCount");
                    odCount = dashboardInfo.getString("ODCount");
                    JSONArray leavesInfo = dashboardInfo.getJSONArray("LeavesInfo");
                    Log.e("data327", "data  :m " + leavesInfo.toString());
                    // Each LeavesInfo entry is sorted by LeaveStatus: "N" and "A" entries go to
                    // their lists and any other status is ignored.
                    for (int j = 0; j < leavesInfo.length(); j++) {
                        JSONObject leaveObj = leavesInfo.getJSONObject(j);
                        leaveCount = leaveObj.getString("LeaveCount");
                        leaveStatus = leaveObj.getString("LeaveStatus");
                        if (leaveStatus.equalsIgnoreCase("N")) {
                            leaveNNames.add(leaveCount);
                            lastNStatus = "N";
                        }
                        else if (leaveStatus.equalsIgnoreCase("A")) {
                            absentNames.add(leaveCount);
                            lastAStatus = "A";
                        }
                    }
                }
                // On "Error" the returned value becomes the first ErrDtls message, which
                // onPostExecute then treats as a failure unless that text contains "Ok".
                if (status.equalsIgnoreCase("Error")) {
                    JSONArray errsts = resObj.getJSONArray("ErrDtls");
                    status = errsts.getString(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return status;
        }

        @Override
        protected void onCancelled() {
        }

        @Override
        protected void onPostExecute(String result) {
            Log.e("data361", "data res" + result);
            // The check is a case-sensitive substring test. When it fails, the views keep their
            // previous text.
            if (result != null && result.contains("Ok")) {
                totalEmpText.setText(empCount);
                presentEmpText.setText(attCount);
                outsideDutyEmpText.setText(odCount);
                int diff = 0;
                try {
                    // Absent is EmpCount minus AttCount; for example, 25 employees and 18
                    // attendances show 7. A value that is not a number leaves 0.
                    diff = Integer.parseInt(empCount) - Integer.parseInt(attCount);
                } catch (NumberFormatException e) {
                }
                absentEmpText.setText(Integer.toString(diff));
                // Each item overwrites the text, so the view ends up showing the last collected
                // count. An empty list leaves the previous text unchanged.
                for (int i = 0; i < absentNames.size(); i++) {
                    String item = absentNames.get(i);
                    if (!absentNames.isEmpty()) {
                        leaveEmpText.setText(item);
                    }
                }
                for (int i = 0; i < leaveNNames.size(); i++) {
                    String item = leaveNNames.get(i);
                    if (!leaveNNames.isEmpty()) {
                        notLeaveEmpText.setText(item);
                    }
                }
                Log.e("data", leaveNNames.size() + ":");
            }
        }
    }

    /**
     * Builds the same ReqDtls JSON as buildDashboardRequest, from the same three credentials.
     */
    private JSONObject buildTotalEmpRequest() throws JSONException {
        JSONObject reqObj = new JSONObject();
        JSONObject reqDetails = new JSONObject();
        reqDetails.put("CmpCD", companyCode);
        reqDetails.put("AdminID", adminId);
        reqDetails.put("AdminPW", adminPassword);
        reqObj.put("ReqDtls", reqDetails);
        return reqObj;
    }

    /**
     * Calls getEmployees and caches the result by rebuilding the local device table from EmpList.
     * Its result string is used by no one; callers see the data only through the database.
     */
    private class GetTotalEmpTask extends AsyncTask<Void, Void, String> {
        String status = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            JSONObject reqObj = new JSONObject();
            try {
                reqObj = buildTotalEmpRequest();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = false;
            MarshalBase64 marshal = new MarshalBase64();
            marshal.register(envelope);
            String methodName = "getEmployees";
            SoapObject request = new SoapObject("http://webservicepackage/", methodName);
            envelope.setOutputSoapObject(request);
            PropertyInfo pi = new PropertyInfo();
            pi.setType(PropertyInfo.STRING_CLASS);
            pi.setName("reqDetails");
            pi.setValue(reqObj.toString());
            request.addProperty(pi);
            HttpTransportSE httpTransportSE = new HttpTransportSE("http://webservice.example/ETWebService");
            try {
                httpTransportSE.call("", envelope);
                JSONObject resObj;
                SoapObject response = (SoapObject) envelope.bodyIn;
                String result = response.getProperty(0).toString();
                Log.d("Response", result);
                JSONObject rootObject = new JSONObject(result);
                resObj = rootObject.getJSONObject("response");
                status = resObj.getString("Status");
                DatabaseHandler db = new DatabaseHandler(MainActivity.this.getApplicationContext());
                // The table is cleared as soon as a Status has been read, before it is checked, so
                // a response other than "Ok" leaves the table empty.
                db.DeleteDevice();
                if (status.equalsIgnoreCase("Ok")) {
                    JSONArray empList = resObj.getJSONArray("EmpList");
                    for (int j = 0; j < empList.length(); j++) {
                        JSONObject empObj = empList.getJSONObject(j);
                        String empID = empObj.getString("EmpId");
                        Log.e("data473", "dtaa:" + empObj.toString());
                        String empName = empObj.getString("EmpName");
                        // Each employee is stored as a Devices row built from its EmpId and
                        // EmpName.
                        Devices devices = new Devices(empID, empName);
                        db.addDevice(devices);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return status;
        }

        @Override
        protected void onCancelled() {
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }
}
