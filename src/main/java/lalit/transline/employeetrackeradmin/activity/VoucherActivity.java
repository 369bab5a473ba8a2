/*
 * Shows a date-range screen where two buttons each open a date picker. The chosen day is stored as
 * yyyy-MM-dd text in startDate or endDate and shown on that button. onCreate loads a banner ad,
 * sets up a vertical list and sets both dates to today. Bottom-navigation taps open three other
 * screens, and the toolbar menu offers logout or a contact form. logout uses the SessionManager
 * and DatabaseHandler created at the end of onCreate, so it depends on onCreate having finished.
 */
package lalit.transline.employeetrackeradmin.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import lalit.transline.employeetrackeradmin.R;
import lalit.transline.employeetrackeradmin.fragments.ContactUs;
import lalit.transline.employeetrackeradmin.utils.DatabaseHandler;
import lalit.transline.employeetrackeradmin.utils.SessionManager;

public class VoucherActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {




    public RecyclerView recyclerView;
    public SharedPreferences prefs;
    public Button datePickerButton;
    public Button endDateButton;
    public Button getDataButton;

    /**
     * Both dialogs share these fields and reset them to today each time they open, so a picker
     * always starts on the current day rather than the last choice.
     */
    public int selectedYear;
    public int selectedMonth;
    public int selectedDay;
    public String startDate, endDate;

    /**
     * The English locale keeps digits and field order fixed whatever the device language; month
     * and day are zero-padded, so a one-digit day gets a leading zero.
     */
    public SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);


    public BottomNavigationView bottomNavigation;

    public SessionManager sessionManager;
    public DatabaseHandler dbHandler;

    /**
     * Opens a picker on today's date; on confirm it formats the chosen day into startDate and puts
     * the same text on the start button.
     */
    public void dialogDate(){

        Calendar cal=Calendar.getInstance();

        selectedYear=cal.get(Calendar.YEAR);
        selectedMonth=cal.get(Calendar.MONTH);
        selectedDay=cal.get(Calendar.DAY_OF_MONTH);

// Set up a date picker dialog
        DatePickerDialog dialog = new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar c = Calendar.getInstance();
                // Calendar and DatePicker both use zero-based months, so monthOfYear passes
                // straight through without adding one; the time of day left from getInstance is
                // dropped by the date-only format.
                c.set(year,monthOfYear,dayOfMonth);
                startDate = dateFormat.format(c.getTime());
                datePickerButton.setText(startDate);
            }
        }, selectedYear, selectedMonth, selectedDay);

        dialog.show();
    }

    /**
     * Works like dialogDate but writes endDate and the end button instead.
     */
    public void dialogEndDate(){

        Calendar cal=Calendar.getInstance();

        selectedYear=cal.get(Calendar.YEAR);
        selectedMonth=cal.get(Calendar.MONTH);
        selectedDay=cal.get(Calendar.DAY_OF_MONTH);


// Set up a date picker dialog
        DatePickerDialog dialog = new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                Calendar c = Calendar.getInstance();
                c.set(year,monthOfYear,dayOfMonth);
                endDate = dateFormat.format(c.getTime());
                endDateButton.setText(endDate);
            }
        }, selectedYear, selectedMonth, selectedDay);

        dialog.show();

    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher);
        Toast.makeText(this, "Implementing soon", Toast.LENGTH_SHORT).show();

        // The ads SDK is initialized before the banner request is built and loaded.
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);



        recyclerView=findViewById(R.id.recyleview);
        datePickerButton=findViewById(R.id.leave_date_picker);
        endDateButton=findViewById(R.id.leave_end_date);
        getDataButton=findViewById(R.id.leave_get_data);
        ProgressBar progressBar=findViewById(R.id.progress_leave);



        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);

        recyclerView.setLayoutManager(linearLayoutManager);


        // Opens the private "userinfo" preferences file.
        prefs = getSharedPreferences("userinfo", MODE_PRIVATE);

        // Both dates default to today, so they hold a value even if no picker is ever confirmed;
        // the buttons keep their layout text until a pick is made.
        startDate = dateFormat.format(new Date());

        endDate = dateFormat.format(new Date());

        datePickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogDate();
            }
        });
        endDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEndDate();
            }
        });

        getDataButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        bottomNavigation=findViewById(R.id.bottomNavigation_id);
        // Making the first bottom item uncheckable stops it from showing as the selected tab on
        // this screen.
        bottomNavigation.getMenu().getItem(0).setCheckable(false);
        bottomNavigation.setOnNavigationItemSelectedListener(this);

        // for session manager and db handler
        dbHandler=new DatabaseHandler(getApplicationContext());
        // logout calls both of these, so they must be created before any menu item can be chosen.
        sessionManager=new SessionManager(getApplicationContext());



    }

//for toolbar menu

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_app, menu);

        // The shared toolbar menu is reused here with its refresh and logs items hidden.
        menu.findItem(R.id.refresh_dash_data).setVisible(false);
        menu.findItem(R.id.logs).setVisible(false);

        return true;
    }

//for bottom nav menu

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {

        // Each of the three known ids starts its screen and returns true to mark the tap handled;
        // any other id returns false.
        switch (menuItem.getItemId()) {
            case R.id.favorites_id:

                startActivity(new Intent(VoucherActivity.this,DailyActivity.class));
                return true;

            case R.id.nearby_id:

                startActivity(new Intent(VoucherActivity.this,AddUser.class));
                return true;

            case R.id.recents_id:

                startActivity(new Intent(VoucherActivity.this,AttenActivity.class));
                return true;
        }

        return false;
    }


//for option select from menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The recents item logs out. The contact item adds a ContactUs fragment on top of the
        // content root; it uses add, not replace, so the screen's layout stays underneath.
        if (id == R.id.recents) {
           logout();
        }
        else if(id == R.id.contactus){

            FragmentManager fm= getSupportFragmentManager();
            ContactUs cu=new ContactUs();
            fm.beginTransaction().add(android.R.id.content,cu).commit();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Clears the login flag and the stored users, then opens Login; finish removes this screen so
     * Back does not return to it.
     */
    public final void logout(){
        sessionManager.setLogin(false);
        dbHandler.deleteUsers();

        // go to login page
        Intent intent = new Intent(VoucherActivity.this, Login.class);
        startActivity(intent);
        finish();
    }

}
