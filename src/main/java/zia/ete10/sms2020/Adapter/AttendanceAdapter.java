/*
 * Binds a list of attendance models to rows of the attendance_list layout, one row per model in
 * list order. Each bind fills the three text views from the model and ties the row's check box to
 * that model, so ticking a box changes that model's checked flag. The caller reads the marks back
 * from the same list it passed in.
 */
package zia.ete10.sms2020.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import zia.ete10.sms2020.Model.AttendanceModel;
import zia.ete10.sms2020.R;

/**
 * Adapter for the attendance sheet. Each row shows name, roll and previous attendance, and its
 * check box marks the student present in the row's model.
 */
public class AttendanceAdapter extends RecyclerView.Adapter<AttendanceAdapter.ViewHolder> {
    /**
     * This is the caller's own list, not a copy. After changing it, the caller must call a notify
     * method, because getItemCount reads its size directly.
     */
    public List<AttendanceModel> listItems;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name, roll, previous;
        public CheckBox present;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.textViewAttendanceStudentName);
            roll = view.findViewById(R.id.textViewAttendanceStudentRoll);
            previous = view.findViewById(R.id.textViewAttendanceStudentPreviousStatus);
            present = view.findViewById(R.id.checkBoxAttendancePresent);
        }
    }

    public AttendanceAdapter(List<AttendanceModel> listItems) {
        this.listItems = listItems;
    }

    @Override
    public AttendanceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.attendance_list, parent, false);
        return new AttendanceAdapter.ViewHolder(listView);
    }

    @Override
    public void onBindViewHolder(AttendanceAdapter.ViewHolder holder, int position) {
        // The model is captured as final so the listener set below writes to the model for this
        // bind; a recycled row gets a new listener on its next bind.
        final AttendanceModel model = listItems.get(position);
        holder.name.setText(model.getName());
        holder.roll.setText(model.getRoll());
        holder.previous.setText(model.getPreviousAttendance());
        // The listener is cleared first, so setting a recycled row's box does not write into the
        // model it showed before.
        holder.present.setOnCheckedChangeListener(null);
        // The box state always comes from the model, so a recycled row never shows a tick left
        // from another student.
        holder.present.setChecked(model.getChecked());
        holder.present.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                model.setChecked(isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }
}
