/*
 * Pairs an employee name with an id. It also has a separate integer total_id that neither
 * constructor sets, so it stays 0 until setTotal_id is called.
 */
package lalit.transline.employeetrackeradmin.model;

public class TotalEmpModel {

    public String t_empName, t_empID;

    public int total_id;

    public TotalEmpModel(String empName, String empID) {
        this.t_empName = empName;
        this.t_empID = empID;
    }

    public int getTotal_id() {
        return total_id;
    }

    public void setTotal_id(int total_id) {
        this.total_id = total_id;
    }

    public String getEmpName() {
        return t_empName;
    }

    public void setEmpName(String empName) {
        this.t_empName = empName;
    }

    public String getEmpID() {
        return t_empID;
    }

    public void setEmpID(String empID) {
        this.t_empID = empID;
    }

    /**
     * Leaves the name and id null until the setters run.
     */
    public TotalEmpModel() {
    }
}
