/*
 * Read-only dashboard row holding a name, place, status and device id, set once in the
 * constructor. There are no setters, but the public fields can still be assigned directly.
 */
package lalit.transline.employeetrackeradmin.model;

public class Dashboard {

    public String mName, mStatus, mPlace, mDevId;

    /**
     * The arguments run name, place, status, device id, which differs from the order the fields
     * are declared in.
     */
    public Dashboard(String name, String place, String status, String devId) {
        this.mName = name;
        this.mPlace = place;
        this.mStatus = status;
        this.mDevId = devId;
    }

    public String getDevId() {
        return mDevId;
    }

    public String getName() {
        return mName;
    }

    public String getPlace() {
        return mPlace;
    }

    public String getStatus() {
        return mStatus;
    }
}
