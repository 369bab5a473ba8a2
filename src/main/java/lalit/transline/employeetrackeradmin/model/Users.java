/*
 * Holds an account's maximum-users value, service type, username and company, all as strings. The
 * maximum is kept as text, so any comparison against a user count must parse it first.
 */
package lalit.transline.employeetrackeradmin.model;

public class Users {

    public String mMaxUsers, mSerType;

    public String mUsername, mComp;

    /**
     * The arguments go max users, service type, username, company. None is checked for null or
     * format.
     */
    public Users(String maxUsers, String serType, String mUsername, String mComp) {
        this.mMaxUsers = maxUsers;
        this.mSerType = serType;
        this.mUsername = mUsername;
        this.mComp = mComp;
    }

    public String getMaxUsers() {
        return mMaxUsers;
    }

    public void setMaxUsers(String mMaxUsers) {
        this.mMaxUsers = mMaxUsers;
    }

    public String getSerType() {
        return mSerType;
    }

    public void setSerType(String mSerType) {
        this.mSerType = mSerType;
    }

    public String getmUsername() {
        return mUsername;
    }

    public void setmUsername(String mUsername) {
        this.mUsername = mUsername;
    }

    public String getmComp() {
        return mComp;
    }

    public void setmComp(String mComp) {
        this.mComp = mComp;
    }

    public Users() {

    }
}
