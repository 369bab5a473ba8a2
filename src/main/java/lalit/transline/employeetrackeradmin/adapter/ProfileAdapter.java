/*
 * Feeds a ListView with Dashboard entries, one profile_row per entry showing place, name and
 * status, and routes taps by status. getView reuses recycled rows through the RowHolder kept in
 * each view's tag, fills the row from the entry at its position and attaches a click handler. A
 * tap on "Present" opens AttenActivity and a tap on "OD" opens DailyActivity, each passing the
 * entry's device id in the "dev" extra. "OL", "OD", "Present" and "Absent" each show their status
 * as a toast. Status checks ignore case, and any other status does nothing.
 */
package lalit.transline.employeetrackeradmin.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import lalit.transline.employeetrackeradmin.R;
import lalit.transline.employeetrackeradmin.activity.AttenActivity;
import lalit.transline.employeetrackeradmin.activity.DailyActivity;
import lalit.transline.employeetrackeradmin.model.Dashboard;

public class ProfileAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public List<Dashboard> items;
    public Context context;
    /**
     * Holds the entry most recently bound by getView. It is shared across calls, so it does not
     * belong to any one row.
     */
    public Dashboard  current;

    public ProfileAdapter(List<Dashboard> device_list, Context con) {
        items= device_list;
        context=con;
        inflater = LayoutInflater.from(con);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        RowHolder holder;


        // if its the first time (list item is not yet created)
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.profile_row, parent, false);
            // Create a viewHolder object to hold references to the listview item's view components
            holder=new RowHolder(convertView);

            // Storing the holder in the row's tag lets a recycled convertView return its cached
            // views in the else branch, with no new lookups.
            convertView.setTag(holder);
        } else {
            holder=(RowHolder)convertView.getTag();
        }

        // current is assigned only when the list is nonempty; otherwise it keeps the entry from an
        // earlier call.
        if (items.size()!=0){
            current= items.get(position);
        }
        holder.place.setText(current.getPlace());
        holder.name.setText(current.getName());
        holder.status.setText(current.getStatus());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Status and device id are read from the list when the tap happens, and the
                // listener is replaced on each getView, so a reused row acts on the entry it now
                // shows. A status of "OD" matches both the first check and the third: it shows a
                // toast, then opens DailyActivity and shows a second toast.
                String status=items.get(position).getStatus();
                String devid=items.get(position).getDevId();
                if(status.equalsIgnoreCase("OL")||status.equalsIgnoreCase("OD")){
                    Toast.makeText(context,status,Toast.LENGTH_SHORT).show();
                }
                if(status.equalsIgnoreCase("Present")){
                    Intent intent=new Intent(context, AttenActivity.class);
                    intent.putExtra("dev",devid);
                    // With FLAG_ACTIVITY_CLEAR_TOP, if the target activity is already in the task,
                    // the activities above it are closed, so repeated taps do not keep growing the
                    // back stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    Toast.makeText(context,status,Toast.LENGTH_SHORT).show();
                }
                if(status.equalsIgnoreCase("OD")){
                    Intent intent=new Intent(context, DailyActivity.class);
                    intent.putExtra("dev",devid);
                    Log.d("devid",devid);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    Toast.makeText(context,status,Toast.LENGTH_SHORT).show();
                }
                if(status.equalsIgnoreCase("Absent")){
                    Toast.makeText(context,status,Toast.LENGTH_SHORT).show();
                }
            }
        });



        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public class RowHolder{
        public TextView place;
        public TextView name;
        public TextView status;

        /**
         * tv_sno receives the place and dev_id receives the name, as getView sets them below.
         */
        public RowHolder(View v){
            place= v.findViewById(R.id.tv_sno);
            name= v.findViewById(R.id.dev_id);
            status= v.findViewById(R.id.tv_status);

        }
    }

}
