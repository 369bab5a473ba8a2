/*
 * Gathers the SOAP settings: one namespace, one endpoint URL, the remote operation names, one SOAP
 * action, and two further string keys, userinfo and maplocation. Every value is a compile-time
 * constant string.
 */
package lalit.transline.employeetrackeradmin.utils;

public class Cons {
    //SOAP Constaints
    public static final String NAMESPACE = "http://webservicepackage/";
    public static final String URL = "http://tracker-service.example/ETWebService";
    public static final String METHOD_NAME = "createCompany";
    public static final String METHOD_NAME_LG = "checkAdminLD";
    public static final String METHOD_NAME_ADDDEVICE = "addDevice";
    public static final String METHOD_NAME_GETDEVICES = "getDevices";
    public static final String METHOD_NAME_GETACT = "getActivities";
    public static final String METHOD_NAME_GETATT = "getAttRecords";
    public static final String METHOD_NAME_GET_EMPLOYEES = "getEmployees";
    public static final String METHOD_NAME_GET_DASHBOARD_INFO = "getDashboardInfo";
    public static final String METHOD_NAME_GET_PRESENT_ABSENT = "getAttReport";
    public static final String METHOD_NAME_GET_PRESENT_LOGS = "getAttLog";
    public static final String METHOD_NAME_GET_LEAVE_INFO = "getLeavesInfo";


    /**
     * This action string names only the createCompany operation. None of the other operation names
     * has a matching action constant here.
     */
    public static final String SOAP_ACTION = "http://ws.rdserv/ETWebService/createCompany";

    public static final String MYPREF = "userinfo";
    public static final String MYMAP = "maplocation";
}
