/*
 * A ListView adapter that shows Daily records with eleven text fields per row, such as activity,
 * place, distance, contact and employee. It reuses rows through a holder kept in each view's tag.
 * The row count is a cached copy of the list size, set in the constructor and again in
 * notifyDataSetChanged. As a result, changes to the list appear only after notifyDataSetChanged is
 * called.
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
import lalit.transline.employeetrackeradmin.model.Daily;

public class DailyAdapter extends BaseAdapter {

    public ArrayList<Daily> items;
    public Daily currentItem;
    public LayoutInflater inflater;
    /**
     * getCount returns this cached value instead of items.size().
     */
    public int count=0;

    public DailyAdapter(ArrayList<Daily> items, Context context){
        this.items=items;
        // The list must be non-null here because its size is read at once.
        count=items.size();
        this.inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        DailyHolder holder;

        if(view==null)
        {

            view=inflater.inflate(R.layout.daily_row, viewGroup,false);

            holder=new DailyHolder(view);

            view.setTag(holder);
        }else {

            holder=(DailyHolder) view.getTag();

        }

        // The row's record is read only when the list is non-null and not empty; otherwise
        // currentItem keeps the record bound last.
        if(items!=null && items.size()!=0) {

             currentItem = items.get(i);
        }


        holder.actDescView.setText(currentItem.getActDesc());
        holder.actTypeView.setText(currentItem.getActtype());
        holder.placeView.setText(currentItem.getPlace());
        holder.latLongView.setText(currentItem.getLatlongs());
        holder.actDateView.setText(currentItem.getActDate());
        holder.recIdView.setText(currentItem.getRecId());
        holder.distanceView.setText(currentItem.getDistanceInKm());
        holder.whereToGoView.setText(currentItem.getWhereTogo());
        holder.contactView.setText(currentItem.getCompanyname());
        holder.contactNameView.setText(currentItem.getContactPerson());
        holder.empNameView.setText(currentItem.getEmpName());

        return view;
    }

    /**
     * Refreshes the cached count before the ListView is told to redraw, so it asks for the new
     * size; if the list grows from 3 to 5, getCount returns 5 only after this call.
     */
    @Override
    public void notifyDataSetChanged() {
        count=items.size();
        super.notifyDataSetChanged();
    }

    /**
     * Holds the eleven text views of one daily row, looked up once per inflated view.
     */
    public class DailyHolder{

        public TextView actDescView;
        public TextView actTypeView;
        public TextView placeView;
        public TextView latLongView;
        public TextView actDateView;
        public TextView recIdView;
        public TextView distanceView;
        public TextView whereToGoView;
        public TextView contactView;
        public TextView contactNameView;
        public TextView empNameView;


        public DailyHolder(View view){

            actDescView=view.findViewById(R.id.d_actdesc);
            actTypeView=view.findViewById(R.id.d_acttype);
            placeView=view.findViewById(R.id.d_place);
            latLongView=view.findViewById(R.id.d_latlong);
            actDateView=view.findViewById(R.id.d_actdate);
            recIdView=view.findViewById(R.id.d_recid);
            distanceView=view.findViewById(R.id.d_dis);
            whereToGoView=view.findViewById(R.id.d_where);
            contactView=view.findViewById(R.id.d_contact);
            contactNameView=view.findViewById(R.id.d_contactname);
            empNameView=view.findViewById(R.id.d_empname);

        }
    }
}
