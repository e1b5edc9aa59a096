/*
 * Lists students with name, roll and previous performance, each row carrying a four-option radio
 * group for rating the student; choosing an option writes a label onto that student's model. Rows
 * are recycled, so bind restores the radio state from the model each time a row appears. A filter
 * narrows the shown list by a case-insensitive substring of the name, while bind reads from the
 * full list, so onBindViewHolder maps each shown position back to a full-list index. Shown and
 * full lists hold the same model objects, which lets a choice made on a filtered row persist. A
 * private request method posts one rating with a bearer token through the shared Volley queue.
 */
package zia.ete10.sms2020.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import zia.ete10.sms2020.Helper.SQLiteHandler;
import zia.ete10.sms2020.Helper.VolleyRequest;
import zia.ete10.sms2020.Model.PerformanceModel;
import zia.ete10.sms2020.R;

public class PerformanceAdapter extends RecyclerView.Adapter<PerformanceAdapter.ViewHolder> implements Filterable {
    /**
     * Log tag; the class's simple name.
     */
    private static final String TAG = PerformanceAdapter.class.getSimpleName();

    /**
     * Full student list; the filter searches it and bind reads it by index.
     */
    public List<PerformanceModel> listItems;
    /**
     * Students currently shown; starts as the same list as listItems and is replaced by each
     * filter result. Its entries are the same objects as in listItems.
     */
    private List<PerformanceModel> listItemsFiltered;
    private PerformanceAdapterListner listner;
    private Context context;

    private ProgressDialog dialog;

    private SQLiteHandler db;
    private ProgressDialog pDialog;

    /**
     * The pattern yields a four-digit year, two-digit month and two-digit day; currentDateandTime
     * is fixed when the adapter is created.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    String currentDateandTime = sdf.format(new Date());

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name, roll, previous;
        public CardView card_view;

        /**
         * Group holding the four options; clearCheck on it unchecks them all together.
         */
        RadioGroup radioPerformance;
        RadioButton radioPerformanceBad, radioPerformanceAverage, radioPerformanceGood, radioPerformanceVGood;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.textViewPerformanceStudentName);
            roll = view.findViewById(R.id.textViewPerformanceStudentRoll);
            previous = view.findViewById(R.id.textViewPerformanceStudentPreviousStatus);

            radioPerformance = view.findViewById(R.id.radioPerformance);
            radioPerformanceBad = view.findViewById(R.id.radioButtonPerformanceBad);
            radioPerformanceAverage = view.findViewById(R.id.radioButtonPerformanceAverage);
            radioPerformanceGood = view.findViewById(R.id.radioButtonPerformanceGood);
            radioPerformanceVGood = view.findViewById(R.id.radioButtonPerformanceVGood);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION appears while a row is removed or awaiting layout; such taps are
                    // ignored.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION)
                        listner.onPerformanceAdapterSelected(listItemsFiltered.get(position));
                }
            });

            // Each option stores its label on the model at this row; "bad", "average", "good" and
            // "very good" must match the strings bind compares, or a recycled row will not show
            // the stored choice.
            radioPerformanceBad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    radioPerformanceBad.setChecked(true);
                    int position = getAdapterPosition();
                    // The label is set through the shown list, on the same object bind later
                    // fetches from listItems.
                    if (position != RecyclerView.NO_POSITION)
                        listItemsFiltered.get(position).setPerformance("bad");
                }
            });
            radioPerformanceAverage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    radioPerformanceAverage.setChecked(true);
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION)
                        listItemsFiltered.get(position).setPerformance("average");
                }
            });
            radioPerformanceGood.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    radioPerformanceGood.setChecked(true);
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION)
                        listItemsFiltered.get(position).setPerformance("good");
                }
            });
            radioPerformanceVGood.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    radioPerformanceVGood.setChecked(true);
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION)
                        listItemsFiltered.get(position).setPerformance("very good");
                }
            });
        }

        /**
         * Takes an index into listItems, not the shown position, and sets the radio group and the
         * three texts from that model. Holders are reused, so each call must overwrite whatever
         * state a previous student left in the row.
         */
        void bind(int position) {
            // A model with no label clears the group so a reused row does not keep another
            // student's check; a label other than the four leaves the group as it was.
            if (listItems.get(position).getPerformance() != null) {
                if (listItems.get(position).getPerformance().equals("bad")) {
                    radioPerformanceBad.setChecked(true);
                } else if (listItems.get(position).getPerformance().equals("average")) {
                    radioPerformanceAverage.setChecked(true);
                } else if (listItems.get(position).getPerformance().equals("good")) {
                    radioPerformanceGood.setChecked(true);
                } else if (listItems.get(position).getPerformance().equals("very good")) {
                    radioPerformanceVGood.setChecked(true);
                }
            } else {
                radioPerformance.clearCheck();
            }
            name.setText(listItems.get(position).getName());
            roll.setText(listItems.get(position).getRoll());
            previous.setText(listItems.get(position).getPreviousPerformance());
        }
    }

    public PerformanceAdapter(List<PerformanceModel> listItems, Context context, PerformanceAdapterListner listner) {
        this.listItems = listItems;
        this.listner = listner;
        this.context = context;
        this.listItemsFiltered = listItems;

        // The database helper and the dialog are created once, from the context given here.
        db = new SQLiteHandler(context);
        pDialog = new ProgressDialog(context);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence keyword) {
                // Matches are built on the filter's worker thread; the shown list changes only in
                // publishResults, on the main thread.
                List<PerformanceModel> matches;
                // An empty keyword returns the full list itself, so every student is shown again.
                if (keyword.toString().isEmpty())
                    matches = listItems;
                else {
                    List<PerformanceModel> filter_item = new ArrayList<>();
                    for (PerformanceModel item : listItems) {
                        // Name and keyword are compared in upper and in lower case; e.g. "ali"
                        // becomes "ALI", found in "ALICE", so "Alice" matches.
                        if (item.getName().toUpperCase().contains(keyword.toString().toUpperCase()) || item.getName().toLowerCase().contains(keyword.toString().toLowerCase())) {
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
                // The cast needs an ArrayList; for an empty keyword that is listItems as supplied.
                // Every row is rebound because positions may all have shifted.
                listItemsFiltered = (ArrayList<PerformanceModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public PerformanceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.performance_list, parent, false);
        return new PerformanceAdapter.ViewHolder(listView);
    }

    @Override
    public void onBindViewHolder(final PerformanceAdapter.ViewHolder holder, int position) {

        // E.g. full list [A, B, C] filtered to [C]: position 0 gives C, indexOf(C) is 2, and bind
        // reads listItems.get(2). indexOf compares with equals, so among equal models the first
        // one's index is used.
        PerformanceModel model = listItemsFiltered.get(position);

        // bind() reads from the unfiltered list, so pass the model's index there
        holder.bind(listItems.indexOf(model));
    }

    @Override
    public int getItemCount() {

        // Sized from the shown list, matching the positions onBindViewHolder receives.
        return listItemsFiltered.size();
    }

    /**
     * Posts one student's rating as five form fields and shows the progress dialog until Volley
     * answers on either path.
     */
    private void request(final String studentId, final String classId, final String courseId, final String date, final String status) {
        pDialog.setMessage("Taking performance");
        showDialog();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                "http://school.example/public/api/backend/performance/takeperformance", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "Login Response: " + response);

                // Dismissed before parsing so the dialog closes even if the body is not valid
                // JSON.
                hideDialog();
                try {
                    JSONObject jObj = new JSONObject(response);
                    // A missing or non-boolean "error" key throws JSONException, handled by the
                    // catch toast.
                    boolean error = jObj.getBoolean("error");

                    if (!error) {
                        // The success text comes from the "Attendance" key; if absent, the catch
                        // shows a JSON error instead.
                        String message = jObj.getString("Attendance");
                        Toast.makeText(context, message,
                                Toast.LENGTH_SHORT).show();

                    } else {
                        // Get the error message
                        String errorMsg = jObj.getString("message");
                        Toast.makeText(context,
                                errorMsg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                    Toast.makeText(context, "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and error HTTP statuses arrive here instead of in onResponse.
                Log.e(TAG, "Login Error: " + error.getMessage());
                Toast.makeText(context,
                        error.getMessage(), Toast.LENGTH_LONG).show();
                hideDialog();
            }
        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map getHeaders() throws AuthFailureError {

                // Headers are rebuilt for each send, reading the token from local user details
                // under "token" at that moment.
                SQLiteHandler db;
                db = new SQLiteHandler(context);
                String token = db.getUserDetails().get("token");

                Map<String, String> headers = new HashMap<>();

                headers.put("Accept", "application/json");
                headers.put("Authorization", "Bearer " + token);

                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                // For a POST, Volley sends these as the form-encoded body; courseId is the field
                // the notice request lacks.
                Map<String, String> params = new HashMap<String, String>();
                params.put("student_id", studentId);
                params.put("class_id", classId);
                params.put("course_id", courseId);
                params.put("date", date);
                params.put("status", status);

                return params;
            }

        };
        // Keeps Volley from storing or reusing a cached response, so each rating reaches the
        // server.
        strReq.setShouldCache(false);
        // Adding request to request queue
        VolleyRequest.getInstance(context).addToRequestQueue(strReq);
    }

    private void showDialog() {
        // The isShowing check keeps a repeated call from showing the dialog twice.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        // Dismisses only a visible dialog, so both response paths can call it.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Implemented by the hosting screen; receives the model of a tapped row, separately from radio
     * clicks, which never reach it.
     */
    public interface PerformanceAdapterListner {
        void onPerformanceAdapterSelected(PerformanceModel model);
    }
}
