/*
 * Pairs a device id with a username, both plain strings. The no-argument constructor leaves both
 * null until the setters run.
 */
package lalit.transline.employeetrackeradmin.model;

public class Devices {

    public String mDevId;

    public String mUsername;

    public Devices(String devId, String username) {
        this.mDevId = devId;
        this.mUsername = username;
    }

    public String getDevId() {
        return mDevId;
    }

    public void setDevId(String mDevId) {
        this.mDevId = mDevId;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setUsername(String mUsername) {
        this.mUsername = mUsername;
    }

    public Devices() {

    }
}
