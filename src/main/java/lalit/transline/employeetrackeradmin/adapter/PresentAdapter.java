/*
 * Shows Attendance records in a RecyclerView, one present_row per record with customer name,
 * record id and in-time. onCreateViewHolder inflates a row, and MyHolder looks up its views once.
 * onBindViewHolder fills those views through bind and sets a click handler that shows the record
 * id as a toast, then opens AttenActivity with that id in the "dev" extra. The list is stored as
 * given, not copied, so the caller must notify the adapter after changing it.
 */
package lalit.transline.employeetrackeradmin.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import lalit.transline.employeetrackeradmin.R;
import lalit.transline.employeetrackeradmin.activity.AttenActivity;
import lalit.transline.employeetrackeradmin.model.Attendance;

public class PresentAdapter extends RecyclerView.Adapter<PresentAdapter.MyHolder> {
    public List<Attendance> attendances;
    public Context context;

    public PresentAdapter(List<Attendance> attendances, Context context) {

        this.attendances = attendances;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return attendances.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder,final int position) {
        Attendance model=attendances.get(position);
        holder.bind(model);
        // A new listener replaces the old one on every bind, so a recycled row opens the record it
        // now shows. The click reads the list at the bound position when the tap happens; it does
        // not use the model captured above.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, String.valueOf(attendances.get(position).getmRecId()), Toast.LENGTH_SHORT).show();
                Intent intent=new Intent(context,AttenActivity.class);
                intent.putExtra("dev",attendances.get(position).getmRecId());
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when the stored context is not
                // an Activity, such as an application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    @NonNull
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater=LayoutInflater.from(context);
        View view=inflater.inflate(R.layout.present_row,parent,false);
        return  new MyHolder(view);
    }

    public class MyHolder extends RecyclerView.ViewHolder{
        public TextView custName,recId,inTime;
        public LinearLayout cardView;
        /**
         * Finds the four row views once per holder, so bind only sets text while the list scrolls.
         */
        public MyHolder(View itemView) {
            super(itemView);
            custName= itemView.findViewById(R.id.cust_name);
            recId= itemView.findViewById(R.id.recId);
            inTime= itemView.findViewById(R.id.intime);
            cardView= itemView.findViewById(R.id.cardview);
        }
        public void bind(Attendance attendance){
            custName.setText(attendance.getmCustName());
            recId.setText(attendance.getmRecId());
            inTime.setText(attendance.getInTime());
        }
    }
}
