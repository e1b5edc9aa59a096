/*
 * Shows ClassModel titles as RecyclerView rows and narrows them with a text search. The adapter
 * keeps the full list and the shown list. getFilter builds a match list on a worker thread, and
 * publishResults then swaps the shown list and redraws. Binding, the row count and row clicks all
 * read the shown list, so a position always refers to what is on screen. Until a filter publishes,
 * both fields refer to the list given to the constructor.
 */
package zia.ete10.sms2020.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import zia.ete10.sms2020.Model.ClassModel;
import zia.ete10.sms2020.R;

/**
 * Adapter for class rows: shows each class title, filters by title, and reports the clicked
 * class through the listener.
 */
public class ClassAdapter extends RecyclerView.Adapter<ClassAdapter.ViewHolder> implements Filterable {
    /**
     * The full list that every filter pass searches; it is never reassigned after construction.
     */
    private List<ClassModel> listItems;
    /**
     * The list currently shown. Adapter positions index into this list, not into listItems.
     */
    private List<ClassModel> listItemsFiltered;
    private ClassAdapterListner listner;
    private Context context;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.textViewClassTitle);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition gives NO_POSITION while the data has changed and layout
                    // has not caught up; such clicks are dropped. After a search, tapping row 0
                    // reports the first match, not the first class.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION)
                        listner.onClassAdapterSelected(listItemsFiltered.get(position));
                }
            });
        }
    }

    public ClassAdapter(List<ClassModel> listItems, Context context, ClassAdapterListner listner) {
        this.listItems = listItems;
        this.listner = listner;
        this.context = context;
        // Both fields start as the same list, so getItemCount equals listItems.size() until a
        // filter result is published.
        this.listItemsFiltered = listItems;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence keyword) {
                // Matches are built on the filter's worker thread; the shown list changes only in
                // publishResults, on the main thread.
                List<ClassModel> matches;
                // An empty keyword yields listItems itself rather than a copy, since contains("")
                // would match every title anyway.
                if (keyword.toString().isEmpty())
                    matches = listItems;
                else {
                    List<ClassModel> filter_item = new ArrayList<>();
                    for (ClassModel item : listItems) {
                        // Case-insensitive substring match on the title. For example, "one"
                        // matches "Class One".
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
                listItemsFiltered = (ArrayList<ClassModel>) filterResults.values;
                // The match list can differ anywhere from the old one, so every row is rebound.
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public ClassAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.class_list, parent, false);
        return new ClassAdapter.ViewHolder(listView);
    }

    @Override
    public void onBindViewHolder(ClassAdapter.ViewHolder holder, int position) {

        ClassModel model = listItemsFiltered.get(position);
        holder.title.setText(model.getTitle());

    }

    @Override
    public int getItemCount() {

        // The count follows the filtered list. For example, 5 classes of which 2 contain "one"
        // give 2 rows.
        return listItemsFiltered.size();
    }

    public interface ClassAdapterListner {
        void onClassAdapterSelected(ClassModel model);
    }
}
