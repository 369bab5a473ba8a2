/*
 * Shows employee leave records for a date range and a leave status passed in by the launching
 * intent. onCreate reads the stored admin credentials from the "userinfo" preferences, sets both
 * dates to today, wires the two date pickers and the fetch button, and starts a first load
 * straight away. Each load runs GetLeaveInfoTask: it builds a JSON request from the current fields
 * through createRequestJson, sends it as one string property of a SOAP call, and parses the
 * returned "LeaveInfo" array into LeaveMode rows. Back on the UI thread, the task hands those rows
 * to a new LeaveRecyViewAdapter. The bottom navigation opens other screens, and the options menu
 * either logs out or overlays a contact screen.
 */
package lalit.transline.employeetrackeradmin.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import lalit.transline.employeetrackeradmin.R;
import lalit.transline.employeetrackeradmin.adapter.LeaveRecyViewAdapter;
import lalit.transline.employeetrackeradmin.fragments.ContactUs;
import lalit.transline.employeetrackeradmin.model.LeaveMode;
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

public class LeaveActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

    public String companyCode ;
    public String adminId ;
    public String adminPassword ;
    public String fromDate;
    private String toDate;
    private int year, month, day;
    private RecyclerView recyclerView;
    private Button fromDateButton,toDateButton,getDataButton;
    private SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd", Locale.ENGLISH );
    public LeaveRecyViewAdapter adapter;
    public SharedPreferences prefs;
    private ProgressBar progressBar;
    private String leaveStatus;
    private TextView reportText;

    /**
     * Picks the start date. The picker opens on today, and the chosen day is formatted as
     * yyyy-MM-dd into fromDate and shown on its button; the next load reads fromDate from there.
     */
    public void dialogDate(){

        final Calendar calendar = Calendar.getInstance();
        // The year, month and day fields are refilled on every open only to seed the picker with
        // today.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int yearFinal, int monthFinal, int dayFinal) {
                Calendar calendar1 = Calendar.getInstance();
                // The picker's month is zero-based like Calendar's, so it passes to set unchanged,
                // and the MM pattern prints it one-based. The time of day stays the current one,
                // but only the date part is formatted.
                calendar1.set(yearFinal,monthFinal,dayFinal);
                String selectedDate = dateFormat.format(calendar1.getTime());
                fromDate = selectedDate;
               fromDateButton.setText(fromDate);

            }
        },year,month,day);
        datePickerDialog.show();
    }
    /**
     * Same flow as dialogDate, but the chosen day goes into toDate and onto the end-date button.
     */
    public void dialogEndDate(){

        final Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int yearFinal, int monthFinal, int dayFinal) {
                Calendar calendar1 = Calendar.getInstance();
                calendar1.set(yearFinal,monthFinal,dayFinal);
                String selectedDate = dateFormat.format(calendar1.getTime());
                toDate = selectedDate;
                toDateButton.setText(toDate);

            }
        },year,month,day);
        datePickerDialog.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        recyclerView = findViewById(R.id.recyleview);
        fromDateButton = findViewById(R.id.leave_date_picker);
        toDateButton = findViewById(R.id.leave_end_date);
        getDataButton = findViewById(R.id.leave_get_data);
        progressBar = findViewById(R.id.progress_leave);
        reportText = findViewById(R.id.textleaverepot);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        // leaveStatus comes from the extra keyed by MainActivity.employeeStatus and is also sent
        // as the "LeaveStatus" filter in every request.
        if (getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            leaveStatus = extras.getString(MainActivity.employeeStatus);
        }
        // "A" and "N" (any case) set the heading; any other value leaves the layout's text. The
        // heading text is later passed to the adapter constructor.
        if (leaveStatus.equalsIgnoreCase("A"))
        {
            reportText.setText("Approved Leaves");
        }else if (leaveStatus.equalsIgnoreCase("N"))
        {
            reportText.setText("Not Approved Leaves");
        }
        // These keys are the ones Login writes after a successful sign-in. A missing key yields an
        // empty string, which is sent as is.
        prefs = getSharedPreferences("userinfo", MODE_PRIVATE);
        if (prefs != null) {
            companyCode = prefs.getString("pcode", "");
            adminId = prefs.getString("puser", "");
            adminPassword = prefs.getString("ppass", "");

        }
        // With both dates set to today, the first load covers a single day, because
        // createRequestJson widens the range to 00:00:00 through 23:59:59.
        fromDate = dateFormat.format(new Date());
        toDate = dateFormat.format(new Date());

        fromDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDate();
            }
        });
        toDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogEndDate();
            }
        });
        getDataButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click starts a fresh task, which reads whatever dates are set at the moment
                // it builds its request.
                new GetLeaveInfoTask().execute();
            }
        });

     bottomNavigation = findViewById( R.id.bottomNavigation_id );
        bottomNavigation.getMenu().getItem( 0 ).setCheckable( false );
        bottomNavigation.setOnNavigationItemSelectedListener( this );
        // handler and sessionManager are used only by logout.
        handler = new DatabaseHandler( getApplicationContext() );
        sessionManager = new SessionManager( getApplicationContext() );

        // Runs the initial load for today's range without waiting for a click.
        new GetLeaveInfoTask().execute();

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_app, menu);

        // The refresh and logs items of the shared menu are hidden on this screen.
        menu.findItem( R.id.refresh_dash_data ).setVisible( false );
        menu.findItem(R.id.logs).setVisible(false);

        return true;
    }


    private DatabaseHandler handler;
    private SessionManager sessionManager;
    private BottomNavigationView bottomNavigation;
    /**
     * Each of the three known items starts another screen and returns true, which marks the item
     * as selected. This activity is not finished, so Back returns here. Any other item returns
     * false.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Intent intent;
        switch (item.getItemId()){
            case R.id.recents_id:
                intent = new Intent( LeaveActivity.this, AttenActivity.class );
                startActivity( intent );
                return true;
            case R.id.nearby_id:
                intent = new Intent( LeaveActivity.this,AddUser.class );
                startActivity( intent );
                return true;
            case R.id.favorites_id:
                intent = new Intent( LeaveActivity.this,DailyActivity.class );
                startActivity( intent );
                return true;
        }
        return false;
    }
    /**
     * Fetches one batch of leave rows. status carries the outcome from doInBackground to
     * onPostExecute: "Ok", the server's first error detail, or an exception's text.
     */
    public class GetLeaveInfoTask extends AsyncTask<Void, Void, String> {
        private String status = "";
        // This load's own rows: a later load never changes the list that an adapter shows.
        private final ArrayList<LeaveMode> leaveList = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Detaching the adapter removes the previous rows while the progress bar is visible.
            recyclerView.setAdapter(null);
            getProgressBar(LeaveActivity.this).setVisibility(View.VISIBLE);
        }
        @Override
        protected String doInBackground(Void... args) {

            JSONObject jsonObject = new JSONObject();

            try {
                // If building the JSON fails, the empty object from the previous line is sent
                // instead.
                jsonObject = buildRequestJson(LeaveActivity.this);
            } catch (JSONException e) {

                e.printStackTrace();
            }

            // SOAP 1.1 envelope with non-.NET encoding, carrying a single string property
            // "reqDetails" that holds the JSON text.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = false;
            (new MarshalBase64()).register(envelope);

            String NAMESPACE = "http://webservicepackage/";
            String METHOD_NAME = "getLeavesInfo";

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);


            envelope.setOutputSoapObject(request);

            PropertyInfo propertyInfo = new PropertyInfo();

            propertyInfo.setType(PropertyInfo.STRING_CLASS);
            propertyInfo.setName("reqDetails");
            propertyInfo.setValue(jsonObject.toString());

            request.addProperty(propertyInfo);

            HttpTransportSE androidHttpTransport = new HttpTransportSE("http://etservice.example/ETWebService");

            try {

                // The call blocks this background thread until the reply arrives or an exception
                // is thrown.
                androidHttpTransport.call("", envelope);

                SoapObject response = (SoapObject) envelope.bodyIn;

                // The first property of the reply body is JSON text whose "response" object holds
                // "Status" and the payload.
                String responseString = response.getProperty(0).toString();

                Log.d("Response", responseString);

                JSONObject jsonResponse = new JSONObject(responseString).getJSONObject("response");
                status = jsonResponse.getString("Status");

                // Rows are parsed only when status is "Ok". A field missing from any entry makes
                // getString throw, and the catch below then replaces status with the exception
                // text.
                if (status.equalsIgnoreCase("Ok")) {

                    JSONArray jsonArray = jsonResponse.getJSONArray("LeaveInfo");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject leaveObject = jsonArray.getJSONObject(i);
                        String empName = leaveObject.getString("EmpName");
                        String fromDt = leaveObject.getString("FromDT");
                        String empId = leaveObject.getString("EmpID");
                        String leaveDays = leaveObject.getString("LeaveDays");
                        String leaveType = leaveObject.getString("LeaveType");
                        String leaveReason = leaveObject.getString("LeaveReason");
                        String halfDayStat = leaveObject.getString("HalfDayStat");
                        // This local shadows the activity's leaveStatus field inside the loop
                        // only; the request filter is unaffected.
                        String leaveStatus = leaveObject.getString("LeaveStatus");
                        String toDt = leaveObject.getString("ToDt");


                        leaveList.add(new LeaveMode(empName, empId, leaveType, leaveDays,
                                leaveReason, halfDayStat, toDt, fromDt,leaveStatus));



                    }

                }
                // On "Error", the first ErrDtls entry replaces status, so onPostExecute shows it
                // as the toast text.
                if (status.equalsIgnoreCase("Error")) {

                    JSONArray errorDetails = jsonResponse.getJSONArray("ErrDtls");
                    status = errorDetails.getString(0);
                }

            } catch (Exception e) {
                // Network, cast and JSON failures all end up here and become the status text.
                e.printStackTrace();
                status = e.toString();
            }

            return status;
        }

        @Override
        protected void onPostExecute(String result) {
            // The progress bar is hidden first, whatever the outcome.
            getProgressBar(LeaveActivity.this).setVisibility(View.GONE);
            if (result != null) {
                // A result containing "Ok" builds a new adapter over this task's own list, using
                // the current heading text.
                if (result.contains("Ok")) {
                    String repotText = reportText.getText().toString();
                    getProgressBar(LeaveActivity.this).setVisibility(View.GONE);
                    adapter = new LeaveRecyViewAdapter(leaveList,getApplicationContext(),repotText);
                    recyclerView.setAdapter(adapter);

                } else {
                    // Any other result is shown to the user as a short toast.
                    Toast.makeText(LeaveActivity.this, result, Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        protected void onCancelled() {

        }
    }

    /**
     * These static accessors reach private fields of a given activity instance; the task uses
     * getProgressBar and buildRequestJson.
     */
    public static ProgressBar getProgressBar(LeaveActivity context) {
        return context.progressBar;
    }



    /**
     * Builds {"ReqDtls":{...}} from the stored credentials, the two dates and the status filter.
     * EmpID is always "ALL". Each date is widened to whole days: a fromDate of D becomes "D
     * 00:00:00", and a toDate of D becomes "D 23:59:59".
     */
    private JSONObject createRequestJson() throws JSONException {

        JSONObject parent = new JSONObject();

        JSONObject jsonObject = new JSONObject();

        jsonObject.put("CmpCD", companyCode);

        jsonObject.put("AdminID", adminId);

        jsonObject.put("AdminPW", adminPassword);

        jsonObject.put( "EmpID","ALL" );

        jsonObject.put( "FromDT",fromDate+" 00:00:00" );

        jsonObject.put( "ToDT",toDate+" 23:59:59" );

        jsonObject.put( "LeaveStatus",leaveStatus );

        parent.put("ReqDtls", jsonObject);

        return parent;
    }

    /**
     * Sets the field on the given instance and returns the same value it was passed; setToDate
     * below follows the same pattern.
     */
    public static String setFromDate(LeaveActivity leaveActivity, String fromd) {
        leaveActivity.fromDate = fromd;
        return fromd;
    }


    /**
     * Returns true for null, blank, or the literal text "null" after trimming; for example, " null
     * " gives true.
     */
    public static boolean isEmptyString(String s) {
        if (s == null || s.trim().equals("null") || s.trim().length() <= 0)
            return true;
        else
            return false;
    }

    public static SimpleDateFormat getDateFormat(LeaveActivity context) {
        return context.dateFormat;
    }

    public static Button getFromDateButton(LeaveActivity context) {
        return context.fromDateButton;
    }

    public static String getFromDate(LeaveActivity context) {
        return context.fromDate;
    }

    public static JSONObject buildRequestJson(LeaveActivity context) throws JSONException {
        return context.createRequestJson();
    }

    public static String setToDate(LeaveActivity leaveActivity, String toDateValue) {
        leaveActivity.toDate = toDateValue;
        return toDateValue;
    }

    public static String getToDate(LeaveActivity context) {
        return context.toDate;
    }

    public static Button getToDateButton(LeaveActivity context) {
        return context.toDateButton;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // "recents" logs out. "contactus" adds a ContactUs fragment over the content root without
        // adding it to the back stack. Both paths still fall through to the superclass handler.
        switch (item.getItemId()) {

            case R.id.recents :
                logout();
                break;
            case R.id.contactus :
                android.support.v4.app.FragmentManager fragManager = getSupportFragmentManager();
                android.support.v4.app.FragmentTransaction fragTran = fragManager.beginTransaction();
                ContactUs contactFrag = new ContactUs();
                fragTran.add(android.R.id.content, contactFrag);
                fragTran.commit();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Clears the login flag and deletes users from the local database. It then opens Login and
     * finishes this screen, so Back cannot return here.
     */
    private void logout() {

        sessionManager.setLogin(false);

        handler.deleteUsers();

        startActivity(new Intent( LeaveActivity.this, Login.class ));

        finish();

    }

}
