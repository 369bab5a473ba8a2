/*
 * Lets an admin pick an employee device and a date range, fetch attendance records from a SOAP web
 * service, show them in a list, and export them to a PDF or spreadsheet on external storage.
 * onCreate wires the buttons and spinner and reads login values from shared preferences. The fetch
 * button, or launch extras, start GetempTask, which builds the JSON request with buildRequest,
 * calls the service off the main thread, and replaces the local attendance table with the returned
 * rows. The PDF and spreadsheet exports read that local table, so they reflect whatever the most
 * recent fetch stored.
 */
package lalit.transline.employeetrackeradmin.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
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
import lalit.transline.employeetrackeradmin.adapter.AttendanceList;
import lalit.transline.employeetrackeradmin.fragments.ContactUs;
import lalit.transline.employeetrackeradmin.helper.AlertDialogFragment;
import lalit.transline.employeetrackeradmin.helper.InternetConnection;
import lalit.transline.employeetrackeradmin.model.Attendance;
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

public class AttenActivity extends AppCompatActivity {

    public Button getDataButton;
    public ProgressBar progressBar;
    public Spinner deviceSpinner;
    /**
     * Holds either "ALL" or the devId of the chosen device; it is sent as EmpID and must be
     * non-empty before the fetch button starts a load.
     */
    public String deviceId;
    /**
     * Company code and admin credentials come from the "userinfo" preferences in onCreate,
     * defaulting to "" when absent, and go into every request.
     */
    public String companyCode;
    public SharedPreferences prefs;
    public String adminId;
    public String adminPassword;
    /**
     * Sorted by username in onCreate; the spinner lists the same order after "ALL", so spinner
     * position p maps to devices.get(p - 1).
     */
    public List<Devices> devices;
    public DatabaseHandler databaseHandler;
    public SessionManager sessionManager;
    public AttendanceList attendanceAdapter;
    public ListView attendanceListView;
    /**
     * Reassigned for each row parsed by GetempTask, on its background thread.
     */
    public Attendance attendance;
    public Context context = this;
    public Button fromDateButton;
    public Button toDateButton;
    /**
     * Date bounds as yyyy-MM-dd text, set by the pickers or by launch extras; they stay null until
     * one of those runs.
     */
    public String fromDate;
    public String toDate;
    public Button pdfButton;
    public Button excelButton;
    /**
     * Formats every date sent to the service; all its uses are on the main thread.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    /**
     * Writes the locally stored attendance rows into a six-column PDF table under the
     * EmployeeTrackerAdmin folder on external storage, then shows the path in a toast.
     */
    public void createPdf() throws DocumentException, FileNotFoundException {
        File pdfFolder = new File(Environment.getExternalStorageDirectory()
                + File.separator + "EmployeeTrackerAdmin");
        // mkdirs returns false without error when the folder already exists, so repeated exports
        // reuse it.
        pdfFolder.mkdirs();
        File mypdfFile = new File(pdfFolder, "attendance.pdf");
        databaseHandler = new DatabaseHandler(this);
        List<Attendance> data = databaseHandler.getAttendance();
        Document document = new Document();
        // FileOutputStream creates or truncates the file, so each export replaces the previous
        // attendance.pdf.
        PdfWriter.getInstance(document, new FileOutputStream(mypdfFile));
        document.open();
        // Cells fill the table row by row, so the six header cells form the first row and each
        // record must add exactly six cells to stay aligned.
        PdfPTable table = new PdfPTable(6);
        table.addCell("S.No.");
        table.addCell("EMP ID");
        table.addCell("NAME");
        table.addCell("DATE");
        table.addCell("INTIME");
        table.addCell("OUTTIME");
        for (Attendance datum : data) {
            // The local row id serves as the serial number column.
            table.addCell(String.valueOf(datum.getId()));
            table.addCell(datum.getmRecId());
            table.addCell(datum.getmCustName());
            table.addCell(datum.getmActDt());
            table.addCell(datum.getInTime());
            table.addCell(datum.getOutTime());
        }
        document.add(table);
        document.addCreationDate();
        document.close();
        Toast.makeText(getApplicationContext(), "PDF report generate in" + pdfFolder + "/attendance.pdf",
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a DatePickerDialog opened at today and stores the picked day as fromDate and as the
     * start button's label.
     */
    public void dialogDate() {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog myDatePicker = new DatePickerDialog(AttenActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                final Calendar c1 = Calendar.getInstance();
                // The picker's month is zero-based like Calendar's, so it passes straight through:
                // month index 2 with day 5 formats as yyyy-03-05.
                c1.set(year, month, dayOfMonth);
                fromDate=AttenActivity.this.dateFormat.format(c1.getTime());
                fromDateButton.setText(fromDate);
            }
        }, year, month, day);
        myDatePicker.show();
    }
    /**
     * Same as dialogDate, but the picked day becomes toDate and the end button's label.
     */
    public void dialogDateend() {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog myDatePicker = new DatePickerDialog(AttenActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                final Calendar c1 = Calendar.getInstance();
                c1.set(year, month, dayOfMonth);
                toDate=AttenActivity.this.dateFormat.format(c1.getTime());
                toDateButton.setText(toDate);
            }
        }, year, month, day);
        myDatePicker.show();
    }
    /**
     * Shows a dialog holding the datepickerview layout, opened at today; the first change to the
     * picker becomes the start date.
     */
    public void getFromDate() {
        final Dialog d = new Dialog(AttenActivity.this);
        d.setContentView(R.layout.datepickerview);
        d.setTitle("Select Date");
        final DatePicker date = d.findViewById(R.id.datePicker1);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        // The change listener fires on every adjustment of year, month or day, not on a confirm
        // button.
        date.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar cal1 = Calendar.getInstance();
                        cal1.set(year, monthOfYear, dayOfMonth);
                        fromDateButton.setText(AttenActivity.this.dateFormat.format(cal1.getTime()));
                        // Reading the value back from the button keeps the field and the visible
                        // label identical.
                        fromDate = fromDateButton.getText().toString();
                        // Dismissing on the first change means that change, even just moving the
                        // month, is taken as the chosen date.
                        d.dismiss();
                    }
                });
        d.show();
    }
    /**
     * Mirror of getFromDate that sets toDate and the end button's label instead.
     */
    public void getToDate() {
        final Dialog d = new Dialog(AttenActivity.this);
        d.setContentView(R.layout.datepickerview);
        d.setTitle("Select Date");
        final DatePicker date = d.findViewById(R.id.datePicker1);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        date.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar cal1 = Calendar.getInstance();
                        cal1.set(year, monthOfYear, dayOfMonth);
                        toDateButton.setText(AttenActivity.this.dateFormat.format(cal1.getTime()));
                        toDate = toDateButton.getText().toString();
                        d.dismiss();
                    }
                });
        d.show();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_data);
        getDataButton = findViewById(R.id.getdata);
        deviceSpinner = findViewById(R.id.spinner);
        attendanceListView = findViewById(R.id.list_item);
        fromDateButton = findViewById(R.id.datepicker);
        toDateButton = findViewById(R.id.enddate);
        pdfButton = findViewById(R.id.pdf);
        excelButton = findViewById(R.id.excel);
        progressBar = findViewById(R.id.progressBarAtt);
        fromDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                getFromDate();
            }
        });
        toDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                getToDate();
            }
        });
        // PDF failures are only printed to the log; the user gets no toast in that case.
        pdfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    createPdf();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (DocumentException e) {
                    e.printStackTrace();
                }
            }
        });
        excelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exports the "attendance" table from the named database file into the
                // EmployeeTrackerAdmin folder as attendance.xls.
                final SQLiteToExcel sqliteToExcel = new SQLiteToExcel(getApplicationContext()," employeetracker.db",Environment.getExternalStorageDirectory().getPath() + "/EmployeeTrackerAdmin/");

                final String exportdir = Environment.getExternalStorageDirectory().getPath() + "/EmployeeTrackerAdmin/";
                File exportDir = new File(exportdir);

                // The folder is created first so the export has a target directory.
                if (!exportDir.exists()) {
                    exportDir.mkdirs();}
                sqliteToExcel.exportSingleTable("attendance", "attendance.xls", new SQLiteToExcel.ExportListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted(String filePath) {

                        Toast.makeText(context,"Excel report generated in "+exportdir+"attendance.xls",
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
            }
        });
        // Credentials saved under "userinfo" are read here; missing keys leave empty strings.
        prefs = getSharedPreferences("userinfo", MODE_PRIVATE);
        if (prefs != null) {
            companyCode = prefs.getString("pcode", "");
            adminId = prefs.getString("puser", "");
            adminPassword = prefs.getString("ppass", "");
        }
        final List<String> deviceNames = new ArrayList<>();
        databaseHandler = new DatabaseHandler(getApplicationContext());
        sessionManager = new SessionManager(getApplicationContext());
        devices = databaseHandler.getDevice();
        // String.compareTo is case-sensitive, so "Zara" sorts before "amit"; the spinner and the
        // devices list share this order.
        Collections.sort(devices, new Comparator<Devices>() {
            @Override
            public int compare(Devices o1, Devices o2) {
                return o1.getUsername().compareTo(o2.getUsername());
            }
        }); // Sorting by Alphabetically in spinner
        for (Devices dev : devices) {
            deviceNames.add(dev.getUsername());
        }
        // "ALL" is inserted after the names are built, shifting every device name one position
        // past its index in devices.
        deviceNames.add(0,"ALL");
        ArrayAdapter<String> devicesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, deviceNames);
        devicesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        deviceSpinner.setAdapter(devicesAdapter);
        deviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // For sorted devices [Amit, Ravi] the entries are [ALL, Amit, Ravi]; choosing
                // position 2 gives devices.get(1), Ravi's devId.
                deviceId=parent.getSelectedItem().toString();
                if(deviceId.equalsIgnoreCase("ALL"))
                    deviceId = "ALL";
                else {
                    // position 0 is the "ALL" entry
                    deviceId = devices.get(position-1).getDevId();
                    Log.d("device id is",deviceId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                //do nothing.
            }
        });
        // A fetch needs a network, a chosen device and a start date; otherwise an error dialog or
        // toast is shown instead.
        getDataButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!InternetConnection.isNetworkAvailable(getApplicationContext())) {
                    showOfflineError(AttenActivity.this);

                } else {
                    if (!isEmptyString(deviceId) && !isEmptyString(fromDate)) {
                        new GetempTask().execute();
                    }else{
                        Toast.makeText(AttenActivity.this, "Please Select a Device Or Date",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Any launch with extras fetches at once for the device in "dev", covering today only.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null)
        {
            deviceId = bundle.getString("dev");
            // Start and end are both today, so the report spans a single day.
            fromDate = dateFormat.format(new Date());
            toDate = dateFormat.format(new Date());
            if (!InternetConnection.isNetworkAvailable(getApplicationContext())) {
                showErrorDialog();
            } else {
                new GetempTask().execute();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_app, menu);
        // The refresh and logs items from the shared menu are hidden on this screen.
        menu.findItem(R.id.refresh_dash_data).setVisible(false);
        menu.findItem(R.id.logs).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Logout ends this screen; Contact Us adds its fragment over the activity content without
        // replacing it.
        switch (id) {
            case R.id.recents:
                logout();
                break;
            case R.id.contactus:
                ContactUs contactUs = new ContactUs();
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.add(android.R.id.content, contactUs).commit();
                break;
        }
        // The superclass is called for every item, including the two handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Wraps the credentials, EmpID and date bounds in a "ReqDtls" object, e.g.
     * {"ReqDtls":{"CmpCD":..., "EmpID":"ALL", "RepFor":"P", "FromDT":"yyyy-MM-dd", ...}}.
     */
    public final JSONObject buildRequest() throws JSONException {
        JSONObject object = new JSONObject();
        /* ReqDetails */
        JSONObject reqDtls = new JSONObject();
        reqDtls.put("CmpCD", companyCode);
        reqDtls.put("AdminID", adminId);
        reqDtls.put("AdminPW", adminPassword);
        reqDtls.put("EmpID", deviceId);
        // The report type is fixed to "P" for every request.
        reqDtls.put("RepFor", "P");
        reqDtls.put("FromDT", fromDate);
        reqDtls.put("ToDT", toDate);
        object.put("ReqDtls", reqDtls);
        return object;
    }
    /**
     * Treats null, blank text and the literal text "null" (after trimming) as empty: "  null " and
     * "   " are empty, "ALL" is not.
     */
    public static boolean isEmptyString(String text) {
        return (text == null || text.trim().equals("null") || text.trim().length() <= 0);
    }

    /**
     * Loads attendance for deviceId and the date range, stores each row locally and collects it
     * for the list; the returned status text decides what onPostExecute shows.
     */
    public class GetempTask extends AsyncTask<Void, Void, String> {
        public String status = "";
        // This load's own rows: a later load never changes the list that an adapter shows.
        public ArrayList<Attendance> attendances = new ArrayList<>();

        @Override
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            // Clearing the adapter removes old rows from view while the new load runs.
            attendanceListView.setAdapter(null);
            super.onPreExecute();
        }

        @Override
        public String doInBackground(Void... voids) {
            JSONObject jsonObjectTemplate = new JSONObject();
            try {
                // If building fails, the empty template stays, so "{}" is sent as the request.
                jsonObjectTemplate = buildRequest();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String SOAP_ACTION = "";
            String METHOD_NAME = "getAttReport";
            String NAMESPACE = "http://webservicepackage/";
            String URL = "http://attendance-service.example/ETWebService";
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // SOAP 1.1 envelope without .NET conventions; MarshalBase64 is registered for base64
            // values.
            envelope.dotNet = false;
            new MarshalBase64().register(envelope); // serialization

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            envelope.setOutputSoapObject(request);
            PropertyInfo property = new PropertyInfo();
            property.setType(PropertyInfo.STRING_CLASS);
            property.setName("reqDetails");
            // The whole JSON request travels as one string parameter named reqDetails.
            property.setValue(jsonObjectTemplate.toString());
            request.addProperty(property);
            HttpTransportSE httpTransport = new HttpTransportSE(URL);
            databaseHandler = new DatabaseHandler(getApplicationContext());
            // The local table is cleared before the call, so on any failure it stays empty and
            // later exports contain no rows.
            databaseHandler.DeleteAtt();
            try {
                httpTransport.call(SOAP_ACTION, envelope);
                SoapObject soapResponse = (SoapObject) envelope.bodyIn;
                // The service's JSON reply is the text of the first property in the response body.
                String response = soapResponse.getProperty(0).toString();
                Log.d("Response",response);
                JSONObject json = new JSONObject(response);
                Log.d("JSON Obj: ",json.toString());
                JSONObject jsonResponse = json.getJSONObject("response");
                status = jsonResponse.getString("Status");
                if (status.equalsIgnoreCase("Ok")) {
                    JSONArray jsonArray = jsonResponse.getJSONArray("AttArray");
                    for (int index = 0; index < jsonArray.length(); index++) {
                        JSONObject jsonData = jsonArray.getJSONObject(index);
                        // getString throws when a key is missing, ending the loop; rows already
                        // stored and collected are kept.
                        String devID = jsonData.getString("EmpID");
                        String custName = jsonData.getString("EmpName");
                        String indev = jsonData.getString("InDev");
                        String outTime = jsonData.getString("OutTime");
                        String inTime = jsonData.getString("InTime");
                        String actDate = jsonData.getString("AttDT");
                        String outdev = jsonData.getString("OutDev");
                        attendance = new Attendance(actDate, custName, devID, inTime, outTime);
                        databaseHandler.addAttendance(attendance);
                        attendances.add(attendance);
                        // Orders the collected rows by InTime parsed as yyyy-MM-dd HH:mm:ss; an
                        // unparsable time throws IllegalArgumentException, which the outer catch
                        // turns into the status text.
                        Collections.sort(attendances,new Comparator<Attendance>() {
                            public DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            @Override
                            public int compare(Attendance o1, Attendance  o2) {
                                try {
                                    return formatter.parse(o1.getInTime()).compareTo(formatter.parse(o2.getInTime()));
                                } catch (ParseException e) {
                                    throw new IllegalArgumentException(e);
                                }
                            }
                        });
                    }
                }
                // For an "Error" status the first ErrDtls entry replaces the status, so the toast
                // shows the server's message.
                if (status.equalsIgnoreCase("Error")) {
                    JSONArray errorDetails = jsonResponse.getJSONArray("ErrDtls");
                    status = errorDetails.getString(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                status = e.toString();
            }
            return status;
        }

        @Override
        public void onPostExecute(String result) {
            progressBar.setVisibility(View.INVISIBLE);
            if (result != null) {
                // A status containing "Ok" shows the rows; any other text, such as an error
                // message, appears as a toast.
                if (result.contains("Ok")) {
                    Toast.makeText(AttenActivity.this, "Get Data Successfully",
                            Toast.LENGTH_SHORT).show();
                    // List View
                    attendanceAdapter = new AttendanceList(attendances, context);
                    attendanceAdapter.notifyDataSetChanged();
                    attendanceListView.setAdapter(attendanceAdapter);
                }else{
                    Toast.makeText(AttenActivity.this, result, Toast.LENGTH_SHORT).show();
                }
            }
        }
        @Override
        public void onCancelled() {
        }
    }
    /**
     * Shows the shared alert dialog fragment under the tag "error_dialog".
     */
    public final void showErrorDialog(){
        AlertDialogFragment dialogFragment = new AlertDialogFragment();
        dialogFragment.show(getSupportFragmentManager(), "error_dialog");
    }
    /**
     * Clears the login flag and stored users, opens the Login screen and closes this one; it
     * relies on sessionManager and databaseHandler set in onCreate.
     */
    public final void logout(){
        sessionManager.setLogin(false);
        databaseHandler.deleteUsers();
        Intent intent = new Intent(AttenActivity.this, Login.class);
        startActivity(intent);
        finish();
    }

    /**
     * Static entry point that shows the error dialog on the given activity.
     */
    public static void showOfflineError(AttenActivity activity) {
        activity.showErrorDialog();
    }
}
