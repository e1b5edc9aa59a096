/*
 * Lists exams with their title and year in a RecyclerView, filters them by a case-insensitive
 * keyword found in either field, and passes a tapped exam to a listener. The full list and the
 * shown list are held separately: the filter always reads the full list and swaps in its matches
 * as the shown list. Binding, the item count and clicks all index the shown list, so positions
 * agree after each filter. Before any filtering both fields refer to the same list.
 */
package zia.ete10.sms2020.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import zia.ete10.sms2020.Model.ExamModel;
import zia.ete10.sms2020.R;

public class ExamAdapter extends RecyclerView.Adapter<ExamAdapter.ViewHolder> implements Filterable {
    /**
     * Full exam list; every search begins from it, so narrowing is never cumulative.
     */
    private List<ExamModel> listItems;
    /**
     * Exams currently displayed; initially the same list object as listItems, later whatever the
     * last filter produced.
     */
    private List<ExamModel> listItemsFiltered;
    private ExamAdapterListner listner;
    private Context context;

    private ProgressDialog dialog;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView exam_title;
        public TextView exam_year;
        public CardView card_view;

        public ViewHolder(View view) {
            super(view);
            exam_title = view.findViewById(R.id.textViewExamTitle);
            exam_year = view.findViewById(R.id.textViewExamYear);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION means the row is leaving or awaiting layout; ignoring the tap
                    // prevents indexing the shown list out of range.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION)
                        listner.onExamAdapterSelected(listItemsFiltered.get(position));
                }
            });
        }
    }

    public ExamAdapter(List<ExamModel> listItems, Context context, ExamAdapterListner listner) {
        this.listItems = listItems;
        this.listner = listner;
        this.context = context;
        this.listItemsFiltered = listItems;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence keyword) {
                // Matches are built on the filter's worker thread; the shown list changes only in
                // publishResults, on the main thread.
                List<ExamModel> matches;
                // An empty keyword returns the full list itself, restoring all exams.
                if (keyword.toString().isEmpty())
                    matches = listItems;
                else {
                    List<ExamModel> filter_item = new ArrayList<>();
                    for (ExamModel item : listItems) {
                        // Only lower case is compared here, against both fields; e.g. keyword
                        // "Fin" becomes "fin", found in "final exam", so a title "Final Exam"
                        // matches even when the year does not.
                        if (item.getExam_title().toLowerCase().contains(keyword.toString().toLowerCase()) || item.getExam_year().toLowerCase().contains(keyword.toString().toLowerCase())) {
                            filter_item.add(item);
                        }
                    }
                    matches = filter_item;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = matches;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence keyword, FilterResults filterResults) {
                // The cast requires an ArrayList; with an empty keyword that is listItems as
                // supplied. Every row is then rebound because positions may all have changed.
                listItemsFiltered = (ArrayList<ExamModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public ExamAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.exam_list, parent, false);
        return new ExamAdapter.ViewHolder(listView);
    }

    @Override
    public void onBindViewHolder(ExamAdapter.ViewHolder holder, int position) {

        ExamModel model = listItemsFiltered.get(position);
        holder.exam_title.setText(model.getExam_title());
        // Both texts are set on each bind, so a reused holder never keeps the previous exam's
        // title or year.
        holder.exam_year.setText(model.getExam_year());

    }

    @Override
    public int getItemCount() {

        // Sized from the shown list so that positions stay valid for binding and clicks.
        return listItemsFiltered.size();
    }

    /**
     * Implemented by the hosting screen; receives the model under the tapped row.
     */
    public interface ExamAdapterListner {
        void onExamAdapterSelected(ExamModel model);
    }
}
