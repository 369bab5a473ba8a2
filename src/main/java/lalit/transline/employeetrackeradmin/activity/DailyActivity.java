/*
 * Lets an admin pick a tracked device and a date, fetch that day's activities from a SOAP web
 * service, and show the outside-duty ("OD") entries in a list, on a map, or as PDF or Excel
 * exports. onCreate wires the controls: the spinner fills deviceId, the date dialogs fill
 * activityDate, and the get-data button runs GetTask once both are set and a network is available.
 * GetTask empties the local OD and leave tables, parses each returned OD entry, stores it through
 * DatabaseHandler and collects its lat/long string for the map. The PDF and Excel exports read
 * back those stored rows, so they reflect the most recent load.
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
import android.support.v4.app.DialogFragment;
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
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import lalit.transline.employeetrackeradmin.R;
import lalit.transline.employeetrackeradmin.adapter.DailyAdapter;
import lalit.transline.employeetrackeradmin.adapter.LeaveAdapter;
import lalit.transline.employeetrackeradmin.fragments.ContactUs;
import lalit.transline.employeetrackeradmin.helper.AlertDialogFragment;
import lalit.transline.employeetrackeradmin.helper.InternetConnection;
import lalit.transline.employeetrackeradmin.model.Daily;
import lalit.transline.employeetrackeradmin.model.Devices;
import lalit.transline.employeetrackeradmin.model.LeaveMode;
import lalit.transline.employeetrackeradmin.utils.DatabaseHandler;
import lalit.transline.employeetrackeradmin.utils.SessionManager;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DailyActivity extends AppCompatActivity {

    /**
     * Fixed yyyy-MM-dd pattern with an English locale, so the date sent as ActDT has the same
     * digits whatever the device locale; both date dialogs format through it.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    public String deviceId;
    public Daily daily;
    /**
     * Date sent to the service. Either date dialog sets it, or it becomes today when the screen
     * opens with a "dev" extra. A load starts only when both this and deviceId pass isEmptyString.
     */
    public String activityDate;
    public ArrayList odList;
    public ListView listView;
    public DailyAdapter dailyAdapter;
    public GetTask task;
    public Context context = this;
    public ProgressBar progressBar;
    public Button getDataButton;
    public Spinner dSpinner;
    public SessionManager sessionManager;
    public DatabaseHandler dbHndlr;
    /**
     * Lat/long strings of the current load's OD entries, in response order. GetTask clears and
     * refills it, sumUsinghaversine parses it, and the map button hands it to MapsActivity.
     */
    public ArrayList<String> latLongs;
    public Button mapButton;
    public Button dateButton;
    public SharedPreferences preferences;
    /**
     * Credentials read from the "userinfo" preferences in onCreate and sent in every request body
     * built by add. Each one defaults to "" when its key is missing.
     */
    public String companyCode;
    public String adminId;
    public String adminPassword;

    /**
     * Type of the last activity that GetTask parsed. It changes only when a response holds
     * entries, so an empty load keeps the previous value. The export buttons act only when it
     * contains "OD".
     */
    public String activityType = "";
    public Button pdfButton, excelButton;

    public LeaveAdapter leaveAdapter;
    public ArrayList leaveList;

    /**
     * Builds the screen and all listeners before any load can run. The spinner's names come from
     * the local device table, and its listener maps a position back to the same list to get the
     * device id. When extras are present, it reads "dev", takes today as the date and starts a
     * load at once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        latLongs = new ArrayList<String>();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily);

        getDataButton = findViewById(R.id.button2);

        dSpinner = findViewById(R.id.spinner2);
        listView = findViewById(R.id.list2);
        mapButton = findViewById(R.id.button3);
        dateButton = findViewById(R.id.datepicker);

        progressBar = findViewById(R.id.progressBar2);
        pdfButton = findViewById(R.id.dailypdf);
        excelButton = findViewById(R.id.dailyexcel);

        pdfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second test is case-sensitive, so "od" passes only through the first. Any
                // exception from building the PDF is printed, and the click then does nothing
                // more.
                if (activityType.equalsIgnoreCase("OD") || activityType.contains("OD")) {

                    try {
                        createPdfOD();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (DocumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        excelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityType.equalsIgnoreCase("OD") || activityType.contains("OD")) {
                    createExcelOD();
                }
            }
        });

        dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDate();
            }
        });

        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DailyActivity.this, MapsActivity.class);
                // The extra is attached before the check, but the map opens only when the last
                // load added at least one lat/long string.
                intent.putExtra("array_list", latLongs);
                if ((!latLongs.isEmpty())) {
                    startActivity(intent);
                } else {

                    Toast.makeText(context, "Please Select Get Data First", Toast.LENGTH_SHORT).show();

                }
            }
        });

        // Adapters start empty; GetTask later gives the list a fresh DailyAdapter over its own
        // rows.
        odList = new ArrayList<>();
        leaveList = new ArrayList<>();
        dailyAdapter = new DailyAdapter(odList, context);
        leaveAdapter = new LeaveAdapter(leaveList, context);
        // Login details are read once here, so later changes to these preferences are not seen
        // until the activity is created again.
        preferences=getSharedPreferences("userinfo", MODE_PRIVATE);
        if(preferences!=null){
            companyCode=preferences.getString("pcode","");
            adminId=preferences.getString("puser","");
            adminPassword=preferences.getString("ppass","");
        }

        ArrayList<String> deviceNames = new ArrayList<String>();

        dbHndlr = new DatabaseHandler(getApplicationContext());
        sessionManager = new SessionManager(getApplicationContext());

        // Kept final so the spinner listener can look up the device at the selected position.
        // Names are added in the same order, so spinner positions match list indexes.
        final List<Devices> deviceList = dbHndlr.getDevice();
        for (Devices devices : deviceList) {
            deviceNames.add(devices.getUsername());
        }

        ArrayAdapter < String > dataAdapter = new ArrayAdapter < String > (this,
                android.R.layout.simple_spinner_item, deviceNames);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dSpinner.setAdapter(dataAdapter);

        dSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                deviceId = deviceList.get(position).getDevId();
                Log.d("device id is", deviceId);
            }

            @Override
            public void onNothingSelected(AdapterView < ? > parent) {

            }
        });

        getDataButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The network is checked first, then both selections; isEmptyString also rejects
                // the literal text "null".
                if (!InternetConnection.isNetworkAvailable(getApplicationContext())) {
                    showErrorDialog();
                } else if (!isEmptyString(deviceId) && !isEmptyString(activityDate)) {

                    task = new GetTask();
                    task.execute();
                } else
                    Toast.makeText(DailyActivity.this, "Please Select a Device Or Date", Toast.LENGTH_SHORT).show();

            }
        });

        //getting the device id from the intent
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // Replaces any spinner choice with the device passed by the caller. The spinner
            // listener can still replace it later when it reports a selection.
            deviceId = bundle.getString("dev");
            Log.d("dev id is", deviceId);
            activityDate = dateFormat.format(new Date());

            if (!InternetConnection.isNetworkAvailable(getApplicationContext())) {
                showErrorDialog();
            } else {

                task = new GetTask();
                task.execute();
            }
        }

    }

    // request body for the web service
    public final JSONObject add() throws JSONException {
        // Wraps the five values in a "DeviceDtls" object, as
        // {"DeviceDtls":{"CmpCD":..,"AdminID":..,"AdminPW":..,"DevID":..,"ActDT":"yyyy-MM-dd"}}.
        // GetTask sends its string form as the single SOAP parameter. The fields are read when
        // this is called, so the request carries the selection as it stands when the task runs.
        JSONObject request = new JSONObject();
        JSONObject deviceDetails = new JSONObject();
        deviceDetails.put("CmpCD", companyCode);
        deviceDetails.put("AdminID", adminId);
        deviceDetails.put("AdminPW", adminPassword);
        deviceDetails.put("DevID", deviceId);
        deviceDetails.put("ActDT", activityDate);
        request.put("DeviceDtls", deviceDetails);
        return request;
    }

    /**
     * Exports the local "leave" table to leave.xls in an EmployeeTracker folder on external
     * storage, creating the folder first. The listener ignores start, completion and errors.
     */
    public void createExcelLeave() {
        String path = Environment.getExternalStorageDirectory().getPath() + "/EmployeeTracker/";
        File dir = new File(path);
        if (!dir.exists())
            dir.mkdirs();

        SQLiteToExcel sqliteToExcel = new SQLiteToExcel(getApplicationContext(), " employeetracker.db", path);
        sqliteToExcel.exportSingleTable("leave", "leave.xls", new SQLiteToExcel.ExportListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted(String filePath) {
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }


    /**
     * Same export for the "outside_duty" table, written as od.xls under EmployeeTrackerAdmin. That
     * table holds the OD rows stored by the last GetTask, so the sheet matches the last load. Only
     * completion is reported to the user.
     */
    public void createExcelOD() {
        final String path = Environment.getExternalStorageDirectory().getPath() + "/EmployeeTrackerAdmin/";
        File dir = new File(path);
        if (!dir.exists())
            dir.mkdirs();

        SQLiteToExcel sqliteToExcel = new SQLiteToExcel(getApplicationContext(), " employeetracker.db", path);
        sqliteToExcel.exportSingleTable("outside_duty", "od.xls", new SQLiteToExcel.ExportListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted(String filePath) {
                Toast.makeText(context, "Excel Report generated in " + path + "od.xls", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }


    /**
     * Writes every stored leave row into leave.pdf as a seven-column table. The header adds seven
     * cells and each row adds seven more, so cells stay under their headings only while these
     * counts agree. The folder is created first, and FileNotFoundException or DocumentException
     * reach the caller.
     */
    public void createPdfLeave() throws DocumentException, FileNotFoundException {

        File pdfFolder = new File(Environment.getExternalStorageDirectory()
                + File.separator + "employeetracker");


        pdfFolder.mkdirs();
        File myFile = new File(pdfFolder, "leave.pdf");
        dbHndlr = new DatabaseHandler(this);


        List<LeaveMode> leaveModeList = dbHndlr.getLeave();
        Document myDocument = new Document();
        OutputStream output = new FileOutputStream(myFile);
        PdfWriter.getInstance(myDocument, output);

        myDocument.open();

        PdfPTable myTable = new PdfPTable(7);
        myTable.setWidthPercentage(100);

        myTable.setSpacingBefore(0f);
        myTable.setSpacingAfter(0f);


        myTable.addCell("S.No.");
        myTable.addCell("REC ID");
        myTable.addCell("REASON");

        myTable.addCell("PLACE");

        myTable.addCell("Date");
        myTable.addCell("Type");
        myTable.addCell("Lat Longs");


        for (LeaveMode leaveMode : leaveModeList) {

            myTable.addCell(String.valueOf(leaveMode.getId()));
            myTable.addCell(leaveMode.getL_recId());
            myTable.addCell(leaveMode.getL_actDesc());
            myTable.addCell(leaveMode.getL_place());
            myTable.addCell(leaveMode.getL_actDate());
            myTable.addCell(leaveMode.getL_Acttype());
            myTable.addCell(leaveMode.getL_latlongs());
        }
        myDocument.add(myTable);
        myDocument.addCreationDate();
        myDocument.close();
        Toast.makeText(getApplicationContext(), "Pdf Created" + " attendance.pdf", Toast.LENGTH_SHORT).show();

    }

    /**
     * Builds od.pdf from the rows that GetTask stored through addOD: a coloured title cell, ten
     * header cells, then one ten-cell row per Daily. Because GetTask calls DeleteOd before each
     * load, the file covers only the latest load. File and document exceptions reach the caller.
     */
    public void createPdfOD() throws DocumentException, FileNotFoundException {

        String path = Environment.getExternalStorageDirectory().getPath() + "/EmployeeTrackerAdmin/";

        File pdfFolder = new File(path);

        pdfFolder.mkdirs();
        File myFile = new File(pdfFolder, "od.pdf");
        dbHndlr = new DatabaseHandler(this);


        List<Daily> dailyList = dbHndlr.getOD();
        Document myDocument = new Document();
        OutputStream output = new FileOutputStream(myFile);
        PdfWriter.getInstance(myDocument, output);

        myDocument.open();
        PdfPTable table = new PdfPTable(10);
        // Title cell spanning the table above the headers, with centred text and padding.
        PdfPCell cell = new PdfPCell(new Phrase("OD Report"));
        cell.setColspan(13);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setPadding(5.0f);
        cell.setBackgroundColor(new BaseColor(140, 221, 8));
        table.addCell(cell);
        table.addCell("EMP ID");
        table.addCell("NAME");
        table.addCell("Where To Go");
        table.addCell("Company Name");
        table.addCell("Person Name");
        table.addCell("Purpose");
        table.addCell("Place");
        table.addCell("Date");
        table.addCell("Lat Longs");
        table.addCell("Dis.");
        // One relative weight per column, ten in all, totalling 580; Place gets the widest share
        // (80 of 580) and the distance column the narrowest (30).
        table.setWidths(new float[]{40, 50, 60, 70, 60, 60, 80, 60, 70,30});

        // A percentage above 100 makes the table wider than the page's text area.
        table.setWidthPercentage(110);

        table.setSpacingBefore(0f);
        table.setSpacingAfter(0f);


        // Cell order must follow the header order above: EMP ID, name, where, company, person,
        // purpose, place, date, lat/longs, distance.
        for (Daily daily : dailyList) {
            table.addCell(daily.getEmpID());
            table.addCell(daily.getEmpName());
            table.addCell(daily.getWhereTogo());
            table.addCell(daily.getCompanyname());
            table.addCell(daily.getContactPerson());
            table.addCell(daily.getActDesc());
            table.addCell(daily.getPlace());
            table.addCell(daily.getActDate());
            table.addCell(daily.getLatlongs());
            table.addCell(daily.getDistanceInKm());
        }

        myDocument.add(table);
        myDocument.addCreationDate();
        myDocument.close();

        Toast.makeText(getApplicationContext(), "PDF generated in " + path + "od.pdf", Toast.LENGTH_SHORT).show();

    }


    /**
     * Shows a dialog whose DatePicker starts at today. The first change of day, month or year
     * formats the date, puts it on the date button and in activityDate, and closes the dialog.
     */
    public void dialogDate() {
        final Dialog dialog = new Dialog(this);

        dialog.setContentView(R.layout.datepickerview);
        dialog.setTitle("Select Date");

        final DatePicker datePicker = dialog
                .findViewById(R.id.datePicker1);

        final Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(System.currentTimeMillis());

        //set the listener to the just created DatePicker
        datePicker.init(c1.get(Calendar.YEAR), c1.get(Calendar.MONTH), c1.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view,
                                              int year, int monthOfYear, int dayOfMonth) {
                        // The picker's month is zero-based, as Calendar expects, so index 2 is
                        // written as "03" by dateFormat.
                        Calendar pickedDate = Calendar.getInstance();
                        pickedDate.set(year, monthOfYear, dayOfMonth);

                        dateButton.setText(dateFormat.format(pickedDate.getTime()));
                        // activityDate is read back from the button text, so the two agree after
                        // every pick.
                        activityDate = dateButton.getText().toString().trim();
                        dialog.dismiss();

                    }
                });


        dialog.show();
    }

    /**
     * Great-circle distance in kilometres between two points given in degrees. Worked case: two
     * points one degree of latitude apart on one meridian give dLat ≈ 0.017453 rad, a ≈
     * 0.00007615, c ≈ 0.017453, and about 111.2 km.
     */
    public float haversine(double lat1, double lon1, double lat2, double lon2) {
        double R = 6372.8; // In kilometers
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        // Latitudes are converted to radians only after the differences have been taken from the
        // degree values.
        lat1 = Math.toRadians(lat1);
        lat2 = Math.toRadians(lat2);

        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.sin(dLon / 2) * Math.sin(dLon / 2) * Math.cos(lat1) * Math.cos(lat2);
        double c = 2 * Math.asin(Math.sqrt(a));
        float km = (float) (R * c);
        Log.d("my km", String.valueOf(km));
        return km;
    }

    /**
     * Start date for olddialogDate, reset to today each time it runs.
     */
    public int pickerYear;
    public int pickerMonth;
    public int pickerDay;

    /**
     * Alternative date chooser using the platform DatePickerDialog. It writes activityDate and
     * then the button text, and only when the user confirms a date.
     */
    public void olddialogDate() {
        Calendar cal = Calendar.getInstance();
        pickerYear = cal.get(Calendar.YEAR);
        pickerMonth = cal.get(Calendar.MONTH);
        pickerDay = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view,
                                          int year, int month, int day) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, month, day);
                        activityDate = dateFormat.format(calendar.getTime());
                        dateButton.setText(activityDate);
                    }
                }, pickerYear, pickerMonth, pickerDay);
        datePickerDialog.show();
    }

    /**
     * Uses the shared app menu but hides its refresh and logs items on this screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_app, menu);
        menu.findItem(R.id.refresh_dash_data).setVisible(false);
        menu.findItem(R.id.logs).setVisible(false);
        return true;
    }

    /**
     * "recents" logs out, and "contactus" lays the ContactUs fragment over the whole content area.
     * Every item still goes on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.recents:
                logout();
                break;

            case R.id.contactus:
                getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, new ContactUs()).commit();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Reads latLongs the same way as sumUsinghaversine, then asks fetchRouteDistance for the road
     * distance of each consecutive pair. Each answer is the service's text for that leg, and dd
     * joins them. The value returned is the text for the final pair, or "" when there are fewer
     * than two points.
     */
    public String sum() {
        String dd = "";
        String convert = latLongs.toString();
        System.out.println(convert.substring(1, convert.length() - 1));
        String filterLatlongs = convert.substring(1, convert.length() - 1);

        String[] items = filterLatlongs.split(",");
        double dist = 0;
// we assume coordinates in decimal format: 10.123456
        List<Double> lon = new ArrayList<>();
        List<Double> lat = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {

            if (i % 2 == 0) {
                lat.add(Double.parseDouble(items[i]));
            } else {
                lon.add(Double.parseDouble(items[i]));
            }
        }
        double oldLon = 0;
        double oldLat = 0;
        String dis = "";
        for (int j = 0; j < lat.size(); j++) {
            double newLat = lat.get(j);
            double newLon = lon.get(j);


            if (j > 0) {
                dis = fetchRouteDistance(oldLat, oldLon, newLat, newLon);

                dd = dd + dis;
            }
            oldLat = newLat;
            oldLon = newLon;


        }
        String[] distk = dd.split("km");

        Log.d("my distanc is ", String.valueOf(dist));
        return dis;
    }

    /**
     * Turns the list into alternating latitudes and longitudes and measures between consecutive
     * points with haversine. For two entries, toString gives "[1.0,2.0, 1.5,2.5]"; stripping the
     * brackets and splitting on commas gives four items, with latitudes at even positions and
     * longitudes at odd ones (parseDouble ignores the leading space). The value returned is the
     * haversine of the last consecutive pair, or 0 for a single point.
     */
    public double sumUsinghaversine() {
        String convert = latLongs.toString();
        System.out.println(convert.substring(1, convert.length() - 1));
        String filterLatlongs = convert.substring(1, convert.length() - 1);

        String[] items = filterLatlongs.split(",");
        double dist = 0;
// we assume coordinates in decimal format: 10.123456
        List<Double> lon = new ArrayList<>();
        List<Double> lat = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {

            // Pairing relies on each entry holding exactly "lat,lon". An odd item count leaves lon
            // one short, and lon.get below then throws.
            if (i % 2 == 0) {
                lat.add(Double.parseDouble(items[i]));
            } else {
                lon.add(Double.parseDouble(items[i]));
            }
        }
        double oldLon = 0;
        double oldLat = 0;
        double result = 0;
        for (int j = 0; j < lat.size(); j++) {
            double newLat = lat.get(j);
            double newLon = lon.get(j);


            if (j > 0) {
                result = haversine(oldLat, oldLon, newLat, newLon);
            }
            oldLat = newLat;
            oldLon = newLon;


        }

        Log.d("my distanc is ", String.valueOf(dist));
        return result;
    }

    // class to get response
    public class GetTask extends AsyncTask<Void, Void, String> {
        /**
         * Status text handed to onPostExecute: "Ok", the first error detail from the service, or
         * an exception's text.
         */
        public String status = "";
        // This load's own rows: a later load never changes the list that an adapter shows.
        public ArrayList odList = new ArrayList<>();
        /**
         * Fields for the entry being parsed. latLongs and activityDate here hide the activity
         * fields of the same name, which is why the activity's list is reached as
         * DailyActivity.this.latLongs.
         */
        public String description;
        public String type;
        public String place;
        public String latLongs;
        public String activityDate;
        public String recId;
        public String empName;
        public String empId;
        /**
         * The task's own handler. It is built when the task is created and used from
         * doInBackground for the deletes and inserts.
         */
        public DatabaseHandler dbHandler;

        public GetTask() {
            dbHandler = new DatabaseHandler(getApplicationContext());
        }

        /**
         * Shows the progress bar and detaches the list's adapter, so the previous load's rows
         * disappear while this one runs.
         */
        @Override
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            listView.setAdapter(null);
            super.onPreExecute();
        }

        /**
         * Sends one SOAP 1.1 call and turns the JSON inside its reply into stored OD rows. If add
         * throws a JSONException, the empty object is sent instead, as "{}".
         */
        @Override
        public String doInBackground(Void...voids) {

            JSONObject deviceDetails = new JSONObject();
            try {
                deviceDetails = add();

            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = false;
            new MarshalBase64().register(envelope); //serialization

            String METHOD_NAME = "getActivities";
            String NAMESPACE = "http://webservicepackage/";

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            envelope.setOutputSoapObject(request);
            PropertyInfo piDeviceId = new PropertyInfo();
            piDeviceId.setType(PropertyInfo.STRING_CLASS);
            piDeviceId.setName("deviceDetails");
            // The request carries a single string property, "deviceDetails", holding the JSON text
            // from add.
            piDeviceId.setValue(deviceDetails.toString());
            request.addProperty(piDeviceId);

            HttpTransportSE androidHttpTransport = new HttpTransportSE("http://webservice.example/ETWebService");

            // The map list is cleared and both local tables are emptied before the call, so a
            // failed call leaves nothing from the previous load to map or export.
            DailyActivity.this.latLongs.clear();
            leaveList.clear();

            dbHandler.DeleteOd();
            dbHandler.DeleteLeave();
            try {

                // Called with an empty SOAP action. The reply's first body property is a JSON
                // string whose "response" object holds "Status" and, on success, "ActArray".
                androidHttpTransport.call("", envelope);
                SoapObject response = (SoapObject) envelope.bodyIn;
                String jsonMsg = response.getProperty(0).toString();
                Log.d("Response", jsonMsg);
                JSONObject jsonobj = new JSONObject(jsonMsg);
                Log.d("JSON Obj: ", jsonobj.toString());
                JSONObject jsonResponse = jsonobj.getJSONObject("response");
                status = jsonResponse.getString("Status");

                if (status.equalsIgnoreCase("Ok")) {
                    JSONArray array = jsonResponse.getJSONArray("ActArray");
                    Log.d("array is", array.toString());
                    // An entry of any type sets activityType, but only "OD" entries are parsed
                    // further and stored.
                    for (int k = 0; k < array.length(); k++) {

                        JSONObject activitiesObj = array.getJSONObject(k);
                        description = activitiesObj.getString("ActDesc");
                        type = activitiesObj.getString("ActType");
                        place = activitiesObj.getString("Place");
                        latLongs = activitiesObj.getString("LatLongs");
                        activityDate = activitiesObj.getString("ActDT");
                        recId = activitiesObj.getString("RecId");
                        empName = activitiesObj.getString("EmpName");
                        empId = activitiesObj.getString("EmpID");

//****************************** Here is Regex to get Description***********************************
                        String[] descriptionParts = description.split(":");
                        for (String ss : descriptionParts) {
                            Log.d("my value is", ss);
                        }
//******************************Regex Ends Here*******************************************************

                        activityType = type;
                        Log.d("check type", activityType);
                        if (type.equalsIgnoreCase("OD")) {

                            String where = "";
                            String with = "";
                            String purpose = "";
                            String compname = "";

                            // Three parts mean where, person and purpose; any other count is read
                            // as where, person, company and purpose, and parts after the fourth
                            // are ignored. With fewer than three parts, or a part shorter than two
                            // characters, this throws, and the outer catch turns the load's status
                            // into the exception text.
                            if (descriptionParts.length == 3) {
                                String str = descriptionParts[0];
                                String substr = str.substring(0, str.length() - 2);
                                Log.d("my regex", substr);
                                where = substr;
                                String str1 = descriptionParts[1];
                                String substr1 = str1.substring(0, str1.length() - 2);

                                with = substr1;

                                purpose = descriptionParts[2];
                            } else {
                                String str = descriptionParts[0];
                                String substr = str.substring(0, str.length() - 2);
                                Log.d("my regex", substr);
                                where = substr;
                                String str1 = descriptionParts[1];
                                String substr1 = str1.substring(0, str1.length() - 2);
                                with = substr1;
                                String str2 = descriptionParts[2];
                                String substr2 = str2.substring(0, str2.length() - 2);
                                compname = substr2;
                                purpose = descriptionParts[3];
                            }
                            // Added before the distance is measured, so sumUsinghaversine sees
                            // this entry as the last point.
                            DailyActivity.this.latLongs.add(this.latLongs);


                            // The distance stored with this entry is the haversine from the
                            // previous OD entry of this load to this one, and "0.0" for the first.
                            double sum = sumUsinghaversine();
                            String s = String.valueOf(sum);
                            // Daily's constructor takes purpose before type, then where, company
                            // and person at the end; the PDF reads them back through its getters.
                            daily = new Daily(empName, empId, purpose,type,place, this.latLongs,  activityDate, recId, s,where,compname,with);
                            boolean added = dbHandler.addOD(daily);

                            // Only rows the database accepted reach the list, so the list shown
                            // and the exported table hold the same entries.
                            if (added) {
                                odList.add(daily);
                            }
                        }
                    }
                }

                // On "Error", the status becomes the first text in "ErrDtls", which onPostExecute
                // shows as a toast.
                if (status.equalsIgnoreCase("Error")) {
                    JSONArray errorArray = jsonResponse.getJSONArray("ErrDtls");
                    status = errorArray.getString(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                status = e.toString();
            }

            return status;
        }


        /**
         * Runs on the UI thread, and success is detected by the status text containing "Ok". The
         * OD list gets a new adapter over this task's rows, and the map button shows only when the
         * last entry's type was OD.
         */
        @Override
        public void onPostExecute(String result) {
            progressBar.setVisibility(View.INVISIBLE);

            if (result != null) {
                if (result.contains("Ok")) {
                    Toast.makeText(DailyActivity.this, "Get Data Successfully", Toast.LENGTH_SHORT).show();
                    if (odList.size() != 0 && activityType.equalsIgnoreCase("OD")) {
                        dailyAdapter = new DailyAdapter(odList, context);
                        listView.setAdapter(dailyAdapter);
                    }
                    if (leaveList.size() != 0 && activityType.equalsIgnoreCase("OL")) {
                        leaveAdapter.notifyDataSetChanged();
                        listView.setAdapter(leaveAdapter);
                    }

                    if (activityType.equalsIgnoreCase("OD")) {
                        mapButton.setVisibility(View.VISIBLE);
                    } else if (activityType.equalsIgnoreCase("OL") && (!activityType.isEmpty()) || activityType != null) {
                        mapButton.setVisibility(View.GONE);
                    }

                } else
                    Toast.makeText(DailyActivity.this, result, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancelled() {
        }
    }//end of task


    /**
     * Shows AlertDialogFragment under the tag "error_dialog". Every load request made without a
     * network ends here.
     */
    public final void showErrorDialog() {
        DialogFragment dialog = new AlertDialogFragment();
        dialog.show(getSupportFragmentManager(), "error_dialog");
    }

    /**
     * Treats null, whitespace-only text and the literal "null" (after trimming) as empty. For
     * example, "  null " and "   " both return true, while "0" returns false.
     */
    public static boolean isEmptyString(String msg) {
        if (msg == null) {
            return true;
        } else if (msg.trim().equals("null")) {
            return true;
        } else if (msg.trim().length() <= 0) {
            return true;
        }

        return false;
    }

    /**
     * Asks the directions service for a metric driving route between two points and returns the
     * text of the last "text" element in the XML reply. It returns " - " when no such element
     * exists, and "" when the request or parsing fails. The call does network I/O, which the
     * platform refuses on the main thread.
     */
    public final String fetchRouteDistance(double fromLat, double fromLong, double toLat, double toLong) {
        String result = "";

        // Connect to google maps and request and parse the route for driving route between the origin/destination
        String url = "http://maps.google.com/maps/api/directions/xml?origin=" + fromLat + ","
                + fromLong + "&destination=" + toLat + "," + toLong + "&sensor=false&units=metric";
        String tag[] = {"text"};
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpContext localContext = new BasicHttpContext();
            HttpPost httpPost = new HttpPost(url);
            HttpResponse response = httpClient.execute(httpPost, localContext);
            InputStream is = response.getEntity().getContent();
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            org.w3c.dom.Document doc = builder.parse(is);
            if (doc != null) {
                NodeList nl;
                ArrayList arMyList = new ArrayList();
                for (String s : tag) {
                    nl = doc.getElementsByTagName(s);
                    if (nl.getLength() > 0) {
                        Node node = nl.item(nl.getLength() - 1);
                        arMyList.add(node.getTextContent());
                    } else {
                        arMyList.add(" - ");
                    }

                }
                result = String.format("%s", arMyList.get(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Clears the login flag and the stored users, then opens Login and finishes this screen so
     * that going back does not return to it.
     */
    public final void logout() {
        sessionManager.setLogin(false);

        dbHndlr.deleteUsers();

        Intent i = new Intent(this, Login.class);
        startActivity(i);
        finish();
    }
}
