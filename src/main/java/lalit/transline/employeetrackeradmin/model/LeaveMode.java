/*
 * Holds either a leave request or an activity entry, depending on which constructor built it. The
 * a_ fields hold employee, leave type, day count, reason, half-day value, date range and status.
 * The m fields hold an activity's description, type, place, coordinates, date and record id. No
 * constructor fills both groups, and the getL_ accessors read the m group. toString reads only the
 * m group, so a leave-built object prints as "null, null".
 */
package lalit.transline.employeetrackeradmin.model;

public class LeaveMode {

    public String a_empName, a_empID, a_leavetype, a_leaveDays,
            a_leaveReason, a_LeaveHaldDay, a_toDate, a_fromDate, a_leaveStatus;

    public String mActDesc, mActtype, mPlace, mLatlongs, mActDate, mRecId;

    public int id;

    /**
     * Fills only the activity group, so every a_ field stays null and id stays 0.
     */
    public LeaveMode(String actDesc, String actType, String place, String latlongs, String actDate, String recId) {
        this.mActDesc = actDesc;
        this.mActtype = actType;
        this.mPlace = place;
        this.mLatlongs = latlongs;
        this.mActDate = actDate;
        this.mRecId = recId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getL_actDesc() {
        return mActDesc;
    }

    public void setL_actDesc(String mActDesc) {
        this.mActDesc = mActDesc;
    }

    public String getL_Acttype() {
        return mActtype;
    }

    public void setL_Acttype(String mActtype) {
        this.mActtype = mActtype;
    }

    public String getL_place() {
        return mPlace;
    }

    public void setL_place(String mPlace) {
        this.mPlace = mPlace;
    }

    public String getL_latlongs() {
        return mLatlongs;
    }

    public void setL_latlongs(String mLatlongs) {
        this.mLatlongs = mLatlongs;
    }

    public String getL_actDate() {
        return mActDate;
    }

    public void setL_actDate(String mActDate) {
        this.mActDate = mActDate;
    }

    public String getL_recId() {
        return mRecId;
    }

    public void setL_recId(String mRecId) {
        this.mRecId = mRecId;
    }

    /**
     * Fills only the leave group. The to-date comes before the from-date in the argument list, so
     * a caller who passes them in calendar order reverses the stored range. The m fields stay
     * null.
     */
    public LeaveMode(String empName, String empID, String leavetype, String leaveDays, String leaveReason, String leaveHaldDay, String toDate, String fromDate, String leaveStatus) {
        this.a_empName = empName;
        this.a_empID = empID;
        this.a_leavetype = leavetype;
        this.a_leaveDays = leaveDays;
        this.a_leaveReason = leaveReason;
        this.a_LeaveHaldDay = leaveHaldDay;
        this.a_toDate = toDate;
        this.a_fromDate = fromDate;
        this.a_leaveStatus = leaveStatus;

    }

    public String getEmpName() {
        return a_empName;
    }

    public void setEmpName (String empName) {
        this.a_empName = empName;
    }

    public String getEmpId() {
        return a_empID;
    }

    public void setEmpId(String empID) {
        this.a_empID = empID;
    }

    public String getLeaveStatus() {
        return a_leaveStatus;
    }

    public void setLeaveStatus(String leaveStatus) {
        this.a_leaveStatus = leaveStatus;
    }

    public String getFromDate() {
        return a_fromDate;
    }

    public void setFromDate (String fromDate) {
        this.a_fromDate = fromDate;
    }

    public String getToDate() {
        return a_toDate;
    }

    public void setToDate (String toDate) {
        this.a_toDate = toDate;
    }

    /**
     * Returns the day count as the given string; it is never converted to a number.
     */
    public String getLeaveDays() {
        return a_leaveDays;
    }

    public void setLeaveDays(String leaveDays) {
        this.a_leaveDays = leaveDays;
    }

    /**
     * Returns the half-day value as stored; nothing here gives it a fixed format.
     */
    public String getLeaveHaldDay() {
        return a_LeaveHaldDay;
    }

    public void setLeaveHaldDay(String leaveHaldDay) {
        this.a_LeaveHaldDay = leaveHaldDay;
    }

    public String getLeaveType() {
        return a_leavetype;
    }

    public void setLeaveType(String leaveType) {
        this.a_leavetype = leaveType;
    }

    public String getLeaveReason() {
        return a_leaveReason;
    }

    public void setLeaveReason(String leaveReason) {
        this.a_leaveReason = leaveReason;
    }

    public LeaveMode(){

    }
    /**
     * Joins the activity date and description; for example, date "D" and description "Leave" give
     * "D, Leave".
     */
    @Override
    public String toString() {
        return mActDate + ", " + mActDesc;
    }

}
