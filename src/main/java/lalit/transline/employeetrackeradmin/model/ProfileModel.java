package lalit.transline.employeetrackeradmin.model;

/**
 * One row of today's activities: the employee's id, name and activity type, read through the
 * getters of Dashboard.
 */
public class ProfileModel extends Dashboard {

    public ProfileModel(String devId, String name, String status) {
        super(name, null, status, devId);
    }
}
