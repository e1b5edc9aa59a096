/*
 * Shows course titles in a RecyclerView, narrows them by a case-insensitive substring of the
 * title, and passes a tapped course to a listener. Two lists are held: the filter always searches
 * the full list and replaces the shown list with its result. Binding, the item count and click
 * handling all index the shown list, so they stay in step after each filter. Until a filter runs,
 * both fields refer to the same list object.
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

import zia.ete10.sms2020.Model.CourseModel;
import zia.ete10.sms2020.R;

public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.ViewHolder> implements Filterable {
    /**
     * Full course list; each search starts from it, so one filter never narrows the next.
     */
    private List<CourseModel> listItems;
    /**
     * Courses currently shown; starts as the very same list as listItems and is replaced wholesale
     * by each filter result.
     */
    private List<CourseModel> listItemsFiltered;
    private CourseAdapterListner listner;
    private Context context;

    private ProgressDialog dialog;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public Button btn;
        public CardView card_view;

        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.textViewCourseTitle);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns NO_POSITION while a row is being removed or its
                    // data awaits layout; skipping that case avoids an out-of-range get on the
                    // shown list.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION)
                        listner.onCourseAdapterSelected(listItemsFiltered.get(position));
                }
            });
        }
    }

    public CourseAdapter(List<CourseModel> listItems, Context context, CourseAdapterListner listner) {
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
                List<CourseModel> matches;
                // An empty keyword hands back the full list itself, not a copy, so every course
                // shows again.
                if (keyword.toString().isEmpty())
                    matches = listItems;
                else {
                    List<CourseModel> filter_item = new ArrayList<>();
                    for (CourseModel item : listItems) {
                        // Title and keyword are compared in upper case and again in lower case;
                        // e.g. keyword "mat" becomes "MAT", which occurs in "MATHEMATICS", so
                        // "Mathematics" matches.
                        if (item.getTitle().toUpperCase().contains(keyword.toString().toUpperCase()) || item.getTitle().toLowerCase().contains(keyword.toString().toLowerCase())) {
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
                // The cast needs the result to be an ArrayList; for an empty keyword that is
                // listItems exactly as passed in. notifyDataSetChanged rebinds every row, since
                // filtering can shift any position.
                listItemsFiltered = (ArrayList<CourseModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public CourseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.course_list, parent, false);
        return new CourseAdapter.ViewHolder(listView);
    }

    @Override
    public void onBindViewHolder(CourseAdapter.ViewHolder holder, int position) {

        CourseModel model = listItemsFiltered.get(position);
        holder.title.setText(model.getTitle());

    }

    @Override
    public int getItemCount() {

        // Counting the shown list keeps every position RecyclerView hands out valid for
        // onBindViewHolder and the click handler.
        return listItemsFiltered.size();
    }

    /**
     * Implemented by the hosting screen; receives the model under the tapped row.
     */
    public interface CourseAdapterListner {
        void onCourseAdapterSelected(CourseModel model);
    }
}
