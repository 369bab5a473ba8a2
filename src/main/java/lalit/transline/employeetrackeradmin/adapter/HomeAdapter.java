/*
 * A ListView adapter that lists ProfileModel entries by name, device id and status, reusing rows
 * through a holder kept in each view's tag. Unlike the counted adapters, getCount reads the list
 * size on every call, so list changes count at once.
 */
package lalit.transline.employeetrackeradmin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import lalit.transline.employeetrackeradmin.R;
import lalit.transline.employeetrackeradmin.model.ProfileModel;

public class HomeAdapter extends BaseAdapter {

    public List<ProfileModel> profiles;
    /**
     * Holds the profile bound last; getView overwrites it for each row it draws.
     */
    public ProfileModel currentProfile;

    public LayoutInflater inflater;

    public HomeAdapter(List<ProfileModel> profiles, Context context){
        this.profiles=profiles;
        this.inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return profiles.size();
    }

    @Override
    public Object getItem(int i) {
        return profiles.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ProfileHolder holder;

        if(view==null)
        {

            view=inflater.inflate(R.layout.profile_row, viewGroup,false);

            holder=new ProfileHolder(view);

            view.setTag(holder);
        }else {

            holder=(ProfileHolder) view.getTag();

        }

        // Only a non-empty list replaces the stored profile; the list itself must be non-null, as
        // getCount already reads its size.
        if(profiles.size()!=0) {

            currentProfile = profiles.get(i);
        }

        holder.nameView.setText(currentProfile.getName());
        holder.devIdView.setText(currentProfile.getDevId());
        holder.statusView.setText(currentProfile.getStatus());

        return view;
    }

    /**
     * Only defers to the base class; the live getCount needs no cached count to be refreshed here.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public class ProfileHolder{

        public TextView nameView;
        public TextView devIdView;
        public TextView statusView;


        /**
         * The name text goes into the view with id tv_sno.
         */
        public ProfileHolder(View view){

            nameView=view.findViewById(R.id.tv_sno);
            devIdView=view.findViewById(R.id.dev_id);
            statusView=view.findViewById(R.id.tv_status);

        }
    }
}
