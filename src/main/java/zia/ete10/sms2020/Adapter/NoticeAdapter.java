/*
 * Shows notice titles in a RecyclerView, filters them by a case-insensitive substring of the
 * title, and passes a tapped notice, together with its card view, to a listener. The filter always
 * reads the full list and replaces the shown list, which binding, counting and clicks all index. A
 * private request method posts form fields to the notice endpoint through the shared Volley queue
 * with a bearer token from local storage, showing a progress dialog until either response path
 * runs and reporting the outcome in a toast. The constructor creates the database helper and the
 * dialog from the given context.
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
import zia.ete10.sms2020.Model.NoticeModel;
import zia.ete10.sms2020.R;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.ViewHolder> implements Filterable {
    /**
     * Log tag; the class's simple name, so log lines can be filtered per adapter.
     */
    private static final String TAG = NoticeAdapter.class.getSimpleName();

    /**
     * Full notice list; each search starts from it.
     */
    private List<NoticeModel> listItems;
    /**
     * Notices currently shown; begins as the same list as listItems and is replaced by each filter
     * result.
     */
    private List<NoticeModel> listItemsFiltered;
    private NoticeAdapterListner listner;
    private Context context;

    private SQLiteHandler db;
    private ProgressDialog pDialog;

    /**
     * The pattern yields a four-digit year, two-digit month and two-digit day; currentDateandTime
     * is formatted once when the adapter is created and keeps that day afterwards.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    String currentDateandTime = sdf.format(new Date());

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public CardView card_view;

        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.textViewNoticeTitle);
            // The card is looked up once here so each tap can hand it to the listener without
            // another search.
            card_view = view.findViewById(R.id.notice_card_view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps during removal or pending layout give NO_POSITION and are ignored,
                    // preventing an out-of-range get.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION)
                        listner.onNoticeAdapterSelected(card_view, listItemsFiltered.get(position));
                }
            });
        }
    }

    public NoticeAdapter(List<NoticeModel> listItems, Context context, NoticeAdapterListner listner) {
        this.listItems = listItems;
        this.listner = listner;
        this.context = context;
        this.listItemsFiltered = listItems;

        db = new SQLiteHandler(context);
        // One dialog per adapter, created with the given context, which therefore must be able to
        // show dialogs.
        pDialog = new ProgressDialog(context);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence keyword) {
                // Matches are built on the filter's worker thread; the shown list changes only in
                // publishResults, on the main thread.
                List<NoticeModel> matches;
                // An empty keyword returns the full list itself, so every notice is shown again.
                if (keyword.toString().isEmpty())
                    matches = listItems;
                else {
                    List<NoticeModel> filter_item = new ArrayList<>();
                    for (NoticeModel item : listItems) {
                        // Title and keyword are compared in upper and in lower case; e.g. "exam"
                        // becomes "EXAM", present in "EXAM SCHEDULE", so a title "Exam Schedule"
                        // matches.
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
                // The cast needs an ArrayList; for an empty keyword that is listItems as passed
                // in. All rows are rebound because positions can shift anywhere.
                listItemsFiltered = (ArrayList<NoticeModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public NoticeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notice_list, parent, false);
        return new NoticeAdapter.ViewHolder(listView);
    }

    @Override
    public void onBindViewHolder(NoticeAdapter.ViewHolder holder, int position) {

        NoticeModel model = listItemsFiltered.get(position);
        holder.title.setText(model.getTitle());
        model.getId();
    }

    @Override
    public int getItemCount() {

        // Sized from the shown list so binding and clicks stay in range.
        return listItemsFiltered.size();
    }

    /**
     * Sends four form fields in a POST and blocks the screen with the progress dialog; the dialog
     * is dismissed on both the success and the error path.
     */
    private void request(final String studentId, final String classId, final String date, final String status) {
        pDialog.setMessage("Taking attendance");
        showDialog();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                "http://school.example/public/api/backend/notice/", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "Login Response: " + response);

                // Dismissed before parsing so the dialog closes even when the body is not valid
                // JSON.
                hideDialog();
                try {
                    JSONObject jObj = new JSONObject(response);
                    // A missing or non-boolean "error" key throws JSONException, which ends in the
                    // catch toast below.
                    boolean error = jObj.getBoolean("error");

                    if (!error) {
                        // On success the toast text comes from the "Attendance" key; if it is
                        // absent the catch shows a JSON error instead.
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
                // Network failures and error HTTP statuses arrive here rather than in onResponse.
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

                // Headers are rebuilt on each call, so the token is read from local user details
                // under "token" at send time, not when the request was created.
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
                // For a POST, Volley sends these as the form-encoded request body.
                Map<String, String> params = new HashMap<String, String>();
                params.put("student_id", studentId);
                params.put("class_id", classId);
                params.put("date", date);
                params.put("status", status);

                return params;
            }

        };
        // Keeps Volley from storing or reusing a cached response, so each submission reaches the
        // server.
        strReq.setShouldCache(false);
        // Adding request to request queue
        VolleyRequest.getInstance(context).addToRequestQueue(strReq);
    }

    private void showDialog() {
        // The isShowing check stops a repeated call from showing the same dialog twice.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        // Dismisses only a visible dialog, so either response path may call this.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Implemented by the hosting screen; receives the tapped row's card view and its model.
     */
    public interface NoticeAdapterListner {
        void onNoticeAdapterSelected(CardView card_view, NoticeModel model);
    }
}
