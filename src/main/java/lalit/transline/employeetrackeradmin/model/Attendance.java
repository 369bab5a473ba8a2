/*
 * Holds one attendance record as plain strings: activity date, customer name, record id, in and
 * out times, and an employee name and id. The fields are public, so callers can read them directly
 * as well as through the accessors. No value is parsed or checked, and id is never set by a
 * constructor, so it stays 0 until setId runs.
 */
package lalit.transline.employeetrackeradmin.model;

public class Attendance {

      public String  mActDt, mCustName, mRecId, mOutTime, mInTime, empName, empID;

      public int id;

    /**
     * Takes in-time before out-time. empName and empID stay null.
     */
    public Attendance(String actDt, String custName, String recId, String inTime, String outTime) {
        this.mActDt = actDt;
        this.mCustName = custName;
        this.mRecId = recId;
        this.mInTime = inTime;
        this.mOutTime = outTime;

    }

    public String getEmpID() {
        return empID;
    }

    public void setEmpID(String empID) {
        this.empID = empID;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getmActDt() {
        return mActDt;
    }

    public void setmActDt(String mActDt) {
        this.mActDt = mActDt;
    }

    public String getmCustName() {
        return mCustName;
    }

    public void setmCustName(String mCustName) {
        this.mCustName = mCustName;
    }

    public String getmRecId() {
        return mRecId;
    }

    public void setmRecId(String mRecId) {
        this.mRecId = mRecId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Unlike the five-argument constructor, this one takes out-time before in-time, so callers
     * must pass the times in that order or the two swap.
     */
    public Attendance(String actDt, String custName, String recId, String outTime, String inTime, String empName, String empID) {
        this.mActDt = actDt;
        this.mCustName = custName;
        this.mRecId = recId;
        this.mOutTime = outTime;
        this.mInTime = inTime;
        this.empName = empName;
        this.empID = empID;
    }

    /**
     * Every string stays null and id stays 0 until the setters run.
     */
    public Attendance() {
    }

    /**
     * Reads the mInTime field, although this accessor's name drops the m prefix that the getters
     * above keep.
     */
    public String getInTime() {
        return mInTime;
    }

    public void setInTime(String inTime) {
        this.mInTime = inTime;
    }

    public String getOutTime() {
        return mOutTime;
    }

    public void setOutTime(String outTime) {
        this.mOutTime = outTime;
    }
}
