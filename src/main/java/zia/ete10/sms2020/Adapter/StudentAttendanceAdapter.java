/*
 * Shows monthly attendance records in a RecyclerView, with each row showing month, year, total
 * classes and total presents, and filters them by a typed query. listItems holds all records, and
 * listItemsFiltered holds the ones displayed. Counting, binding and click handling all use
 * listItemsFiltered, so a position always refers to the same record in each. getFilter's Filter
 * matches the query against the full list, and publishResults swaps in the result and redraws.
 * Tapping a bound row sends its StudentAttendanceModel to the listener given to the constructor.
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

import zia.ete10.sms2020.Model.StudentAttendanceModel;
import zia.ete10.sms2020.R;

public class StudentAttendanceAdapter extends RecyclerView.Adapter<StudentAttendanceAdapter.ViewHolder> implements Filterable {
    /**
     * Complete attendance list; it is the source for every query, so each new search ignores
     * earlier filtering.
     */
    private List<StudentAttendanceModel> listItems;
    /**
     * Records currently displayed; it is the same object as listItems until a non-empty query's
     * matches are published.
     */
    private List<StudentAttendanceModel> listItemsFiltered;
    private ProgressDialog dialog;
    private Context context;
    private StudentAttendanceAdapterListner listner;

    public StudentAttendanceAdapter(List<StudentAttendanceModel> listItems, Context context, StudentAttendanceAdapterListner listner) {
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
                List<StudentAttendanceModel> matches;
                String charString = charSequence.toString();
                // An empty query yields the complete list object, so clearing the search shows
                // every month again.
                if (charString.isEmpty()) {
                    matches = listItems;
                } else {
                    List<StudentAttendanceModel> filteredList = new ArrayList<>();
                    for (StudentAttendanceModel row : listItems) {

                        // Case-insensitive substring match on year or month. For example, "jan"
                        // keeps month "January" ("january" contains "jan"), and "20" keeps year
                        // "2020". Matches stay in their original order.
                        if (row.getYear().toUpperCase().contains(charSequence.toString().toUpperCase()) ||
                                row.getMonth().toLowerCase().contains(charSequence.toString().toLowerCase())) {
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
                // The filtered list is assigned first so that notifyDataSetChanged rebinds every
                // row from the new matches.
                listItemsFiltered = (ArrayList<StudentAttendanceModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The row is inflated with the parent for layout params, and attachToRoot is false since
        // RecyclerView adds the view.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.student_attendance_list, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // i is an index into the filtered records, matching the count that getItemCount reports.
        StudentAttendanceModel listItem = listItemsFiltered.get(i);

        viewHolder.month.setText(listItem.getMonth());
        viewHolder.year.setText(listItem.getYear());
        viewHolder.totalClass.setText(listItem.getTotalClass());
        viewHolder.totalPresents.setText(listItem.getTotalPresent());

    }

    @Override
    public int getItemCount() {
        return listItemsFiltered.size();
    }


    /**
     * Callback invoked with the attendance record of a tapped row.
     */
    public interface StudentAttendanceAdapterListner {
        void onStudentAttendanceAdapterSelected(StudentAttendanceModel model);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView month, year, totalClass, totalPresents;
        public Button btn;
        public CardView card_view;

        public ViewHolder(View view) {
            super(view);
            this.month = view.findViewById(R.id.textViewAttendanceMonth);
            this.year = view.findViewById(R.id.textViewAttendanceYear);
            this.totalClass = view.findViewById(R.id.textViewAttendanceTotalClass);
            this.totalPresents = view.findViewById(R.id.textViewAttendanceTotalPresent);

            // The position is read when tapped rather than captured when bound, because the holder
            // is reused for other records.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The NO_POSITION check skips taps while the holder has no current item, such
                    // as after notifyDataSetChanged and before layout, avoiding get(-1).
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION)
                        listner.onStudentAttendanceAdapterSelected(listItemsFiltered.get(position));
                }
            });

        }
    }

}
