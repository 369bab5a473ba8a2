/*
 * A ListView adapter that shows each Attendance as a row with customer name, record id, in time
 * and out time. Rows are recycled, and each row keeps a holder in its tag so its views are looked
 * up only once.
 */
package lalit.transline.employeetrackeradmin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import lalit.transline.employeetrackeradmin.R;
import lalit.transline.employeetrackeradmin.model.Attendance;

public class AttendanceList extends BaseAdapter{

    public ArrayList<Attendance> attendances;
    public LayoutInflater inflater;

    public AttendanceList(ArrayList<Attendance> users, Context context){
        this.attendances=users;
        this.inflater =LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return attendances.size();
    }

    @Override
    public Object getItem(int i) {
        return attendances.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        AttendanceHolder holder;

        // A row is inflated only when the list has no recycled view to offer; attachToRoot is
        // false because the ListView attaches the row itself.
        if(view==null)
        {

            view=inflater.inflate(R.layout.attendance_row, viewGroup,false);

            holder=new AttendanceHolder(view);

            view.setTag(holder);
        }else {

            // A recycled row already carries its holder in the tag, so the findViewById lookups
            // are skipped.
            holder=(AttendanceHolder) view.getTag();

        }

        Attendance attend= attendances.get(i);

        holder.custNameView.setText(attend.getmCustName());
        holder.recIdView.setText(attend.getmRecId());
        holder.inTimeView.setText(attend.getInTime());
        holder.outTimeView.setText(attend.getOutTime());


        return view;
    }

    /**
     * Caches a row's four text views; it is built once per inflated row.
     */
    public class AttendanceHolder{

        public TextView custNameView;
        public TextView recIdView;
        public TextView inTimeView;
        public TextView outTimeView;


        public AttendanceHolder(View view){

            custNameView=view.findViewById(R.id.cust_name);
            recIdView=view.findViewById(R.id.recId);
            inTimeView=view.findViewById(R.id.intime);
            outTimeView=view.findViewById(R.id.outime);

        }
    }
}
