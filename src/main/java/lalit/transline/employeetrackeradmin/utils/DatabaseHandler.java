/*
 * Local SQLite store for the admin app, built on Android's SQLiteOpenHelper. The constructor names
 * the database file and schema version, onCreate runs the eight CREATE TABLE IF NOT EXISTS
 * statements, and onUpgrade drops all eight and rebuilds them. Each table has its own add, get and
 * delete methods. Every method opens the database through getWritableDatabase, then either writes
 * ContentValues or walks a SELECT * cursor, and the add and delete methods close the handle before
 * returning. Getters fill model setters by column position, so each one depends on the column
 * order written in its matching CREATE statement.
 */
package lalit.transline.employeetrackeradmin.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import lalit.transline.employeetrackeradmin.model.Attendance;
import lalit.transline.employeetrackeradmin.model.Daily;
import lalit.transline.employeetrackeradmin.model.Devices;
import lalit.transline.employeetrackeradmin.model.LeaveMode;
import lalit.transline.employeetrackeradmin.model.TotalEmpModel;
import lalit.transline.employeetrackeradmin.model.Users;

public class DatabaseHandler extends SQLiteOpenHelper {

    // Logcat tag
    public static final String LOG_TAG = DatabaseHandler.class.getSimpleName();
    // Database Version
    private static final int DATABASE_VERSION = 2;
    // Database Name
    public static final String DATABASE_NAME = " employeetracker.db";

    /** Common column names */
    //Used for device table
    public static final String KEY_DEV_USERNAME="usernamedev";

    /**
     * Table of the full employee list as empid/name pairs. Its CREATE, DROP, insert, select and
     * delete statements all use this one name, so they always address the same table.
     */
    public static String totalEmployeesTable = "total_empolyees";
    public static String EMP_ID_COLUMN = "empid";
    public static String NAME_COLUMN = "name";

    /**
     * The absent table uses the same column names as the total table ("empid" and "name"), so
     * addAbsentEmployee can put its values under EMP_ID_COLUMN and NAME_COLUMN and they land in
     * the right columns.
     */
    public static String absentEmployeesTable = "absent_empolyees";
    public static String absentEmpIdColumn = "empid";
    public static String absentEmpNameColumn = "name";

    public static String attendanceLogsTable = "attendance_logs";

    // Table Create Statements
    // Users table create statement
    public static final String CREATE_USERTABLE = "CREATE TABLE IF NOT EXISTS  users"
            + "(id INTEGER PRIMARY KEY, maxusers TEXT, servtype TEXT, username TEXT, companyname TEXT)";

    // Outside duty table create statement
    public static final String CREATE_OD_TABLE = "CREATE TABLE IF NOT EXISTS outside_duty"
            + "(id INTEGER PRIMARY KEY, "
            + "rec_id TEXT, "
            + EMP_ID_COLUMN + " TEXT, "
            + absentEmpNameColumn + " TEXT, "
            + "where_to_go TEXT, "
            + "company_name TEXT, "
            + "person_name TEXT, "
            + "purpose TEXT, "
            + "place TEXT, "
            + "date TEXT, "
            + "type TEXT, "
            + "lat_longs TEXT, "
            + "distance TEXT)";

    // Leave table create statement
    public static final String CREATE_LEAVE_TABLE = "CREATE TABLE IF NOT EXISTS leave"
            + "(id INTEGER PRIMARY KEY, rec_id TEXT, reason TEXT, place TEXT, date TEXT, type TEXT, lat_longs TEXT)";

    // Device table create statement
    public static final String CREATE_DEVICETABLE = "CREATE TABLE IF NOT EXISTS  device"
            + "(id INTEGER PRIMARY KEY, "+EMP_ID_COLUMN+" TEXT, "+KEY_DEV_USERNAME+" TEXT)";

    // Attendance table create statement
    public static final String CREATE_ATTENDACETABLE = "CREATE TABLE IF NOT EXISTS attendance"
            + "(id INTEGER PRIMARY KEY, "
            + EMP_ID_COLUMN + " TEXT, "
            + "username TEXT, "
            + "attendancedate TEXT, "
            + "intime TEXT, "
            + "outtime TEXT)";

    // Table Create Statements
    public static final String CREATE_TOTAL_EMP_TABLE = "CREATE TABLE IF NOT EXISTS " + totalEmployeesTable
            + "(id INTEGER PRIMARY KEY, "
            + EMP_ID_COLUMN + " TEXT, "
            + NAME_COLUMN + " TEXT)";

    public static final String CREATE_ABSENT_EMP_TABLE = "CREATE TABLE IF NOT EXISTS " + absentEmployeesTable
            +"(id INTEGER PRIMARY KEY, " + absentEmpIdColumn + " TEXT, " + absentEmpNameColumn + " TEXT"
            + ")";

    /**
     * attendance_logs matches the attendance layout for id, empid, username and attendancedate,
     * but positions 4 and 5 hold usernamedev and lat_longs instead of the in and out times.
     */
    public static final String CREATE_ATTENDACE_LOGS_TABLE = "CREATE TABLE IF NOT EXISTS " + attendanceLogsTable
            + "(id INTEGER PRIMARY KEY, "
            + EMP_ID_COLUMN + " TEXT, "
            + "username TEXT, "
            + "attendancedate TEXT, "
            + "usernamedev TEXT, "
            + "lat_longs TEXT)";

    /**
     * The null factory argument means default cursors are used; SQLiteOpenHelper does not open the
     * file here but on the first getWritableDatabase call.
     */
    public DatabaseHandler(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * SQLiteOpenHelper calls this only when the database file does not yet exist; onUpgrade also
     * calls it after dropping the tables, so it serves both cases.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // creating required tables
        db.execSQL(CREATE_USERTABLE);
        db.execSQL(CREATE_DEVICETABLE);
        db.execSQL(CREATE_ATTENDACETABLE);
        db.execSQL(CREATE_OD_TABLE);
        db.execSQL(CREATE_LEAVE_TABLE);
        db.execSQL(CREATE_TOTAL_EMP_TABLE);
        db.execSQL(CREATE_ABSENT_EMP_TABLE);
        db.execSQL(CREATE_ATTENDACE_LOGS_TABLE);
    }

    /**
     * Neither version number is read: any upgrade, whatever its size, drops all eight tables and
     * recreates them empty, so no rows survive.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // on upgrade drop older tables
        db.execSQL("DROP TABLE IF EXISTS  users");
        db.execSQL("DROP TABLE IF EXISTS  device");
        db.execSQL("DROP TABLE IF EXISTS attendance");
        db.execSQL("DROP TABLE IF EXISTS outside_duty");
        db.execSQL("DROP TABLE IF EXISTS leave");
        db.execSQL("DROP TABLE IF EXISTS " + totalEmployeesTable);
        db.execSQL("DROP TABLE IF EXISTS " + absentEmployeesTable);
        db.execSQL("DROP TABLE IF EXISTS " + attendanceLogsTable);

        // create new tables
        onCreate(db);
    }

/////////////////////////////////////////////attendance log table methods//////////////////////////////////////////

    public void addAttendanceLogs(Attendance att){

        // Each call opens and closes its own handle, so inserting many log rows repeats the open
        // and close once per row.
        SQLiteDatabase dbu = this.getWritableDatabase();
        ContentValues valu = new ContentValues();
        valu.put(EMP_ID_COLUMN, att.getmRecId());
        valu.put("username", att.getmCustName());
        valu.put("attendancedate", att.getmActDt());
        // The Attendance inTime field carries the value stored as usernamedev, and outTime the
        // value stored as lat_longs. getAttendanceLogs reads columns 4 and 5 back into the same
        // two fields, so callers get them back through getInTime and getOutTime.
        valu.put("usernamedev", att.getInTime());
        valu.put("lat_longs", att.getOutTime());

        // insert row
        dbu.insert(attendanceLogsTable, null, valu);

        // close db connection
        dbu.close();
    }

    /**
     * Returns every log row in the order the cursor yields them; an empty table gives an empty
     * list, not null.
     */
    public List<Attendance> getAttendanceLogs(){
        List<Attendance> temp = new ArrayList<Attendance>();

        String selectQuery = "SELECT  * FROM " + attendanceLogsTable;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // moveToFirst returns false on an empty result, so the do/while body, which assumes a
        // current row, runs only when at least one row exists.
        if (cursor.moveToFirst()) {
            do {
                Attendance attendanceLog = new Attendance();
                // Column 0 is the INTEGER PRIMARY KEY, an alias of the rowid that SQLite never
                // leaves null, so reading it as a string and parsing it gives the numeric id.
                attendanceLog.setId(Integer.parseInt(cursor.getString(0)));
                attendanceLog.setmRecId(cursor.getString(1));
                attendanceLog.setmCustName(cursor.getString(2));
                attendanceLog.setmActDt(cursor.getString(3));
                attendanceLog.setInTime(cursor.getString(4));
                attendanceLog.setOutTime(cursor.getString(5));
                temp.add(attendanceLog);
            } while (cursor.moveToNext());
        }
        // The cursor is closed before the database it reads from is closed.
        cursor.close();

        db.close();

        return temp;
    }

    public void deleteAttLogs() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause removes every row but keeps the table, so later inserts need no
        // re-create.
        db.delete(attendanceLogsTable, null, null);
        db.close();
        Log.d(LOG_TAG, "Deleted all user info from sqlite");
    }
////////////////////////////////////////////////////////////////total employee table methods///////////////////////////////

public boolean addTotalEmployee(TotalEmpModel empModel){

        SQLiteDatabase dbu = this.getWritableDatabase();
        ContentValues valu = new ContentValues();
        valu.put(EMP_ID_COLUMN, empModel.getEmpID());
        valu.put(NAME_COLUMN, empModel.getEmpName());

        // insert row
        long rowId = dbu.insert(totalEmployeesTable, null, valu);

        // close db connection
    dbu.close();
    Log.d("insertion", empModel.getEmpID());
    // returning whether the row was inserted
    if (rowId > 0) {
        return true;
    } else {
        return false;
    }
    }

    /**
     * Maps column 0 to Total_id, column 1 (empid) to EmpID and column 2 (name) to EmpName.
     */
    public List<TotalEmpModel> getTotalEmployee(){
        List<TotalEmpModel> temp = new ArrayList<TotalEmpModel>();

        String selectQuery = "SELECT  * FROM " + totalEmployeesTable;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                TotalEmpModel totalEmployee = new TotalEmpModel();
                // Here the id is read with getInt rather than by parsing a string; both give the
                // same number for the integer key.
                totalEmployee.setTotal_id(cursor.getInt(0));
                totalEmployee.setEmpID(cursor.getString(1));
                totalEmployee.setEmpName(cursor.getString(2));
                temp.add(totalEmployee);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return temp;
    }

    public void deleteTotalEmployee() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(totalEmployeesTable, null, null);
        db.close();
    }
/////////////////////////////////////////////////////////////////absent employee table methods////////////////////////////

public boolean addAbsentEmployee(TotalEmpModel empModel){

    SQLiteDatabase dbu = this.getWritableDatabase();
    ContentValues valu = new ContentValues();
    valu.put(EMP_ID_COLUMN, empModel.getEmpID());
    valu.put(NAME_COLUMN, empModel.getEmpName());

    // insert row
    long rowId = dbu.insert(absentEmployeesTable, null, valu);

    // close db connection
    dbu.close();
    // returning whether the row was inserted
    if (rowId > 0) {
        // Uses the same rowid test as addTotalEmployee: a positive rowid means the row was stored.
        return true;
    } else {
        return false;
    }
}

    /**
     * Uses the same column positions as getTotalEmployee and returns TotalEmpModel objects, whose
     * Total_id holds the absent table's own row id.
     */
    public List<TotalEmpModel> getAbsentEmployee(){
        List<TotalEmpModel> temp = new ArrayList<TotalEmpModel>();

        String selectQuery = "SELECT  * FROM " + absentEmployeesTable;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                TotalEmpModel totalEmployee = new TotalEmpModel();
                totalEmployee.setTotal_id(cursor.getInt(0));
                totalEmployee.setEmpID(cursor.getString(1));
                totalEmployee.setEmpName(cursor.getString(2));
                temp.add(totalEmployee);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return temp;
    }

    public void deleteAbsentEmployee() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(absentEmployeesTable, null, null);
        db.close();
    }

/////////////////////////////////////////////////////////////////users table methods/////////////////////////////////////////////
    public void addUsers(Users users) {

        SQLiteDatabase dbu = this.getWritableDatabase();
        ContentValues valu = new ContentValues();
        // The four values fill columns 1 to 4 of users in the order getUsers reads them back; the
        // id is assigned by SQLite.
        valu.put("maxusers", users.getMaxUsers());
        valu.put("servtype", users.getSerType());
        valu.put("username", users.getmUsername());
        valu.put("companyname", users.getmComp());

        // insert row
        dbu.insert(" users", null, valu);

        // close db connection
        dbu.close();
    }

    /**
     * Column 0 (id) is skipped, so the returned Users objects carry only maxusers, servtype,
     * username and companyname from columns 1 to 4.
     */
    public List<Users> getUsers() {

        List<Users> temp = new ArrayList<Users>();

        String selectQuery = "SELECT  * FROM  users";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Users usr = new Users();
                usr.setMaxUsers(cursor.getString(1));
                usr.setSerType(cursor.getString(2));
                usr.setmUsername(cursor.getString(3));
                usr.setmComp(cursor.getString(4));
                temp.add(usr);
            } while (cursor.moveToNext());
        }
        cursor.close();

        db.close();

        return temp;
    }

    public void deleteUsers() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(" users", null, null);
        db.close();
        Log.d(LOG_TAG, "Deleted all user info from sqlite");
    }

    ////////////////////////////////////////////////////////////////////DEVICE TABLE METHODS//////////////////////////////////
    public void addDevice(Devices devices) {
        SQLiteDatabase dbu = this.getWritableDatabase();
        ContentValues valu = new ContentValues();
        // The device id is stored in the empid column, and getDevice reads column 1 back into
        // devId, so the pair round-trips.
        valu.put(EMP_ID_COLUMN, devices.getDevId());
        valu.put(KEY_DEV_USERNAME, devices.getUsername());

        // insert row
        dbu.insert(" device", null, valu);

        // close db connection
        dbu.close();
    }

    /**
     * Skips the id column; column 1 fills devId and column 2 fills the username.
     */
    public List<Devices> getDevice() {

        List<Devices> temp = new ArrayList<Devices>();

        String selectQuery = "SELECT  * FROM  device";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Devices device = new Devices();
                device.setDevId(cursor.getString(1));
                device.setUsername(cursor.getString(2));
                temp.add(device);
            } while (cursor.moveToNext());
        }
        cursor.close();

        db.close();

        return temp;
    }

    public void DeleteDevice() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(" device", null, null);
        db.close();
        Log.d(LOG_TAG, "Deleted all user info from sqlite");
    }

    ///////////////////////////////////////////////////////////////////////////LEAVE TABLE//////////////////////////////////////////

    public boolean addLeave(LeaveMode leave) {

        SQLiteDatabase dbu = this.getWritableDatabase();
        ContentValues valu = new ContentValues();
        // Leave rows are laid out as id, rec_id, reason, place, date, type, lat_longs. getLeave
        // reads positions 0 to 6 in that order, so the L_actDesc field round-trips through the
        // reason column.
        valu.put("rec_id", leave.getL_recId());
        valu.put("reason", leave.getL_actDesc());
        valu.put("place", leave.getL_place());
        valu.put("date", leave.getL_actDate());
        valu.put("type", leave.getL_Acttype());
        valu.put("lat_longs", leave.getL_latlongs());

        // insert row
        long rowId = dbu.insert("leave", null, valu);
        // close db connection
        dbu.close();
        // Logs the whole LeaveMode through its toString after the insert, whether or not the
        // insert succeeded.
        Log.d("my leave", leave.toString());
        // returning whether the row was inserted
        if (rowId > 0) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Returns all leave rows; an empty table yields an empty list.
     */
    public List<LeaveMode> getLeave() {
        List<LeaveMode> temp = new ArrayList<LeaveMode>();

        String selectQuery = "SELECT  * FROM " + "leave";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);


        if (cursor.moveToFirst()) {
            do {
                LeaveMode leave = new LeaveMode();
                leave.setId(Integer.parseInt(cursor.getString(0)));
                leave.setL_recId(cursor.getString(1));
                leave.setL_actDesc(cursor.getString(2));
                leave.setL_place(cursor.getString(3));
                leave.setL_actDate(cursor.getString(4));
                leave.setL_Acttype(cursor.getString(5));
                leave.setL_latlongs(cursor.getString(6));

                temp.add(leave);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return temp;
    }

    public void DeleteLeave() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("leave", null, null);
        db.close();
        Log.d(LOG_TAG, "Deleted all user info from sqlite");
    }

/////////////////////////////////////////////////////////////ATTENDANCE TABLE METHODS//////////////////////////////////
    public void addAttendance(Attendance att) {

    SQLiteDatabase dbu = this.getWritableDatabase();
    ContentValues valu = new ContentValues();
    valu.put(EMP_ID_COLUMN, att.getmRecId());
    valu.put("username", att.getmCustName());
    valu.put("attendancedate", att.getmActDt());
    // Unlike addAttendanceLogs, in and out times go to their own intime and outtime columns at
    // positions 4 and 5.
    valu.put("intime", att.getInTime());
    valu.put("outtime", att.getOutTime());

    // insert row
    dbu.insert("attendance", null, valu);

    // close db connection
    dbu.close();

}

    /**
     * Reads the same six positions as getAttendanceLogs, but here columns 4 and 5 really are
     * intime and outtime.
     */
    public List<Attendance> getAttendance() {
        List<Attendance> temp = new ArrayList<Attendance>();

        String selectQuery = "SELECT  * FROM " + "attendance";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Attendance att = new Attendance();

                att.setId(Integer.parseInt(cursor.getString(0)));
                att.setmRecId(cursor.getString(1));
                att.setmCustName(cursor.getString(2));
                att.setmActDt(cursor.getString(3));
                att.setInTime(cursor.getString(4));
                att.setOutTime(cursor.getString(5));

                temp.add(att);
            } while (cursor.moveToNext());
        }
        cursor.close();

        db.close();

        return temp;
    }

    public void DeleteAtt() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("attendance", null, null);
        db.close();
        Log.d(LOG_TAG, "Deleted all user info from sqlite");
    }

////////////////////////////////////////////////////////////////////OUTSIDE DUTY METHODS///////////////////////////////////////////
public boolean addOD(Daily daily) {

    SQLiteDatabase dbu = this.getWritableDatabase();
    ContentValues valu = new ContentValues();
    // The twelve values fill the outside_duty columns after id, in the order getOD reads them back
    // at positions 1 to 12.
    valu.put("rec_id", daily.getRecId());
    valu.put(EMP_ID_COLUMN, daily.getEmpID());
    valu.put(absentEmpNameColumn, daily.getEmpName());
    valu.put("where_to_go", daily.getWhereTogo());
    valu.put("company_name", daily.getCompanyname());
    valu.put("person_name", daily.getContactPerson());
    valu.put("purpose", daily.getActDesc());
    valu.put("place", daily.getPlace());
    valu.put("date", daily.getActDate());
    valu.put("type", daily.getActtype());
    valu.put("lat_longs", daily.getLatlongs());
    valu.put("distance", daily.getDistanceInKm());

    // insert row
    long rowId = dbu.insert("outside_duty", null, valu);

    // close db connection
    dbu.close();
    // Logs the Daily record's toString after the insert, whatever the result.
    Log.d("my odd", daily.toString());
    // returning whether the row was inserted
    if (rowId > 0) {
        return true;
    } else {
        return false;
    }

}

    public List<Daily> getOD() {
        List<Daily> temp = new ArrayList<Daily>();

        String selectQuery = "SELECT  * FROM " + "outside_duty";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Daily od = new Daily();
                // Positions 0 to 12 follow CREATE_OD_TABLE exactly: id, rec_id, empid, name,
                // where_to_go, company_name, person_name, purpose, place, date, type, lat_longs,
                // distance. Adding a column anywhere but the end would shift every later index
                // here.
                od.setId(Integer.parseInt(cursor.getString(0)));
                od.setRecId(cursor.getString(1));
                od.setEmpID(cursor.getString(2));
                od.setEmpName(cursor.getString(3));
                od.setWhereTogo(cursor.getString(4));
                od.setCompanyname(cursor.getString(5));
                od.setContactPerson(cursor.getString(6));
                od.setActDesc(cursor.getString(7));
                od.setPlace(cursor.getString(8));
                od.setActDate(cursor.getString(9));
                od.setActtype(cursor.getString(10));
                od.setLatlongs(cursor.getString(11));
                od.setDistanceInKm(cursor.getString(12));

                temp.add(od);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return temp;
    }

    public void DeleteOd() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Clears all outside-duty rows in one statement; the table and its schema stay.
        db.delete("outside_duty", null, null);
        db.close();
        Log.d(LOG_TAG, "Deleted all user info from sqlite");
    }

}
