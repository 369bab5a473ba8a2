/*
 * A RecyclerView adapter that lists Attendance records with activity date, customer name, record
 * id and out time. Tapping the out-time text opens UserMapDetails, passing that text as "latlong"
 * along with name, id and date. If the out-time text is shorter than five characters, a toast
 * reports that no location is available.
 */
package lalit.transline.employeetrackeradmin.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import lalit.transline.employeetrackeradmin.R;
import lalit.transline.employeetrackeradmin.activity.UserMapDetails;
import lalit.transline.employeetrackeradmin.model.Attendance;

public class AttendanceLogs extends RecyclerView.Adapter<AttendanceLogs.MyHolder> {

    public List<Attendance> attendances;
    public Context context;

    public AttendanceLogs(List<Attendance> attendances, Context context) {
        this.attendances = attendances;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return attendances.size();
    }



    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {

        holder.bind(attendances.get(position));

        // A fresh listener is set on every bind, and it uses the position captured at that bind.
        holder.outTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Any out-time under five characters, for example an empty value of length 0,
                // counts as having no location.
                if(attendances.get(position).getOutTime().length()<5){
                    Toast.makeText(context, "Location is not available", Toast.LENGTH_SHORT).show();
                }
                else {
                    Intent mapIntent = new Intent(context, UserMapDetails.class);
                    mapIntent.putExtra("latlong", attendances.get(position).getOutTime());
                    mapIntent.putExtra("empname", attendances.get(position).getmCustName());
                    mapIntent.putExtra("empid", attendances.get(position).getmRecId());
                    mapIntent.putExtra("date", attendances.get(position).getmActDt());
                    // The stored context may not be an Activity, and starting an activity from a
                    // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                    mapIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mapIntent);
                }

            }
        });


    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflates with the constructor's context; attachToRoot is false because the RecyclerView
        // adds the row itself.
        View view= LayoutInflater.from(context).inflate(R.layout.attendance_log_row,parent,false);


        return new MyHolder(view);
    }

    public class MyHolder extends RecyclerView.ViewHolder{

        public TextView actDateView;
        public TextView custNameView;
        public TextView recIdView;
        public TextView outTimeView;

        public MyHolder(View view){

            super(view);

            actDateView=view.findViewById(R.id.act_dt);
            custNameView=view.findViewById(R.id.cust_name);
            recIdView=view.findViewById(R.id.recId);
            outTimeView=view.findViewById(R.id.outime);

        }

        /**
         * Copies four fields of one record into the cached views.
         */
        public void bind(Attendance attend){

            actDateView.setText(attend.getmActDt());
            custNameView.setText(attend.getmCustName());
            recIdView.setText(attend.getmRecId());
            outTimeView.setText(attend.getOutTime());

        }
    }
}
