/*
 * Contact screen that shows address, email and phone text, a banner ad, and a map with one marker
 * at fixed coordinates. onCreateView inflates the layout, loads the ad and wires the taps: each
 * phone number opens the dialer and the email opens a mail chooser. onViewCreated then finds or
 * adds a CustomScrollMapFragment under the tag "mapFragment", requests its map, and registers a
 * touch callback. That callback stops the surrounding CoordinatorLayout from taking map gestures.
 * Once the map is ready, onMapReady sets it up and calls showLocation, which needs map already
 * assigned.
 */
package lalit.transline.employeetrackeradmin.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import lalit.transline.employeetrackeradmin.R;

public class ContactUs extends Fragment implements OnMapReadyCallback {
    public TextView emailView, phoneView, phone2View;
    public View rootView;
    public CoordinatorLayout coordinatorLayout;
    /**
     * Stays null until onMapReady assigns it; showLocation depends on it.
     */
    public GoogleMap map;

    public final void showLocation(final double lat, final double lng) {
        // Clearing first means repeated calls leave only the newest marker. The camera then
        // animates to the point at zoom 17, which is street level.
        map.clear();
        MarkerOptions marker = new MarkerOptions();
        marker.position(new LatLng(lat, lng));
        marker.title("Example Company");
        // The snippet shows the raw coordinates; for example, (1.5, 2.25) gives "Lat:1.5,
        // Lng:2.25".
        marker.snippet("Lat:" + lat + ", Lng:" + lng);
        marker.draggable(false);
        map.addMarker(marker).showInfoWindow();
        map.addMarker(marker);
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 17f));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.contact_us, container, false);
        TextView addressView = rootView.findViewById(R.id.tv_address);
        emailView = rootView.findViewById(R.id.tv_email);
        phoneView = rootView.findViewById(R.id.tv_telephone);
        phone2View = rootView.findViewById(R.id.tv_telephone2);
        coordinatorLayout = rootView.findViewById(R.id.coordinator_container);
        MobileAds.initialize(getActivity(), "YOUR_ADMOB_APP_ID");
        AdView adView = rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String p1 = phoneView.getText().toString().trim();
                // Drops the last character of the trimmed first number before dialing, so "12345,"
                // becomes "12345". The second number below is dialed as shown.
                String p = p1.substring(0, p1.length() - 1);
                setNo(p);
            }
        });
        phone2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String p = phone2View.getText().toString().trim();
                setNo(p);
            }
        });
        emailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendmail();
            }
        });

        return rootView;
    }

    @Override
    public void onMapReady(GoogleMap retrievedMap) {
        map = retrievedMap;
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        map.setTrafficEnabled(false);
        map.setIndoorEnabled(false);
        map.setBuildingsEnabled(true);
        map.getUiSettings().setZoomControlsEnabled(true);
        map.getUiSettings().setZoomGesturesEnabled(true);
        // showLocation is called here because this is the first point at which map is guaranteed
        // to be set.
        showLocation(28.661144, 77.1462965);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looking up the child fragment by tag first means a restored fragment is reused, so a
        // second map is not added over the first.
        CustomScrollMapFragment mapFragment = (CustomScrollMapFragment) getChildFragmentManager().findFragmentByTag("mapFragment");
        if (mapFragment == null) {
            mapFragment = new CustomScrollMapFragment();
            getChildFragmentManager().beginTransaction().add(R.id.user_location_map, mapFragment, "mapFragment").commit();
            // executePendingTransactions runs the commit immediately, so the new fragment is
            // already added before getMapAsync and setListener are called on it.
            getChildFragmentManager().executePendingTransactions();
        }
        mapFragment.getMapAsync(this);
        mapFragment.setListener(new CustomScrollMapFragment.OnTouchListener() {
            @Override
            public void onTouch() {
                // Asks the CoordinatorLayout and its parents not to intercept the current gesture,
                // so a drag pans the map instead of scrolling the screen.
                coordinatorLayout.requestDisallowInterceptTouchEvent(true);
            }
        });
    }

    public void sendmail() {
        Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email.
        mailIntent.setData(Uri.parse("mailto: feedback@mail.example"));
        startActivity(Intent.createChooser(mailIntent, "Send feedback"));
    }

    public void setNo(String p) {
        // ACTION_DIAL only fills in the dialer and the user still places the call, so no call
        // permission is needed.
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + p));
        startActivity(callIntent);
    }
}
