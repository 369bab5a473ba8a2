/*
 * Lists employees in a RecyclerView, one total_emp_row per TotalEmpModel showing its id and name.
 * onCreateViewHolder inflates a row and MyViewHolder keeps its two text views. onBindViewHolder
 * passes the model at the given position to bind. Rows have no click handling. The model list is
 * stored as given, so changes to it appear only after the adapter is notified.
 */
package lalit.transline.employeetrackeradmin.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import lalit.transline.employeetrackeradmin.R;
import lalit.transline.employeetrackeradmin.model.TotalEmpModel;

public class TotalEmpAdapter extends RecyclerView.Adapter<TotalEmpAdapter.MyViewHolder> {
public List<TotalEmpModel> models;
public Context context;

    public TotalEmpAdapter(List<TotalEmpModel> models, Context context) {
        this.models = models;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        TotalEmpModel totalEmpModel = models.get(position);
        holder.bind(totalEmpModel);

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.total_emp_row, parent, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView empId, empName;

        /**
         * Looks up the name and id views once per holder, so binding a recycled row only replaces
         * their text.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            empName = itemView.findViewById(R.id.total_empname);
            empId = itemView.findViewById(R.id.total_empid);
        }

        public void bind(TotalEmpModel totalEmpModel) {
            empId.setText(totalEmpModel.getEmpID());
            empName.setText(totalEmpModel.getEmpName());
        }
    }
}
