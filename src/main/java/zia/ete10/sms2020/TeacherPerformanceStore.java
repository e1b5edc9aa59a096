/*
 * Shows the students of one class and course so the teacher can give each a performance, then
 * posts the whole sheet in one request. onCreate reads the course id, class id, class title and
 * course name from its intent, titles the action bar and wires the submit button. onStart loads
 * the sheet through refresh_list only while listItems is empty. On submit, the click handler
 * renews the date fields and serialises listItems with Gson. If no row in the adapter's list still
 * has a null performance, it calls request, whose getParams sends those date fields with the JSON.
 * A reply without an error closes the screen; any failure keeps it open with a toast.
 */
package zia.ete10.sms2020;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zia.ete10.sms2020.Config.ApiConfig;
import zia.ete10.sms2020.Adapter.PerformanceAdapter;
import zia.ete10.sms2020.Helper.SQLiteHandler;
import zia.ete10.sms2020.Helper.SessionManager;
import zia.ete10.sms2020.Helper.VolleyRequest;
import zia.ete10.sms2020.Model.PerformanceModel;

/**
 * PerformanceAdapter reports row choices through onPerformanceAdapterSelected, which this activity
 * must supply.
 */
public class TeacherPerformanceStore extends AppCompatActivity implements PerformanceAdapter.PerformanceAdapterListner {

    /**
     * Set to the latest instance in onCreate; onDestroy clears it only while it still points at
     * that instance.
     */
    public static TeacherPerformanceStore teacherPerformanceStore;
    private static final String TAG = TeacherPerformanceStore.class.getSimpleName();

    private RecyclerView recyclerView;
    private PerformanceAdapter performanceAdapter;
    private RecyclerView.Adapter adapter;
    private SearchView searchView;
    /**
     * Shared by loading and submitting; showDialog and hideDialog guard its state on the submit
     * path.
     */
    ProgressDialog progressDialog;
    /**
     * Handed to PerformanceAdapter at construction and refilled in place by refresh_list; this
     * list is what Gson turns into the posted data.
     */
    List<PerformanceModel> listItems;

    private SQLiteHandler db;
    private SessionManager session;

    /**
     * All four come from the launching intent; class_name and course_name are used only for the
     * title.
     */
    String class_name, class_id, course_id, course_name;
    Button btnSubmit;

    /**
     * The date, month and year are formatted again on every submit click, so a screen left open
     * past midnight sends the day of the submit. MMM gives the short month name in the device's
     * default locale.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat month = new SimpleDateFormat("MMM");
    SimpleDateFormat year = new SimpleDateFormat("yyyy");
    /**
     * Filled when the activity object is built, then replaced on each submit click before
     * getParams reads them.
     */
    String currentDateandTime = sdf.format(new Date());
    String currentMonth = month.format(new Date());
    String currentYear = year.format(new Date());

    /**
     * Reset to false at the start of each click, so an earlier failed check does not block a later
     * submit.
     */
    Boolean Error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_performance_store);

        // These keys match the extras TeacherPerformanceCourse puts; course_class carries the
        // class id. getExtras() is null when the intent has no extras.
        course_id = getIntent().getExtras().getString("course_id");
        class_id = getIntent().getExtras().getString("course_class");
        class_name = getIntent().getExtras().getString("course_class_title");
        course_name = getIntent().getExtras().getString("course_name");

        // getSupportActionBar() returns null when the theme has no action bar. A class titled Ten
        // with the course Math gives "Class: Ten, Course: Math".
        getSupportActionBar().setTitle("Class: "+class_name+", Course: "+course_name);

        db = new SQLiteHandler(getApplicationContext());
        session = new SessionManager(getApplicationContext());

        listItems = new ArrayList<>();

        // The adapter gets listItems itself, so rows added by refresh_list are the ones it shows.
        performanceAdapter = new PerformanceAdapter(listItems, this, this);

        recyclerView = findViewById(R.id.list_performance);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        progressDialog = new ProgressDialog(this);

        // Published only after the views and list above exist.
        teacherPerformanceStore = this;

        btnSubmit = findViewById(R.id.buttonPerformanceSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Error = false;
                currentDateandTime = sdf.format(new Date());
                currentMonth = month.format(new Date());
                currentYear = year.format(new Date());
                // Serialised before the check runs, and simply dropped when a row fails it. An
                // empty list yields "[]".
                String jsonData = new Gson().toJson(listItems);

                // every student needs a performance before submitting
                for(int i=0;i < performanceAdapter.listItems.size();i++){
                    // The check walks the adapter's own listItems, not this activity's field, and
                    // only tests for null.
                    if(performanceAdapter.listItems.get(i).getPerformance() == null){
                        Toast.makeText(TeacherPerformanceStore.this, "Check performance at roll:"+performanceAdapter.listItems.get(i).getRoll(), Toast.LENGTH_LONG).show();
                        Error = true;
                        // Stopping at the first gap means each click names only the lowest-index
                        // row whose performance is missing.
                        break;
                    }
                }
                // With an empty sheet the loop never runs, so the check passes and an empty data
                // array is posted.
                if(!Error)
                    request(course_id, jsonData);
            }
        });
    }

    @Override
    protected void onStart() {
        // Loads only while the sheet is empty, so choices made before the screen was stopped are
        // kept; the refresh item still reloads it.
        if (listItems.isEmpty())
            refresh_list(class_id,course_id);
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a dialog that is still showing at teardown from outliving the
        // window.
        progressDialog.dismiss();
        if (teacherPerformanceStore == this)
            teacherPerformanceStore = null;
        super.onDestroy();
    }

    /**
     * Requests the students of one class and course; with class 7 and course 12, the URL is the
     * base followed by 7/12. Each row is built with null as its last constructor argument.
     */
    public void refresh_list(final String class_id, final String course_id) {
        // Clearing first means that a reload from the refresh item discards every choice made on
        // the sheet.
        listItems.clear();
        recyclerView.setAdapter(performanceAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        progressDialog.setMessage("Loading");

        progressDialog.show();
        StringRequest postRequest = new StringRequest(Request.Method.GET, ApiConfig.URL_TEACHER_PERFORMANCE_ALLSUDENTS + class_id +"/"+ course_id,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            progressDialog.hide();
                            // Rows from an earlier load still in flight are dropped, not doubled.
                            listItems.clear();
                            JSONObject jsonObject = new JSONObject(response);
                            // This endpoint's array sits under "Data" with a capital D; JSONObject
                            // keys are case-sensitive, so "data" would throw.
                            JSONArray jsonArray = jsonObject.getJSONArray("Data");

                            Log.d(TAG, String.valueOf(jsonObject));

                            int count = jsonArray.length();
                            // An empty array only raises a toast. The sheet stays empty, so
                            // onStart requests it again on the next start.
                            if (count < 1) {
                                Toast.makeText(TeacherPerformanceStore.this, "No data Found", Toast.LENGTH_LONG).show();
                            }

                            for (int i = 0; i < count; i++) {
                                JSONObject jo = jsonArray.getJSONObject(i);
                                // A missing id, name, roll, class_id, course_id or status throws
                                // JSONException and ends the loop, leaving earlier rows in place.
                                PerformanceModel performanceModel = new PerformanceModel(jo.getString("id"), jo.getString("name"), jo.getString("roll"), jo.getString("class_id"), jo.getString("course_id"), jo.getString("status"),null);
                                listItems.add(performanceModel);
                                // Re-setting the adapter after each add forces a rebind; the last
                                // pass shows every row.
                                recyclerView.setAdapter(performanceAdapter);
                            }
                        } catch (JSONException e) {
                            // Rows added before the bad entry stay in the list.
                            e.printStackTrace();
                            Toast.makeText(TeacherPerformanceStore.this, "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.hide();
                        Toast.makeText(TeacherPerformanceStore.this, "Failed", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            // Each request reads the token from the local user table and sends it as a bearer
            // header, asking for a JSON reply.
            @Override
            public Map getHeaders() throws AuthFailureError {
                SQLiteHandler db = new SQLiteHandler(getApplicationContext());
                HashMap<String, String> user = db.getUserDetails();
                String token = user.get("token");

                Map params = new HashMap();
                params.put("Accept", "application/json");
                params.put("Authorization", "Bearer " + token);
                return params;
            }
        };
        // Caching is off, so a reload always asks the server.
        postRequest.setShouldCache(false);
        VolleyRequest.getInstance(TeacherPerformanceStore.this).addToRequestQueue(postRequest);
    }

    @Override
    public void onPerformanceAdapterSelected(PerformanceModel performanceModel) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Unlike the course and class screens, no search menu is inflated here, so the list cannot
        // be filtered.
        getMenuInflater().inflate(R.menu.refresh, menu);
        getMenuInflater().inflate(R.menu.tool_bar, menu);

        return true;
    }

    /**
     * Settings, About and Dev info only show a toast; refresh reloads the sheet and drops any
     * choices already entered.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_settings:
                Toast.makeText(getApplicationContext(), "Sittings", Toast.LENGTH_LONG).show();
                return true;

            case R.id.action_about:
                Toast.makeText(getApplicationContext(), "About", Toast.LENGTH_LONG).show();
                return true;

            case R.id.action_devinfo:
                Toast.makeText(getApplicationContext(), "Dev info", Toast.LENGTH_LONG).show();
                return true;

            case R.id.action_logout:
                logoutUser();
                return true;

            case R.id.refresh:
                refresh_list(class_id,course_id);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Clears the login flag and the stored user, opens LoginActivity and finishes only this
     * activity.
     */
    void logoutUser() {
        session.setLogin(false);
        db.deleteUsers();

        // Launching the login activity
        Intent intent = new Intent(TeacherPerformanceStore.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Posts the sheet as form parameters built by getParams. The reply must be JSON with a boolean
     * error field. When it is false, the Performance string is shown and the screen finishes; when
     * it is true, the message field is shown and the sheet stays open.
     */
    private void request(final String course_id, final String data) {

        progressDialog.setMessage("Taking performance");
        // showDialog skips show() when the dialog is already up.
        showDialog();

        StringRequest strReq = new StringRequest(Request.Method.POST, ApiConfig.URL_TEACHER_PERFORMANCE_STORE, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "Login Response: " + response);
                // Dismissed before parsing, so the dialog goes away whether or not the reply is
                // valid JSON.
                hideDialog();

                try {
                    JSONObject jObj = new JSONObject(response);
                    Log.e(TAG, "Login Error: " + jObj);
                    // getBoolean throws JSONException when error is absent or not boolean-like,
                    // which lands in the catch with a toast.
                    boolean error = jObj.getBoolean("error");

                    // Check for error node in json
                    if (!error) {

                        String performance = jObj.getString("Performance");
                        Toast.makeText(TeacherPerformanceStore.this, performance, Toast.LENGTH_LONG).show();
                        // Finishing returns to the screen that started this one; when that is
                        // TeacherPerformanceCourse, its onStart fetches the course list again.
                        finish();

                    } else {

                        // Server reported an error. Get the error message
                        String errorMsg = jObj.getString("message");
                        Toast.makeText(TeacherPerformanceStore.this, errorMsg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(TeacherPerformanceStore.this, "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Login Error: " + error.getMessage());

                Toast.makeText(TeacherPerformanceStore.this, error.getMessage(), Toast.LENGTH_LONG).show();
                hideDialog();
            }
        }) {
            // Sends the same bearer header as the loading request, read from the local user table
            // when the request is sent.
            @Override
            public Map getHeaders() throws AuthFailureError {
                SQLiteHandler db = new SQLiteHandler (TeacherPerformanceStore.this);
                HashMap<String, String> user = db.getUserDetails();
                String token = user.get("token");

                Map params = new HashMap();
                params.put("Accept", "application/json");
                params.put("Authorization", "Bearer " + token);
                return params;
            }

            // Volley reads these when it builds the form-encoded POST body; by then the click that
            // led here has already renewed the date fields.
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to the performance url
                Map<String, String> params = new HashMap<String, String>();
                params.put("course_id", course_id);
                params.put("month", currentMonth);
                params.put("year", currentYear);
                params.put("date", currentDateandTime);
                // data holds the Gson JSON of the whole sheet as a single form value.
                params.put("data", data);

                return params;
            }

        };
        // Caching is off, so the submit is never answered from a stored reply.
        strReq.setShouldCache(false);
        VolleyRequest.getInstance(this).addToRequestQueue(strReq);
    }

    /**
     * Guarded so repeated calls never stack a second show; hideDialog below likewise skips
     * dismissing a dialog that is already closed.
     */
    private void showDialog() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    private void hideDialog() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
