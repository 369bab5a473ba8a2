/*
 * A RecyclerView adapter for leave requests, showing employee, leave type, days, reason, dates,
 * status and an optional half-day line. The filter string passed in decides whether each row shows
 * approve and decline buttons. Tapping either button shows a toast naming the action, the leave
 * type and the employee. The half-day line is shown only when the record's half-day text is not
 * empty.
 */
package lalit.transline.employeetrackeradmin.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import lalit.transline.employeetrackeradmin.R;
import lalit.transline.employeetrackeradmin.model.LeaveMode;

public class LeaveRecyViewAdapter extends RecyclerView.Adapter<LeaveRecyViewAdapter.MyHolder> {

    public ArrayList<LeaveMode> leaves;
    public Context context;
    /**
     * Compared without regard to case against "Approved Leaves" on every bind, so it must not be
     * null.
     */
    public String leaveStatusFilter;

    public LeaveRecyViewAdapter(ArrayList<LeaveMode> leaves, Context context, String leaveStatusFilter) {
        this.leaves = leaves;
        this.context = context;
        this.leaveStatusFilter=leaveStatusFilter;
    }

    @Override
    public int getItemCount() {
        return leaves.size();
    }



    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {

        //if leaveStatus is "Approved Leaves" then don't show approved and decline buttons
        if(leaveStatusFilter.equalsIgnoreCase("Approved Leaves")){
            holder.approveButton.setVisibility(View.GONE);
            holder.declineButton.setVisibility(View.GONE);
        }
        else {
            holder.approveButton.setVisibility(View.VISIBLE);
            holder.declineButton.setVisibility(View.VISIBLE);
        }

        holder.bind(leaves.get(position));

        // Both button listeners are replaced on each bind and read the record at the position
        // captured then.
        holder.approveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(context, "Clicked approve btn for: "+leaves.get(position).getLeaveType() +
                        " :: "+ leaves.get(position).getEmpName(), Toast.LENGTH_SHORT).show();

            }
        });

        holder.declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(context, "Clicked decline btn for: "+leaves.get(position).getLeaveType() +
                        " :: "+leaves.get(position).getEmpName(), Toast.LENGTH_SHORT).show();

            }
        });

    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(context).inflate(R.layout.rec_leave_row,parent,false);


        return new MyHolder(view);
    }

    public class MyHolder extends RecyclerView.ViewHolder{

        public TextView empNameView;
        public TextView empIdView;
        public TextView leaveTypeView;
        public TextView leaveDaysView;
        public TextView leaveReasonView;
        public TextView halfDayStatusView;
        public TextView toDateView;
        public TextView fromDateView;
        public TextView leaveStatusView;
        /**
         * The layout that wraps the half-day line; bind shows or hides it as a whole.
         */
        public LinearLayout recLinear;
        public Button approveButton;
        public Button declineButton;

        public MyHolder(View view){

            super(view);

            empNameView=view.findViewById(R.id.t_empname);
            empIdView=view.findViewById(R.id.t_empid);
            leaveTypeView=view.findViewById(R.id.t_leavetype);
            leaveDaysView=view.findViewById(R.id.t_leave_days);
            leaveReasonView=view.findViewById(R.id.t_leave_reason);
            halfDayStatusView=view.findViewById(R.id.t_half_day_stat);
            toDateView=view.findViewById(R.id.t_to_date);
            fromDateView=view.findViewById(R.id.t_from_date);
            leaveStatusView=view.findViewById(R.id.t_leave_status);
            recLinear=view.findViewById(R.id.rec_linear);
            approveButton=view.findViewById(R.id.approveBTN);
            declineButton=view.findViewById(R.id.declineBTN);


        }

        public void bind(LeaveMode leaveMode){

            empNameView.setText(leaveMode.getEmpName());
            empIdView.setText(leaveMode.getEmpId());
            leaveTypeView.setText(leaveMode.getLeaveType());
            leaveDaysView.setText(leaveMode.getLeaveDays());
            leaveReasonView.setText(leaveMode.getLeaveReason());

            // An empty half-day value hides the line; for example "" sets it GONE. The getter must
            // not return null, since equalsIgnoreCase is called on its result.
            if(!leaveMode.getLeaveHaldDay().equalsIgnoreCase("")){
                halfDayStatusView.setText(leaveMode.getLeaveHaldDay());
                recLinear.setVisibility(View.VISIBLE);
            }
            else {
                recLinear.setVisibility(View.GONE);
            }

            // The to-date view is filled before the from-date view; the order has no effect on the
            // result.
            toDateView.setText(leaveMode.getToDate());
            fromDateView.setText(leaveMode.getFromDate());
            leaveStatusView.setText(leaveMode.getLeaveStatus());
        }
    }
}
