/*
 * A ListView adapter that shows LeaveMode records as rows with reason, activity type, place,
 * coordinates, activity date and record id. The row count is a cached copy of the list size,
 * refreshed only in the constructor and in notifyDataSetChanged. Items added or removed therefore
 * appear only after that call. Rows are recycled through a holder stored in each view's tag.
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
import lalit.transline.employeetrackeradmin.model.LeaveMode;

public class LeaveAdapter extends BaseAdapter{

    public ArrayList<LeaveMode> leaves;
    public LeaveMode currentLeave;
    public LayoutInflater inflater;
    /**
     * getCount returns this cached value instead of leaves.size().
     */
    public int count=0;

    public LeaveAdapter(ArrayList<LeaveMode> leaves, Context context){
        this.leaves=leaves;
        // The list must be non-null when it is passed in, because its size is read at once.
        count=leaves.size();
        this.inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int i) {
        return leaves.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        LeaveHolder holder;

        if(view==null)
        {

            view=inflater.inflate(R.layout.leave_row, viewGroup,false);

            holder=new LeaveHolder(view);

            view.setTag(holder);
        }else {

            holder=(LeaveHolder) view.getTag();

        }

        // A new record is read only for a non-null, non-empty list; otherwise currentLeave keeps
        // the one bound last.
        if(leaves!=null && leaves.size()!=0) {

            currentLeave = leaves.get(i);
        }


        holder.reasonView.setText(currentLeave.getL_actDesc());
        holder.actTypeView.setText(currentLeave.getL_Acttype());
        holder.placeView.setText(currentLeave.getL_place());
        holder.latLongView.setText(currentLeave.getL_latlongs());
        holder.actDateView.setText(currentLeave.getL_actDate());
        holder.recIdView.setText(currentLeave.getL_recId());

        return view;
    }

    /**
     * Copies the current list size into count before the base class tells the ListView to redraw.
     */
    @Override
    public void notifyDataSetChanged() {
        count=leaves.size();
        super.notifyDataSetChanged();
    }

    public class LeaveHolder{

        public TextView reasonView;
        public TextView actTypeView;
        public TextView placeView;
        public TextView latLongView;
        public TextView actDateView;
        public TextView recIdView;


        public LeaveHolder(View view){

            reasonView=view.findViewById(R.id.l_reason);
            actTypeView=view.findViewById(R.id.l_acttype);
            placeView=view.findViewById(R.id.l_place);
            latLongView=view.findViewById(R.id.l_latlong);
            actDateView=view.findViewById(R.id.l_actdate);
            recIdView=view.findViewById(R.id.l_recid);

        }
    }
}
