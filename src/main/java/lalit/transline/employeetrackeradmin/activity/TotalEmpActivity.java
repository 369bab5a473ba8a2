/*
 * Shows one of four employee reports, picked by a status code in the launching intent (A absent, T
 * total, P present, L attendance logs), loads it from a SOAP web service on a background task, and
 * exports it as PDF or Excel. Each load task builds a JSON request from the stored admin
 * credentials and the chosen date range, parses the JSON reply, rewrites the matching local
 * database table and hands its own list to a new adapter. The PDF and Excel exporters read those
 * database tables back, not the list on screen, so an export shows the rows from the last load
 * that reached the database. The status code, date range and credentials are activity fields that
 * every task, request builder and button handler shares.
 */
package lalit.transline.employeetrackeradmin.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ajts.androidmads.library.SQLiteToExcel;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lalit.transline.employeetrackeradmin.R;
import lalit.transline.employeetrackeradmin.adapter.AttendanceLogs;
import lalit.transline.employeetrackeradmin.adapter.PresentAdapter;
import lalit.transline.employeetrackeradmin.adapter.TotalEmpAdapter;
import lalit.transline.employeetrackeradmin.fragments.ContactUs;
import lalit.transline.employeetrackeradmin.model.Attendance;
import lalit.transline.employeetrackeradmin.model.TotalEmpModel;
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
 * Screen state shared by the three load tasks, the request builders and the export methods;
 * statusCode is set once in onCreate and then decides which task and which exporter every button
 * runs.
 */
public class TotalEmpActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private LinearLayout listInfoLayout, dailyLayout;
    private PresentAdapter presentAdapter;
    private AttendanceLogs attendanceLogsAdapter;
    private TotalEmpAdapter totalEmpAdapter;
    /**
     * The credentials are read once in onCreate from the "userinfo" preferences and default to
     * empty strings when a key is missing; statusCode comes from the intent extras and stays null
     * when the intent carries none.
     */
    private String companyCode, adminId, adminPassword, statusCode;
    private SharedPreferences userPrefs;
    private SessionManager sessionManager;
    private Button startDateButton, endDateButton, getDataButton, showDateButton, pdfButton, excelButton;
    private TextView titleText;
    /**
     * The yyyy-MM-dd pattern is the form that FromDT and ToDT take in the report request; the logs
     * request appends a time of day to the same text.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /**
     * Both hold yyyy-MM-dd text. They start as today's date, so the first load covers a single
     * day, and a picker replaces them without starting a load.
     */
    private String fromDate, toDate;
    /**
     * Slot that the total-employee task writes and reads back for each parsed row before it
     * inserts and lists it.
     */
    private TotalEmpModel currentEmployee;
    private DatabaseHandler databaseHandler;
    private ProgressBar progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_emp);
        databaseHandler = new DatabaseHandler(getApplicationContext());
        sessionManager = new SessionManager(getApplicationContext());
        recyclerView = findViewById(R.id.total_recycle_view);
        startDateButton = findViewById(R.id.leave_date_picker);
        endDateButton = findViewById(R.id.leave_end_date);
        getDataButton = findViewById(R.id.leave_get_data);
        pdfButton = findViewById(R.id.pdf);
        excelButton = findViewById(R.id.excel);
        Button empLogsButton = findViewById(R.id.show_empid);
        Button empNameButton = findViewById(R.id.show_name);
        showDateButton = findViewById(R.id.show_date);
        titleText = findViewById(R.id.text2);
        dailyLayout = findViewById(R.id.dailyLayout);
        listInfoLayout = findViewById(R.id.listinfo);
        progressBar = findViewById(R.id.progress_total);
        // Setting a layout manager is required before the RecyclerView lays out any rows; each
        // task sets the adapter later.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Keys pcode, puser and ppass hold the company code, admin id and password that are sent
        // in every request.
        userPrefs = getSharedPreferences("userinfo", MODE_PRIVATE);
        if (userPrefs != null) {
            companyCode = userPrefs.getString("pcode", "");
            adminId = userPrefs.getString("puser", "");
            adminPassword = userPrefs.getString("ppass", "");
        }
        // Default range is today to today, taken from the device clock in the device's time zone.
        fromDate = dateFormat.format(new Date());
        toDate = dateFormat.format(new Date());
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            statusCode = bundle.getString(MainActivity.employeeStatus);
            // A and T hide the show-date button; P keeps it; L swaps the list header for the daily
            // layout. Each branch starts its first load at once with the default range.
            if (statusCode.equalsIgnoreCase("A")) {
                titleText.setText("Absent Employees");
                showDateButton.setVisibility(View.GONE);
                // Absent and present reports share one task, and the server tells them apart by
                // the RepFor field, which is set from statusCode.
                new GetPresentAbsentTask().execute();
            } else if (statusCode.equalsIgnoreCase("T")) {
                titleText.setText("Total Employees");
                showDateButton.setVisibility(View.GONE);
                new GetTotalEmpTask().execute();
            } else if (statusCode.equalsIgnoreCase("P")) {
                titleText.setText("Present Employees");
                new GetPresentAbsentTask().execute();
            } else if (statusCode.equalsIgnoreCase("L")) {
                titleText.setText("Attendance Logs");
                dailyLayout.setVisibility(View.VISIBLE);
                listInfoLayout.setVisibility(View.GONE);
                new GetPresentLogsTask().execute();
            }
        }


        // The pickers only update fromDate and toDate; nothing reloads until Get Data is pressed.
        startDateButton.setOnClickListener(v -> dialogDate());
        endDateButton.setOnClickListener(v -> dialogEndDate());

        // Re-runs the load for the current code with whatever range the pickers last set; each
        // click starts a new task instance, since an AsyncTask runs once.
        getDataButton.setOnClickListener(v -> {
            if (getStatusCode().equalsIgnoreCase("A")) {
                new GetPresentAbsentTask().execute();
            } else if (getStatusCode().equalsIgnoreCase("T")) {
                new GetTotalEmpTask().execute();
            } else if (getStatusCode().equalsIgnoreCase("P")) {
                new GetPresentAbsentTask().execute();
            } else if (getStatusCode().equalsIgnoreCase("L")) {
                new GetPresentLogsTask().execute();
            }
        });
        // Export failures such as an external storage folder that cannot be written
        // (FileNotFoundException) or an iText error are only printed to the log, and no toast is
        // shown.
        pdfButton.setOnClickListener(v -> {
            if (getStatusCode().equalsIgnoreCase("A")) {
                try {
                    createPdfAbsent();
                } catch (FileNotFoundException | DocumentException e) {
                    e.printStackTrace();
                }
            } else if (getStatusCode().equalsIgnoreCase("T")) {
                try {
                    createPdfTotal();
                } catch (FileNotFoundException | DocumentException e) {
                    e.printStackTrace();
                }
            } else if (getStatusCode().equalsIgnoreCase("P")) {
                try {
                    createPdfPresent();
                } catch (FileNotFoundException | DocumentException e) {
                    e.printStackTrace();
                }
            } else if (getStatusCode().equalsIgnoreCase("L")) {
                try {
                    createPdfLogsPresent();
                } catch (FileNotFoundException | DocumentException e) {
                    e.printStackTrace();
                }
            }
        });

        // Each branch exports the database table that the matching load task filled, so its
        // contents depend on the last load for that code.
        excelButton.setOnClickListener(v -> {
            if (getStatusCode().equalsIgnoreCase("A")) {
                createExcelAbsent();
            } else if (getStatusCode().equalsIgnoreCase("T")) {
                createExcelTotal();
            } else if (getStatusCode().equalsIgnoreCase("P")) {
                creatExcelPresent();
            } else if (getStatusCode().equalsIgnoreCase("L")) {
                creatExcelLogsPresent();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The shared app menu is reused here with the refresh and logs entries hidden.
        getMenuInflater().inflate(R.menu.menu_app, menu);
        MenuItem refreshItem = menu.findItem(R.id.refresh_dash_data);
        refreshItem.setVisible(false);
        MenuItem logsItem = menu.findItem(R.id.logs);
        logsItem.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.recents) {
            // Logging out clears the session and returns to the login screen.
            logout();
        } else if (id == R.id.contactus) {
            // The contact fragment is placed over the activity's root content view and is not put
            // on the back stack.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(android.R.id.content, new ContactUs())
                    .commit();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the company's full employee list with getEmployees, which needs only the credentials
     * and ignores the date range, and shows it with TotalEmpAdapter.
     */
    private class GetTotalEmpTask extends AsyncTask<Void, Void, String> {
        private String status = "";
        // This load's own rows: a later load never changes the list that an adapter shows.
        private final List<TotalEmpModel> totalEmployees = new ArrayList<>();


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getProgressBar().setVisibility(View.VISIBLE);
            // Detaching the adapter first hides the previous rows while this load runs.
            recyclerView.setAdapter(null);
        }

        @Override
        protected String doInBackground(Void... params) {

            JSONObject request = new JSONObject();
            try {
                // If the JSON cannot be built, the empty object is sent and the server's reply
                // decides the outcome.
                request = buildEmployeeRequest();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // SOAP 1.1 envelope with dotNet off; MarshalBase64 is registered so base64 values can
            // be marshalled. The call carries one string property, reqDetails, holding the JSON
            // text.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = false;
            new MarshalBase64().register(envelope);
            SoapObject soapRequest = new SoapObject("http://webservicepackage/", "getEmployees");
            envelope.setOutputSoapObject(soapRequest);
            JSONObject json;
            PropertyInfo pi = new PropertyInfo();
            pi.setType(PropertyInfo.STRING_CLASS);
            pi.setName("reqDetails");
            pi.setValue(request.toString());
            soapRequest.addProperty(pi);
            HttpTransportSE androidHttpTransport = new HttpTransportSE("http://employee-tracker.example/ETWebService");
            try {
                androidHttpTransport.call("", envelope);
                // The first property of the reply body is JSON text whose "response" object
                // carries Status plus the data array or the error details.
                SoapObject sourceObject = (SoapObject) envelope.bodyIn;
                String responseText = sourceObject.getProperty(0).toString();
                Log.d("Response", responseText);
                json = new JSONObject(responseText);
                JSONObject jsonResponse = json.getJSONObject("response");
                status = jsonResponse.getString("Status");
                // The table is cleared as soon as Status is parsed, whether it is Ok or Error;
                // only an exception before this point leaves the previous rows in place for
                // export.
                databaseHandler.deleteTotalEmployee();

                if (status.equalsIgnoreCase("Ok")) {
                    JSONArray jsonArray = jsonResponse.getJSONArray("EmpList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject employeeObject = jsonArray.getJSONObject(i);
                        String empID = employeeObject.getString("EmpId");
                        String empName = employeeObject.getString("EmpName");
                        setCurrentEmployee(new TotalEmpModel(empName, empID));
                        // A row is listed only if its insert succeeds, so the screen and a later
                        // export hold the same rows.
                        if (databaseHandler.addTotalEmployee(getCurrentEmployee()))
                            totalEmployees.add(getCurrentEmployee());
                    }
                }
                // An Error status is replaced by the first ErrDtls entry, so the toast shows the
                // server's message instead of the word Error.
                if (status.equalsIgnoreCase("Error"))
                    status = jsonResponse.getJSONArray("ErrDtls").getString(0);

            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, whether network, a non-SoapObject body or a missing JSON key,
                // becomes the exception text returned as the status.
                status = e.toString();
            }
            return status;

        }

        @Override
        protected void onPostExecute(String result) {

            if (result != null) {
                getProgressBar().setVisibility(View.GONE);
                // An Ok status shows this load's list; any other text, either a server message or
                // an exception, is shown as a toast.
                if (result.contains("Ok")) {
                    totalEmpAdapter = new TotalEmpAdapter(totalEmployees, getApplicationContext());
                    recyclerView.setAdapter(totalEmpAdapter);

                } else {
                    Toast.makeText(TotalEmpActivity.this, result, Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        protected void onCancelled() {
        }
    }

    /**
     * Runs getAttReport for the absent (A) or present (P) report over fromDate to toDate. One
     * reply fills two lists, employees and attendance rows, and onPostExecute picks which one to
     * show.
     */
    private class GetPresentAbsentTask extends AsyncTask<Void, Void, String> {
        private String status = "";
        // This load's own rows: a later load never changes the list that an adapter shows.
        private final List<TotalEmpModel> totalEmployees = new ArrayList<>();
        private final List<Attendance> attendanceList = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            recyclerView.setAdapter(null);
            getProgressBar().setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {

            JSONObject request = new JSONObject();
            try {
                // The report request carries RepFor equal to statusCode, which is how one task
                // serves both reports.
                request = buildReportRequest();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = false;
            new MarshalBase64().register(envelope);
            SoapObject soapRequest = new SoapObject("http://webservicepackage/", "getAttReport");
            envelope.setOutputSoapObject(soapRequest);
            JSONObject json;
            PropertyInfo pi = new PropertyInfo();
            pi.setType(PropertyInfo.STRING_CLASS);
            pi.setName("reqDetails");
            pi.setValue(request.toString());
            soapRequest.addProperty(pi);
            HttpTransportSE androidHttpTransport = new HttpTransportSE("http://employee-tracker.example/ETWebService");
            try {
                androidHttpTransport.call("", envelope);
                SoapObject sourceObject = (SoapObject) envelope.bodyIn;
                String responseText = sourceObject.getProperty(0).toString();
                Log.d("Response", responseText);
                json = new JSONObject(responseText);
                JSONObject jsonResponse = json.getJSONObject("response");
                status = jsonResponse.getString("Status");
                // Both the absent table and the attendance table are cleared before the new rows
                // go in, on Ok and Error alike.
                databaseHandler.deleteAbsentEmployee();
                databaseHandler.DeleteAtt();
                if (status.equalsIgnoreCase("Ok")) {
                    JSONArray jsonArray = jsonResponse.getJSONArray("AttArray");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject record = jsonArray.getJSONObject(i);
                        String empID = record.getString("EmpID");
                        String empName = record.getString("EmpName");
                        TotalEmpModel totalEmpModel = new TotalEmpModel(empName, empID);
                        // Every record, in either mode, goes into the absent-employee table and
                        // list, whether or not it has punch data.
                        if (databaseHandler.addAbsentEmployee(totalEmpModel)) {
                            totalEmployees.add(totalEmpModel);
                        }
                        // Only records that carry InDev produce an attendance row; records without
                        // it add nothing to the present list.
                        if (record.has("InDev")) {
                            String inDev = record.getString("InDev");
                            // keep only the HH:mm:ss part of the timestamps; an out-time not yet given stays as it is
                            String outTime = record.getString("OutTime");
                            outTime = outTime.length() < 19 ? outTime : outTime.substring(11, 19);
                            // The in-time has no length check: with a value in the form yyyy-MM-dd
                            // HH:mm:ss, characters 11 to 18 give HH:mm:ss, but a value shorter
                            // than 19 characters throws, and the outer catch ends the whole load
                            // with that exception text.
                            String inTime = record.getString("InTime").substring(11, 19);
                            String date = record.getString("AttDT");
                            String outDev = record.getString("OutDev");
                            Attendance attendance = new Attendance(date, empName, empID, inTime, outTime);
                            attendanceList.add(attendance);
                            // The list is sorted again after each add, so it is always in
                            // ascending in-time order; for example 09:05:00 comes before 10:00:00.
                            // The out-time does not affect the order, and an unparsable in-time is
                            // rethrown and becomes the status text below.
                            Collections.sort(attendanceList, new Comparator<Attendance>() {
                                private DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");

                                @Override
                                public int compare(Attendance o1, Attendance o2) {
                                    try {
                                        return dateFormat.parse(o1.getInTime()).compareTo(dateFormat.parse(o2.getInTime()));
                                    } catch (ParseException e) {
                                        throw new IllegalArgumentException(e);
                                    }
                                }
                            });
                            // The database gets rows in the order the server sends them, while
                            // only the in-memory list is sorted, so the export and the screen can
                            // differ in order.
                            databaseHandler.addAttendance(attendance);
                        }
                    }
                }
                if (status.equalsIgnoreCase("Error"))
                    status = jsonResponse.getJSONArray("ErrDtls").getString(0);

            } catch (Exception e) {
                e.printStackTrace();
                status = e.toString();
            }
            return status;

        }

        @Override
        protected void onPostExecute(String result) {

            if (result != null) {
                getProgressBar().setVisibility(View.GONE);
                if (result.contains("Ok")) {
                    // For P the sorted attendance list is shown and for A the employee list; the
                    // other list from the same reply is dropped.
                    if (getStatusCode().equalsIgnoreCase("P")) {
                        presentAdapter = new PresentAdapter(attendanceList, getApplicationContext());
                        recyclerView.setAdapter(presentAdapter);
                    }
                    if (getStatusCode().equalsIgnoreCase("A")) {
                        totalEmpAdapter = new TotalEmpAdapter(totalEmployees, getApplicationContext());
                        recyclerView.setAdapter(totalEmpAdapter);

                    }

                } else {
                    Toast.makeText(TotalEmpActivity.this, result, Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        protected void onCancelled() {
        }
    }

    /**
     * Loads the raw attendance log for all employees over full days, getAttLog, and shows each
     * record's device location and coordinates with AttendanceLogs.
     */
    public class GetPresentLogsTask extends AsyncTask<Void, Void, String> {
        private String status = "";
        // This load's own rows: a later load never changes the list that an adapter shows.
        private final List<Attendance> attendanceList = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            recyclerView.setAdapter(null);
            getProgressBar().setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {

            JSONObject request = new JSONObject();
            try {
                request = buildLogsRequest();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = false;
            new MarshalBase64().register(envelope);
            SoapObject soapRequest = new SoapObject("http://webservicepackage/", "getAttLog");
            envelope.setOutputSoapObject(soapRequest);
            JSONObject json;
            PropertyInfo pi = new PropertyInfo();
            pi.setType(PropertyInfo.STRING_CLASS);
            pi.setName("reqDetails");
            pi.setValue(request.toString());
            soapRequest.addProperty(pi);
            HttpTransportSE androidHttpTransport = new HttpTransportSE("http://employee-tracker.example/ETWebService");
            // The logs table is cleared before the call is made, so a failed request also leaves
            // it empty for a later export.
            databaseHandler.deleteAttLogs();
            try {
                androidHttpTransport.call("", envelope);
                SoapObject sourceObject = (SoapObject) envelope.bodyIn;
                String responseText = sourceObject.getProperty(0).toString();
                Log.d("Response", responseText);
                json = new JSONObject(responseText);
                JSONObject jsonResponse = json.getJSONObject("response");
                status = jsonResponse.getString("Status");
                if (status.equalsIgnoreCase("Ok")) {
                    JSONArray jsonArray = jsonResponse.getJSONArray("AttArray");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject record = jsonArray.getJSONObject(i);
                        // DevLoc and LatLongs fill the constructor positions that the present task
                        // uses for in and out times; the logs PDF reads them back through
                        // getInTime and getOutTime under its own headers.
                        String devLoc = record.getString("DevLoc");
                        String empID = record.getString("EmpID");
                        String empName = record.getString("EmpName");
                        String attDate = record.getString("AttDT");
                        String latlngs = record.getString("LatLongs");
                        Attendance attendance = new Attendance(attDate, empName, empID, devLoc, latlngs);
                        attendanceList.add(attendance);
                        // A separate object is stored, so the on-screen list keeps its own
                        // instances.
                        databaseHandler.addAttendanceLogs(new Attendance(attDate, empName, empID, devLoc, latlngs));
                    }
                }
                if (status.equalsIgnoreCase("Error"))
                    status = jsonResponse.getJSONArray("ErrDtls").getString(0);

            } catch (Exception e) {
                e.printStackTrace();
                status = e.toString();
            }
            return status;

        }

        @Override
        protected void onPostExecute(String result) {

            if (result != null) {
                getProgressBar().setVisibility(View.GONE);
                if (result.contains("Ok")) {
                    attendanceLogsAdapter = new AttendanceLogs(attendanceList, getApplicationContext());
                    recyclerView.setAdapter(attendanceLogsAdapter);

                } else {
                    Toast.makeText(TotalEmpActivity.this, result, Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        protected void onCancelled() {
        }
    }

    /**
     * Minimal request: company code and admin credentials under ReqDtls, with no employee filter
     * or dates.
     */
    private JSONObject buildEmployeeRequest() throws JSONException {
        JSONObject mainJsonObject = new JSONObject();
        JSONObject requestDetails = new JSONObject();
        requestDetails.put("CmpCD", companyCode);
        requestDetails.put("AdminID", adminId);
        requestDetails.put("AdminPW", adminPassword);
        mainJsonObject.put("ReqDtls", requestDetails);
        return mainJsonObject;
    }

    /**
     * Clears the login flag and the stored users, then opens Login; finish() removes this screen,
     * so Back does not return to it.
     */
    private void logout() {
        sessionManager.setLogin(false);
        databaseHandler.deleteUsers();
        Intent in = new Intent(this, Login.class);
        startActivity(in);
        finish();
    }

    /**
     * Requests every employee (EmpID ALL) for report type RepFor over the plain yyyy-MM-dd range;
     * the current statusCode, A or P, is what goes into RepFor.
     */
    private JSONObject buildReportRequest() throws JSONException {
        JSONObject mainJsonObject = new JSONObject();
        JSONObject requestDetails = new JSONObject();
        requestDetails.put("CmpCD", companyCode);
        requestDetails.put("AdminID", adminId);
        requestDetails.put("AdminPW", adminPassword);
        requestDetails.put("EmpID", "ALL");
        requestDetails.put("RepFor", statusCode);
        requestDetails.put("FromDT", fromDate);
        requestDetails.put("ToDT", toDate);
        mainJsonObject.put("ReqDtls", requestDetails);
        return mainJsonObject;
    }

    private JSONObject buildLogsRequest() throws JSONException {
        JSONObject mainJsonObject = new JSONObject();
        JSONObject requestDetails = new JSONObject();
        requestDetails.put("CmpCD", companyCode);
        requestDetails.put("AdminID", adminId);
        requestDetails.put("AdminPW", adminPassword);
        requestDetails.put("EmpID", "ALL");
        // Widens the day range to whole days: a range starting and ending on the same day X
        // becomes "X 00:00:00" to "X 23:59:59", which covers every log on that day.
        requestDetails.put("FromDT", fromDate + " 00:00:00");
        requestDetails.put("ToDT", toDate + " 23:59:59");
        mainJsonObject.put("ReqDtls", requestDetails);
        return mainJsonObject;
    }

    /**
     * Accessors for the shared scratch slot used by the total-employee task.
     */
    private TotalEmpModel getCurrentEmployee() {
        return currentEmployee;
    }

    private void setCurrentEmployee(TotalEmpModel currentEmployee) {
        this.currentEmployee = currentEmployee;
    }

    /**
     * True for null, for blank text and for the literal text null with surrounding whitespace: "
     * null " trims to "null" and gives true, while "0" gives false.
     */
    public static boolean isEmptyString(String string) {
        return string == null || string.trim().equals("null") || string.trim().length() <= 0;
    }

    /**
     * Shows a date picker set to today; the first date change sets the start date and closes the
     * dialog, so one tap picks the date.
     */
    public void dialogDate() {
        final Dialog dialog = new Dialog(TotalEmpActivity.this);
        dialog.setContentView(R.layout.datepickerview);
        dialog.setTitle("Select Date");
        DatePicker datePick = dialog.findViewById(R.id.datePicker1);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        datePick.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                        Calendar calendar = Calendar.getInstance();
                        // Calendar months are zero-based like the picker's monthOfYear, so no
                        // conversion is needed; month 0 formats as -01-.
                        calendar.set(year, monthOfYear, dayOfMonth);
                        startDateButton.setText(getDateFormat()
                                .format(calendar.getTime()));
                        // fromDate is read back from the button text, which guarantees the same
                        // yyyy-MM-dd form the request needs.
                        fromDate = startDateButton.getText().toString()
                                .trim();
                        dialog.dismiss();

                    }

                });
        dialog.show();

    }

    /**
     * Mirror of dialogDate for the end of the range: it sets toDate and the end button's label,
     * and it also only takes effect on the next Get Data.
     */
    public void dialogEndDate() {
        final Dialog dialog = new Dialog(TotalEmpActivity.this);
        dialog.setContentView(R.layout.datepickerview);
        dialog.setTitle("Select Date");
        DatePicker datePick = dialog.findViewById(R.id.datePicker1);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        datePick.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, monthOfYear, dayOfMonth);
                        endDateButton.setText(getDateFormat()
                                .format(calendar.getTime()));
                        toDate = endDateButton.getText().toString()
                                .trim();
                        dialog.dismiss();

                    }

                });

        dialog.show();
    }

    /**
     * Writes the attendance table to attendance.pdf in an EmployeeTrackerAdmin folder at the
     * external storage root, replacing any earlier file, and reads from the database rather than
     * from the screen list.
     */
    public void createPdfPresent()
            throws FileNotFoundException, DocumentException {
        String path = Environment.getExternalStorageDirectory() + File.separator + "EmployeeTrackerAdmin";
        File dir = new File(path);
        dir.mkdirs();
        File file = new File(dir, "attendance.pdf");
        // A new handler is made and the shared field is replaced before the table is read.
        databaseHandler = new DatabaseHandler(this);
        List<Attendance> list = databaseHandler.getAttendance();
        Document document = new Document();
        PdfWriter.getInstance(document,
                new FileOutputStream(file));
        document.open();
        // The six-column table is filled row by row: six header cells, then exactly six cells for
        // each record, so the columns stay aligned.
        PdfPTable table = new PdfPTable(6);
        table.addCell("S.No.");
        table.addCell("EMP ID");
        table.addCell("NAME");
        table.addCell("DATE");
        table.addCell("INTIME");
        table.addCell("OUTTIME");
        for (Attendance attendance : list) {
            // The S.No. column prints each row's getId value rather than a counter made here.
            table.addCell(String.valueOf(attendance.getId()));
            table.addCell(attendance.getmRecId());
            table.addCell(attendance.getmCustName());
            table.addCell(attendance.getmActDt());
            table.addCell(attendance.getInTime());
            table.addCell(attendance.getOutTime());
        }

        // The table is written when it is added; close() finishes the file, so the toast only
        // appears after a complete write.
        document.add(table);
        document.addCreationDate();
        document.close();

        Toast.makeText(getApplicationContext(),
                "PDF report generated in " + path + "/attendance.pdf",
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Exports the database table total_empolyees to total_empolyees.xls in the same folder,
     * creating the folder only if it is missing. Failures go to the empty onError, so no message
     * is shown; only onCompleted gives feedback.
     */
    public void createExcelTotal() {
        String path = Environment.getExternalStorageDirectory() + File.separator + "EmployeeTrackerAdmin";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        SQLiteToExcel sqliteToExcel = new SQLiteToExcel(
                getApplicationContext(), " employeetracker.db", path);
        sqliteToExcel.exportSingleTable("total_empolyees",
                "total_empolyees.xls", new SQLiteToExcel.ExportListener() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted(String filePath) {
                        Toast.makeText(TotalEmpActivity.this,
                                "Excel report generated in " + path + "/total_empolyees.xls",
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
    }

    /**
     * Same as createExcelTotal but for the absent_empolyees table, which the absent and present
     * report loads both refill.
     */
    public void createExcelAbsent() {
        String path = Environment.getExternalStorageDirectory() + File.separator + "EmployeeTrackerAdmin";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        SQLiteToExcel sqliteToExcel = new SQLiteToExcel(
                getApplicationContext(), " employeetracker.db", path);
        sqliteToExcel.exportSingleTable("absent_empolyees",
                "absent_empolyees.xls", new SQLiteToExcel.ExportListener() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted(String filePath) {
                        Toast.makeText(TotalEmpActivity.this,
                                "Excel report generated in " + path
                                        + "/absent_empolyees.xls",
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
    }

    /**
     * Writes the total-employee table as a three-column PDF across the full page width with no
     * spacing above or below, replacing total_empolyees.pdf.
     */
    public void createPdfTotal()
            throws FileNotFoundException, DocumentException {
        String path = Environment.getExternalStorageDirectory() + File.separator + "EmployeeTrackerAdmin";
        File dir = new File(path);
        dir.mkdirs();
        File file = new File(dir, "total_empolyees.pdf");
        databaseHandler = new DatabaseHandler(this);
        List<TotalEmpModel> list = databaseHandler.getTotalEmployee();
        Document document = new Document();
        PdfWriter.getInstance(document,
                new FileOutputStream(file));
        document.open();
        PdfPTable table = new PdfPTable(3);
        table.setWidthPercentage(100);
        table.setSpacingBefore(0f);
        table.setSpacingAfter(0f);
        table.addCell("S.No.");
        table.addCell("EMPLOYEE ID");
        table.addCell("NAME");
        // Three cells per employee keep each row aligned under the three headers.
        for (TotalEmpModel totalEmployed : list) {
            table.addCell(String.valueOf(totalEmployed.getTotal_id()));
            table.addCell(totalEmployed.getEmpID());
            table.addCell(totalEmployed.getEmpName());

        }

        document.add(table);
        document.addCreationDate();
        document.close();

        Toast.makeText(getApplicationContext(),
                "PDF report generated in " + path
                        + "/total_empolyees.pdf",
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Same layout as createPdfTotal, reading the absent-employee table, which after a present (P)
     * load holds every employee in that reply.
     */
    public void createPdfAbsent()
            throws FileNotFoundException, DocumentException {
        String path = Environment.getExternalStorageDirectory() + File.separator + "EmployeeTrackerAdmin";
        File dir = new File(path);
        dir.mkdirs();
        File file = new File(dir, "absent_empolyees.pdf");
        databaseHandler = new DatabaseHandler(this);
        List<TotalEmpModel> list = databaseHandler.getAbsentEmployee();
        Document document = new Document();
        PdfWriter.getInstance(document,
                new FileOutputStream(file));
        document.open();
        PdfPTable table = new PdfPTable(3);
        table.setWidthPercentage(100);
        table.setSpacingBefore(0f);
        table.setSpacingAfter(0f);
        table.addCell("S.No.");
        table.addCell("EMPLOYEE ID");
        table.addCell("NAME");
        for (TotalEmpModel absentEmployee : list) {
            table.addCell(String.valueOf(absentEmployee.getTotal_id()));
            table.addCell(absentEmployee.getEmpID());
            table.addCell(absentEmployee.getEmpName());
        }
        document.add(table);
        document.addCreationDate();
        document.close();

        Toast.makeText(getApplicationContext(),
                " PDF report generated in " + path
                        + "/absent_empolyees.pdf",
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Accessors for the formatter, the progress bar and the status code, used from the tasks and
     * listeners.
     */
    private SimpleDateFormat getDateFormat() {
        return dateFormat;
    }

    private ProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * Null when the activity was started without extras, since only onCreate sets it.
     */
    public String getStatusCode() {
        return statusCode;
    }

    /**
     * The path ends in a slash here, so the toast can append the file name directly; the PDF
     * methods build the path without one and add the slash themselves.
     */
    public void creatExcelPresent() {
        String path = Environment.getExternalStorageDirectory().getPath() + "/EmployeeTrackerAdmin/";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        SQLiteToExcel sqliteToExcel = new SQLiteToExcel(
                getApplicationContext(), " employeetracker.db", path);
        // Exports the attendance table, which only records with InDev data fill during a present
        // or absent load.
        sqliteToExcel.exportSingleTable("attendance", "attendance.xls", new SQLiteToExcel.ExportListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted(String filePath) {
                Toast.makeText(getApplicationContext(),
                        "Excel report generated in " + path
                                + "attendance.xls",
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Exports the attendance_logs table that GetPresentLogsTask refills on every run, with success
     * reported only through onCompleted.
     */
    public void creatExcelLogsPresent() {
        String path = Environment.getExternalStorageDirectory().getPath() + "/EmployeeTrackerAdmin/";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        SQLiteToExcel sqliteToExcel = new SQLiteToExcel(getApplicationContext(), " employeetracker.db", path);
        sqliteToExcel.exportSingleTable("attendance_logs", "attendance_logs.xls", new SQLiteToExcel.ExportListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted(String s) {
                Toast.makeText(getApplicationContext(),
                        "Excel report generate in " + path
                                + "attendance_logs",
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }


    /**
     * Writes the attendance log table to attendancelogs.pdf; the last two columns, headed DEV
     * LOCATION and LATLONGS, come from getInTime and getOutTime, which hold the device location
     * and coordinates for log rows.
     */
    public void createPdfLogsPresent()
            throws FileNotFoundException, DocumentException {
        String path = Environment.getExternalStorageDirectory() + File.separator + "EmployeeTrackerAdmin";
        File dir = new File(path);
        dir.mkdirs();
        File file = new File(dir, "attendancelogs.pdf");
        databaseHandler = new DatabaseHandler(this);
        List<Attendance> list = databaseHandler.getAttendanceLogs();
        Document document = new Document();
        PdfWriter.getInstance(document,
                new FileOutputStream(file));
        document.open();
        // Six header cells and six cells per record keep each log row aligned in the six-column
        // table.
        PdfPTable table = new PdfPTable(6);
        table.addCell("S.No.");
        table.addCell("EMP ID");
        table.addCell("NAME");
        table.addCell("DATE");
        table.addCell("DEV LOCATION");
        table.addCell("LATLONGS");
        for (Attendance attendance : list) {
            table.addCell(String.valueOf(attendance.getId()));
            table.addCell(attendance.getmRecId());
            table.addCell(attendance.getmCustName());
            table.addCell(attendance.getmActDt());
            table.addCell(attendance.getInTime());
            table.addCell(attendance.getOutTime());
        }

        document.add(table);
        document.addCreationDate();
        document.close();

        // The toast appears only after close() has finished the file; any exception thrown earlier
        // skips it.
        Toast.makeText(getApplicationContext(),
                "PDF report generated in " + path + "/attendancelogs.pdf",
                Toast.LENGTH_SHORT).show();
    }
}
