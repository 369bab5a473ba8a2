/*
 * Draws a travelled route on a Google map. The route comes from a flat list of alternating
 * latitude and longitude strings passed in the "array_list" extra. onCreate only captures that
 * list and asks for the map asynchronously; all drawing happens in onMapReady once the map exists.
 * There the points are joined into a polyline, their summed haversine distance in kilometres is
 * shown on the button, and each point gets a marker labelled with the OD activity at the same
 * position in the local database. Navigation, contact and logout behave as on the dashboard,
 * without the refresh and logs items.
 */
package lalit.transline.employeetrackeradmin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import lalit.transline.employeetrackeradmin.R;
import lalit.transline.employeetrackeradmin.fragments.ContactUs;
import lalit.transline.employeetrackeradmin.model.Daily;
import lalit.transline.employeetrackeradmin.utils.DatabaseHandler;
import lalit.transline.employeetrackeradmin.utils.SessionManager;

public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback, BottomNavigationView.OnNavigationItemSelectedListener {

    private GoogleMap mMap;
    /**
     * Strings in the order lat, lng, lat, lng…; set only when the launching intent has extras.
     */
    private ArrayList<String> locationCoords;
    private SessionManager sessionManager;
    private BottomNavigationView bottomNavigation;
    private String latText, lngText;
    private String[] coordinates;
    private DatabaseHandler databaseHandler;
    Button showLoc;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_maps);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // Returns immediately; onMapReady is called later with the map, which is why the extras
        // must already be read in this method.
        mapFragment.getMapAsync(this);
        showLoc = findViewById(R.id.showloc);
        bottomNavigation = findViewById(R.id.bottomNavigation_id);
        bottomNavigation.getMenu().getItem(0).setCheckable(false);
        bottomNavigation.setOnNavigationItemSelectedListener(this);
        databaseHandler = new DatabaseHandler(getApplicationContext());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            locationCoords = extras.getStringArrayList("array_list");
        }
        sessionManager = new SessionManager(getApplicationContext());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_app, menu);
        // Refresh and logs are hidden because this screen's onOptionsItemSelected handles only
        // logout and contact.
        menu.findItem(R.id.refresh_dash_data).setVisible(false);
        menu.findItem(R.id.logs).setVisible(false);
        return true;
    }

    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     * Draws the travelled route, shows its length and adds a marker per OD activity.
     */

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // toString gives "[12.9, 77.5, 13.0, 77.6]". Stripping the brackets and splitting on
        // commas yields values such as " 77.5" with a leading space, which Double.parseDouble
        // accepts because it trims whitespace.
        String list = locationCoords.toString();
        System.out.println(list.substring(1, list.length() - 1));
        String l = list.substring(1, list.length() - 1);
        System.out.println(l);
        coordinates = l.split(",");
        List<Double> latitudes = new ArrayList<>();
        List<Double> longitudes = new ArrayList<>();
        // Values alternate: even positions are latitudes, odd positions longitudes
        for (int i = 0; i < coordinates.length; i++) {
            if (i % 2 == 0) {
                latText = coordinates[i];
                latitudes.add(Double.parseDouble(latText));
                System.out.println(latText + "all even");
            } else {
                lngText = coordinates[i];
                longitudes.add(Double.parseDouble(lngText));
                System.out.println(lngText + "all odd");
            }
        }
        List<LatLng> latLngs = new ArrayList<>();
        // Pairs are formed by index, so the list is expected to hold an even number of values.
        for (int i = 0; i < latitudes.size(); i++) {
            latLngs.add(new LatLng(latitudes.get(i), longitudes.get(i)));
        }

        float sum = 0.0f;
        double lt = 0.0d;
        double lo = 0.0d;
        // The first point only sets lt/lo; each later point adds its distance from the previous
        // one. With three points, sum = d(p0,p1) + d(p1,p2).
        for (int j = 0; j < latitudes.size(); j++) {
            if (j > 0)
                sum += haversine(lt, lo, latitudes.get(j), longitudes.get(j));
            lt = latitudes.get(j);
            lo = longitudes.get(j);
        }
        showLoc.setText(String.valueOf(sum) + " KM User travelled");
        Log.d("my sum is", String.valueOf(sum));
        // Geodesic drawing curves each 2-pixel blue segment along the Earth's surface rather than
        // as a straight screen line.
        mMap.addPolyline(new PolylineOptions()
                .addAll(latLngs)
                .width(2)
                .color(Color.BLUE)
                .geodesic(true));


        // The OD rows are copied into new Daily objects that carry only the date and the place.
        List<Daily> odActivities = databaseHandler.getOD();
        List<Daily> markerInfo = new ArrayList<Daily>();
        //Add elements to ArrayList
        for (Daily p : odActivities) {
            markerInfo.add(new Daily(p.getActDate(),
                    p.getPlace()));
        }

        // Add markers to the map at the given {@link LatLng} points.
        for (int i = 0; i < latLngs.size(); i++) {
            mMap.addMarker(new MarkerOptions().position(latLngs.get(i)).
                    title("OD Activity:" + markerInfo.get(i).getActDate()).
                    snippet(markerInfo.get(i).getPlace()));
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngs.get(i), 17));
        }
    }

    /**
     * Great-circle distance in km between two points given in degrees. For example, two points one
     * degree of latitude apart on the same meridian give a = sin²(0.008727) ≈ 7.6e-5 and c ≈
     * 0.017453 rad, so about 111.2 km.
     */
    public float haversine(double lat1, double lng1, double lat2, double lng2) {
        double r = 6372.8; // average radius of the earth in km
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.sin(dLng / 2) * Math.sin(dLng / 2)
                * Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2));
        // c is the central angle in radians; multiplying it by the radius gives the arc length.
        double c = 2 * Math.asin(Math.sqrt(a));
        float km = (float) (r * c);
        Log.d("my km", String.valueOf(km));
        return km;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.recents_id:
                Intent attendanceIntent = new Intent(this, AttenActivity.class);
                startActivity(attendanceIntent);
                return true;
            case R.id.nearby_id:
                Intent addUserIntent = new Intent(this, AddUser.class);
                startActivity(addUserIntent);
                return true;
            case R.id.favorites_id:
                Intent dailyIntent = new Intent(this, DailyActivity.class);
                startActivity(dailyIntent);
                return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.recents) {
            logout();
        }
        if (id == R.id.contactus) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ContactUs()).commit();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The login flag and stored users are cleared before Login starts, and finish() removes this
     * screen from the back stack.
     */
    private void logout() {
        sessionManager.setLogin(false);
        databaseHandler.deleteUsers();
        Intent intent = new Intent(this, Login.class);
        startActivity(intent);
        finish();
    }
}
