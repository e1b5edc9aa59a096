/*
 * Lists students in a RecyclerView by name and roll, and narrows the list by a typed query.
 * listItems keeps all students, while listItemsFiltered is what getItemCount, onBindViewHolder and
 * row clicks read. The Filter from getFilter computes matches from the full list, and
 * publishResults installs them and redraws. A tap on a bound row passes that row's StudentModel to
 * the listener given to the constructor.
 */
package zia.ete10.sms2020.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import zia.ete10.sms2020.Model.StudentModel;
import zia.ete10.sms2020.R;

public class StudentAdapter extends RecyclerView.Adapter<StudentAdapter.ViewHolder> implements Filterable {
    /**
     * All students; each query is tested against this list, so typing a new query never depends on
     * the previous result.
     */
    private List<StudentModel> listItems;
    /**
     * Students on screen; it starts as the same object as listItems and is only ever replaced
     * whole.
     */
    private List<StudentModel> listItemsFiltered;
    private ProgressDialog dialog;
    private Context context;
    private StudentAdapter.StudentAdapterListner listner;

    public StudentAdapter(List<StudentModel> listItems, Context context, StudentAdapterListner listner) {
        this.listItems = listItems;
        this.listner = listner;
        this.context = context;
        this.listItemsFiltered = listItems;
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Matches are built on the filter's worker thread; the shown list changes only in
                // publishResults, on the main thread.
                List<StudentModel> matches;
                String charString = charSequence.toString();
                // An empty query republishes the full list object, restoring every student.
                if (charString.isEmpty()) {
                    matches = listItems;
                } else {
                    List<StudentModel> filteredList = new ArrayList<>();
                    for (StudentModel row : listItems) {

                        // Case-insensitive substring match on name or roll. For example, query
                        // "12" keeps roll "1012", since "1012" contains "12". A row matching both
                        // fields is added once.
                        if (row.getName().toUpperCase().contains(charSequence.toString().toUpperCase()) ||
                                row.getRoll().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            filteredList.add(row);
                        }
                    }


                    matches = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = matches;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The shown list is set before notifyDataSetChanged so that the rebinding it
                // causes reads the new matches.
                listItemsFiltered = (ArrayList<StudentModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The row layout is inflated against the parent for its layout params but not attached,
        // leaving that to RecyclerView.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.student_list, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        // The position refers to the filtered list, not to listItems.
        StudentModel listItem = listItemsFiltered.get(i);

        viewHolder.name.setText(listItem.getName());
        viewHolder.roll.setText(listItem.getRoll());

    }

    @Override
    public int getItemCount() {
        return listItemsFiltered.size();
    }


    /**
     * Receives the StudentModel behind a tapped row.
     */
    public interface StudentAdapterListner {
        void onStudentAdapterSelected(StudentModel model);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name, roll;
        public Button btn;
        public CardView card_view;

        public ViewHolder(View view) {
            super(view);
            this.name = view.findViewById(R.id.textViewStudentName);
            this.roll = view.findViewById(R.id.textViewStudentRoll);

            // The position is looked up on each tap because recycling moves this holder between
            // rows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The NO_POSITION guard drops taps on a holder whose data is pending an
                    // update, instead of indexing with -1.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION)
                        listner.onStudentAdapterSelected(listItemsFiltered.get(position));
                }
            });

        }
    }

}
