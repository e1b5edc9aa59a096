/*
 * Displays monthly performance records in a RecyclerView, with each row binding month, year and
 * the good count, and narrows them by a typed query. listItems keeps every record, while
 * listItemsFiltered holds the displayed subset. getItemCount, onBindViewHolder and the row click
 * handler all index listItemsFiltered. getFilter's Filter builds matches from the full list, and
 * publishResults replaces the displayed list and redraws. A tap on a bound row delivers its
 * StudentPerformanceModel to the listener given to the constructor.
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

import zia.ete10.sms2020.Model.StudentPerformanceModel;
import zia.ete10.sms2020.R;

public class StudentPerformanceAdapter extends RecyclerView.Adapter<StudentPerformanceAdapter.ViewHolder> implements Filterable {
    /**
     * All performance records; every query filters this list afresh, so results never compound
     * across searches.
     */
    private List<StudentPerformanceModel> listItems;
    /**
     * Currently displayed records; it starts as the same object as listItems and is replaced whole
     * on each publish.
     */
    private List<StudentPerformanceModel> listItemsFiltered;
    private ProgressDialog dialog;
    private Context context;
    private StudentPerformanceAdapterListner listner;

    public StudentPerformanceAdapter(List<StudentPerformanceModel> listItems, Context context, StudentPerformanceAdapterListner listner) {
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
                List<StudentPerformanceModel> matches;
                String charString = charSequence.toString();
                // An empty query returns the full list object, so every record reappears.
                if (charString.isEmpty()) {
                    matches = listItems;
                } else {
                    List<StudentPerformanceModel> filteredList = new ArrayList<>();
                    for (StudentPerformanceModel row : listItems) {

                        // Case-insensitive substring match on year or month. For example, "mar"
                        // keeps "March" and "May" is dropped, while "21" keeps year "2021".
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
                // Assigning before notifyDataSetChanged ensures the full rebind and item count
                // read the new matches.
                listItemsFiltered = (ArrayList<StudentPerformanceModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent supplies layout params, and RecyclerView, not the inflater, attaches the row.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.student_performance_list, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // The bound record is taken from the filtered list, so rows follow the current search.
        StudentPerformanceModel listItem = listItemsFiltered.get(i);

        viewHolder.month.setText(listItem.getMonth());
        viewHolder.year.setText(listItem.getYear());
        viewHolder.totalGoods.setText(listItem.getTotalGood());

    }

    @Override
    public int getItemCount() {
        return listItemsFiltered.size();
    }


    /**
     * Receives the performance record of the row the user tapped.
     */
    public interface StudentPerformanceAdapterListner {
        void onStudentPerformanceAdapterSelected(StudentPerformanceModel model);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView month, year, totalClass, totalGoods;
        public Button btn;
        public CardView card_view;

        public ViewHolder(View view) {
            super(view);
            this.month = view.findViewById(R.id.textViewPerformanceMonth);
            this.year = view.findViewById(R.id.textViewPerformanceYear);
            this.totalGoods = view.findViewById(R.id.textViewPerformanceTotalGood);


            // The position is looked up at tap time because recycled holders display different
            // records over time.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION means the holder has no current item (e.g. pending a data set
                    // change), and skipping it avoids get(-1).
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION)
                        listner.onStudentPerformanceAdapterSelected(listItemsFiltered.get(position));
                }
            });

        }
    }

}
