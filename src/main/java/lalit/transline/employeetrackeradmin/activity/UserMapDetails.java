/*
 * Shows where one employee marked attendance on a Google map. onCreate reads the latlong, empname,
 * empid and date extras, puts the name and id in the header and asks for the map asynchronously.
 * When onMapReady fires it splits latlong into latitude and longitude, looks up a short address
 * with getAddress and places a marker titled with the date. The camera then moves to the marker at
 * zoom 17.
 */
package lalit.transline.employeetrackeradmin.activity;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import lalit.transline.employeetrackeradmin.R;

public class UserMapDetails extends AppCompatActivity implements OnMapReadyCallback {
    public GoogleMap mMap;
    public String latlong, empname, empid, date;
    public TextView empName;

    /**
     * Returns "NA" when the geocoder gives null or no results, or throws IOException. Otherwise it
     * returns the first address line cut to its first five comma-separated parts. For example,
     * seven parts give len 5 and keep parts 0 to 4, and three parts are all kept. The parts keep
     * their leading spaces, so the original spacing survives the rejoin.
     */
    public String getAddress(double lat, double lng) {
        Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
        String address1 = "NA";
        try {
            List<Address> list;

            if (null != geocoder.getFromLocation(lat, lng, 1)) {
                list = geocoder.getFromLocation(lat, lng, 1);
                if (!list.isEmpty()) {
                    Address firstAddress = list.get(0);
                    address1 = firstAddress.getAddressLine(0);
                    // Keep at most the first five comma-separated parts
                    String[] addr = address1.split(",");
                    int len = 5;
                    // Exactly six parts also fall to len 5, so the last one is dropped.
                    if (addr.length < 6) {
                        len = addr.length;
                    }
                    if (addr.length > 0) {
                        address1 = addr[0];
                    }
                    for (int x = 1; x < len; x++) {
                        address1 = address1 + "," + addr[x];
                    }
                    Log.v("IGA", "Address" + address1);
                }
            }
        } catch (IOException e) {

            e.printStackTrace();
        }
        return address1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_map_details);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        empName = findViewById(R.id.tv_empName);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            latlong = bundle.getString("latlong");
            empname = bundle.getString("empname");
            empid = bundle.getString("empid");
            date = bundle.getString("date");
            // The header reads "name (id)"; it is set only when the intent carries extras.
            empName.setText(empname + " (" + empid + ")");

        }
    }

    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     * Adds a marker at the attendance location and moves the camera there.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // Only a string longer than five characters is parsed, e.g. "12.9,77.6" (nine characters)
        // becomes latitude 12.9 and longitude 77.6. A shorter one leaves the map without a marker.
        if (latlong.length() > 5) {
            String latLong[] = latlong.split(",");
            double lat = Double.parseDouble(latLong[0]);
            double lng = Double.parseDouble(latLong[1]);
            String address = getAddress(lat, lng);
            // Add a marker at the attendance location and move the camera
            mMap.addMarker(new MarkerOptions().position(new LatLng(lat, lng)).title("Attendance Marked:" + date).snippet(address));
            // Zoom 17 centres the camera closely on the marker.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 17));
        }
    }

}
