/*
 * Shows a list of exam results in a RecyclerView and narrows it by a typed query. listItems keeps
 * every result, while listItemsFiltered holds the rows on screen. getItemCount, onBindViewHolder
 * and row clicks all read listItemsFiltered, so they agree on what position i means. The Filter
 * returned by getFilter builds a match list from listItems, and publishResults swaps it in and
 * redraws. Tapping a bound row hands that row's ResultModel to the listener given to the
 * constructor.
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

import zia.ete10.sms2020.Model.ResultModel;
import zia.ete10.sms2020.R;

public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ViewHolder> implements Filterable {
    /**
     * Full result list; every query is matched against it, so each search starts from all results
     * rather than narrowing the previous match.
     */
    private List<ResultModel> listItems;
    /**
     * Rows currently shown; it is replaced by publishResults, not edited in place.
     */
    private List<ResultModel> listItemsFiltered;
    private ProgressDialog dialog;
    private Context context;
    private ResultAdapter.ResultAdapterListner listner;

    /**
     * Both list fields point at the caller's list object until a non-empty query is published.
     */
    public ResultAdapter(List<ResultModel> listItems, Context context, ResultAdapterListner listner) {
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
                List<ResultModel> matches;
                String charString = charSequence.toString();
                // An empty query brings back the full list object itself, so clearing the search
                // shows every result again.
                if (charString.isEmpty()) {
                    matches = listItems;
                } else {
                    List<ResultModel> filteredList = new ArrayList<>();
                    for (ResultModel row : listItems) {

                        // Case-insensitive substring test on course title, exam title or exam
                        // year. For example, query "mid" keeps exam title "Midterm" because
                        // "midterm" contains "mid", and "phy" keeps course "Physics" because
                        // "PHYSICS" contains "PHY". Matches keep their order in listItems.
                        if (row.getCourse_title().toUpperCase().contains(charSequence.toString().toUpperCase()) ||
                                row.getExam_title().toLowerCase().contains(charSequence.toString().toLowerCase()) ||
                                row.getExam_year().toLowerCase().contains(charSequence.toString().toLowerCase())) {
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
                // The list is swapped before notifyDataSetChanged, so the count and bindings it
                // triggers read the new matches. Every visible row is rebound because no finer
                // change events are sent.
                listItemsFiltered = (ArrayList<ResultModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent is passed so the row layout's params apply, and attachToRoot is false because
        // RecyclerView attaches the row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.result_list, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // i indexes the filtered list, so after a search, position 0 is the first match, not the
        // first result.
        ResultModel listItem = listItemsFiltered.get(i);

        viewHolder.course_title.setText(listItem.getCourse_title());
        viewHolder.exam_title.setText(listItem.getExam_title());
        viewHolder.exam_year.setText(listItem.getExam_year());
        viewHolder.student_marks.setText(listItem.getStudent_marks());
        viewHolder.total_marks.setText(listItem.getTotal_marks());

    }

    @Override
    public int getItemCount() {
        return listItemsFiltered.size();
    }


    /**
     * Callback for row taps; it receives the ResultModel shown in the tapped row.
     */
    public interface ResultAdapterListner {
        void onResultAdapterSelected(ResultModel model);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView course_title, exam_title, exam_year, student_marks, total_marks;
        public Button btn;
        public CardView card_view;

        public ViewHolder(View view) {
            super(view);
            this.course_title = view.findViewById(R.id.textViewResultCourseTitle);
            this.exam_title = view.findViewById(R.id.textViewResultExamTitle);
            this.exam_year = view.findViewById(R.id.textViewResultExamYear);
            this.student_marks = view.findViewById(R.id.textViewResultMarks);
            this.total_marks = view.findViewById(R.id.textViewResultTotalMarks);


            // The listener is set once per holder, and the position is read at tap time, because a
            // recycled holder shows different rows over its life.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns NO_POSITION when the holder has no current item,
                    // such as between notifyDataSetChanged and the next layout pass. Skipping that
                    // case avoids calling get(-1).
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION)
                        listner.onResultAdapterSelected(listItemsFiltered.get(position));
                }
            });

        }
    }

}
