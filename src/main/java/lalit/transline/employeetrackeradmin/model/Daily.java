/*
 * Carries one employee activity entry: description, type, place, a coordinates string, date,
 * record id, distance, destination, company and contact person. Every value is text, including
 * distance and coordinates, so any arithmetic or map use must parse them first. Three constructors
 * fill different subsets of the fields, and toString joins the date and description.
 */
package lalit.transline.employeetrackeradmin.model;

public class Daily {

    public String  mActDesc, mActtype, mPlace, mLatlongs, mActDate, mRecId, mDistanceInKm, mWhereTogo, companyname, contactPerson;

    public String l_empName, l_empID;

    public int id;

    public String getWhereTogo() {
        return mWhereTogo;
    }

    public void setWhereTogo(String mWhereTogo) {
        this.mWhereTogo = mWhereTogo;
    }

    /**
     * Fills every string field. The employee name and id go into the l_ fields that getEmpName and
     * getEmpID read, and id stays 0.
     */
    public Daily(String empName, String empID, String actDesc, String actType, String place, String latlongs, String actDate, String recId, String distanceInKm, String whereTogo, String companyname, String contactPerson) {
        this.l_empName = empName;
        this.l_empID = empID;
        this.mActDesc = actDesc;
        this.mActtype = actType;
        this.mPlace = place;
        this.mLatlongs = latlongs;
        this.mActDate = actDate;
        this.mRecId = recId;
        this.mDistanceInKm = distanceInKm;
        this.mWhereTogo = whereTogo;
        this.companyname = companyname;
        this.contactPerson = contactPerson;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getEmpName() {
        return l_empName;
    }

    public void setEmpName(String empName) {
        this.l_empName = empName;
    }

    public String getEmpID() {
        return l_empID;
    }

    public void setEmpID(String empID) {
        this.l_empID = empID;
    }

    public String getActDesc() {
        return mActDesc;
    }

    public void setActDesc(String mActDesc) {
        this.mActDesc = mActDesc;
    }

    public String getActtype() {
        return mActtype;
    }

    public void setActtype(String mActtype) {
        this.mActtype = mActtype;
    }

    public String getPlace() {
        return mPlace;
    }

    public void setPlace(String mPlace) {
        this.mPlace = mPlace;
    }

    /**
     * Returns the coordinates as one unsplit string, exactly as stored.
     */
    public String getLatlongs() {
        return mLatlongs;
    }

    public void setLatlongs(String mLatlongs) {
        this.mLatlongs = mLatlongs;
    }

    public String getActDate() {
        return mActDate;
    }

    public void setActDate(String mActDate) {
        this.mActDate = mActDate;
    }

    public String getRecId() {
        return mRecId;
    }

    public void setRecId(String mRecId) {
        this.mRecId = mRecId;
    }

    /**
     * Returns the distance as the raw string it was given, with no unit conversion or number
     * check.
     */
    public String getDistanceInKm() { return mDistanceInKm; }

    public void setDistanceInKm(String distanceInKm) {
        this.mDistanceInKm = distanceInKm;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Leaves every string null and id 0 until the setters run.
     */
    public Daily(){

    }

    /**
     * Sets only date and place, so toString on such an object prints the description as null; for
     * date "D" it gives "D, null".
     */
    public Daily(String mActDate, String mPlace) {
        this.mActDate = mActDate;
        this.mPlace = mPlace;
    }

    /**
     * Joins date and description with a comma and a space; for example, date "D" and description
     * "Visit" give "D, Visit".
     */
    @Override
    public String toString() {
        return mActDate + ", " + mActDesc;
    }



}
