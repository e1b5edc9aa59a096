/*
 * Fetches one class's students with their last attendance status, shows them as editable rows, and
 * posts the whole sheet back in one request. A GET fills listItems, which AttendanceAdapter
 * displays. The submit button serializes that same list with Gson and POSTs it with the class id
 * and the click-time date, month and year. Both requests go through the app's single Volley queue
 * with a bearer token taken from the locally stored user row. The progress dialog is shared by
 * both requests. A reply whose "error" is false closes the screen.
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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

import zia.ete10.sms2020.Adapter.AttendanceAdapter;
import zia.ete10.sms2020.Config.ApiConfig;
import zia.ete10.sms2020.Helper.SQLiteHandler;
import zia.ete10.sms2020.Helper.SessionManager;
import zia.ete10.sms2020.Helper.VolleyRequest;
import zia.ete10.sms2020.Model.AttendanceModel;

/**
 * The attendance sheet of one class: its students with their previous attendance and a check box
 * each for present, posted in one request. Needs the extras class_id and class_title.
 */
public class TeacherAttendanceStore extends AppCompatActivity {

    /**
     * Used only to tag the log line written when the attendance post fails.
     */
    private static final String TAG = TeacherAttendanceStore.class.getSimpleName();

    private RecyclerView recyclerView;
    private AttendanceAdapter attendanceAdapter;
    ProgressDialog progressDialog;
    /**
     * The adapter is built on this very list object, so it is cleared and refilled in place and
     * never reassigned; a new list would leave the adapter showing the old one. Its emptiness also
     * decides whether onStart loads.
     */
    List<AttendanceModel> listItems;

    private SQLiteHandler db;
    private SessionManager session;

    /**
     * Both come from the intent extras; class_id is used in the GET URL and again as a POST field.
     */
    String class_id, class_title;

    /**
     * Formatted in the device's default locale: sdf gives year-month-day with dashes, month gives
     * the short month name as text (not a number), and year gives four digits.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat month = new SimpleDateFormat("MMM");
    SimpleDateFormat year = new SimpleDateFormat("yyyy");
    /**
     * These start at construction time but are overwritten on each submit click, so the post
     * always carries the click-time values. AttendanceTest reads currentMonth to match the
     * guardian summary.
     */
    String currentDateandTime = sdf.format(new Date());
    String currentMonth = month.format(new Date());
    String currentYear = year.format(new Date());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_store);

        // Without extras, getExtras() returns null and this line throws. The screen therefore has
        // to be started with an intent carrying class_id and class_title, as TeacherClassActivity
        // does.
        class_id = getIntent().getExtras().getString("class_id");
        class_title = getIntent().getExtras().getString("class_title");
        getSupportActionBar().setTitle("Class: " + class_title);

        // Only the logout item uses these two.
        db = new SQLiteHandler(getApplicationContext());
        session = new SessionManager(getApplicationContext());

        listItems = new ArrayList<>();
        attendanceAdapter = new AttendanceAdapter(listItems);
        recyclerView = findViewById(R.id.list_attendance);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(attendanceAdapter);
        // A single dialog is shared by the load and the post; each request shows it and dismisses
        // it in its own callbacks.
        progressDialog = new ProgressDialog(this);

        Button btnSubmit = findViewById(R.id.buttonAttendanceSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dated at the click, so a sheet left open past midnight sends the day it is sent.
                currentDateandTime = sdf.format(new Date());
                currentMonth = month.format(new Date());
                currentYear = year.format(new Date());
                // The whole list is sent as one JSON array string in the "data" form field: every
                // row, checked or not. Gson's default settings leave out fields that hold null.
                request(new Gson().toJson(listItems));
            }
        });
    }

    @Override
    protected void onStart() {
        // Loads only while the sheet is empty, so boxes checked before the screen was stopped are
        // kept; the refresh item still reloads it.
        if (listItems.isEmpty())
            refresh_list(class_id);
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // A request still in flight leaves the dialog showing; dismissing it here takes it down
        // before the window goes.
        progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Two menus are inflated into one: the refresh item first, then the tool_bar items that
        // the switch below handles.
        getMenuInflater().inflate(R.menu.refresh, menu);
        getMenuInflater().inflate(R.menu.tool_bar, menu);
        return true;
    }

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

            // Clears the login flag and the stored user rows, which also removes the token
            // bearerHeaders reads. It then opens LoginActivity; finish() keeps Back from returning
            // to this sheet.
            case R.id.action_logout:
                session.setLogin(false);
                db.deleteUsers();
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                return true;

            case R.id.refresh:
                refresh_list(class_id);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Reloads the sheet, so the check boxes start empty again and the previous attendance is the
     * server's latest.
     */
    public void refresh_list(final String class_id) {
        // Notifying right away removes the old rows from the screen while the new ones load.
        listItems.clear();
        attendanceAdapter.notifyDataSetChanged();
        progressDialog.setMessage("Loading");
        progressDialog.show();

        // class_id is appended to the base URL with no separator.
        StringRequest getRequest = new StringRequest(Request.Method.GET, ApiConfig.URL_TEACHER_ATTENDANCE + class_id,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            // Rows from an earlier load still in flight are dropped, not doubled.
                            listItems.clear();
                            // Expects an object with a "Data" array. If the key, or any row field
                            // below, is missing, the code jumps to the catch and shows a toast.
                            JSONArray jsonArray = new JSONObject(response).getJSONArray("Data");
                            // An empty array only shows a toast; the list stays empty, so the next
                            // onStart loads again.
                            if (jsonArray.length() < 1) {
                                Toast.makeText(TeacherAttendanceStore.this, "No data Found", Toast.LENGTH_LONG).show();
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jo = jsonArray.getJSONObject(i);
                                // status is the previous attendance shown on the row. The last
                                // argument starts as null for each freshly loaded student.
                                listItems.add(new AttendanceModel(jo.getString("id"), jo.getString("name"), jo.getString("roll"), jo.getString("class_id"), jo.getString("status"), null));
                            }
                            attendanceAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(TeacherAttendanceStore.this, "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.hide();
                        // On failure the list stays empty, so returning to the screen (onStart) or
                        // tapping refresh tries again.
                        Toast.makeText(TeacherAttendanceStore.this, "Failed", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            public Map getHeaders() throws AuthFailureError {
                return bearerHeaders();
            }
        };
        // Caching is off, so a sheet reopened after a post reads the stored status from the
        // server, not an older cached reply.
        getRequest.setShouldCache(false);
        VolleyRequest.getInstance(this).addToRequestQueue(getRequest);
    }

    /**
     * Posts the serialized sheet as form fields. Volley calls getParams when it builds the body,
     * which is after the click has set the date fields.
     */
    private void request(final String data) {
        progressDialog.setMessage("Taking attendance");
        progressDialog.show();

        StringRequest strReq = new StringRequest(Request.Method.POST, ApiConfig.URL_TEACHER_ATTENDANCE_STORE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    JSONObject jObj = new JSONObject(response);
                    // The server's message is shown whatever the outcome.
                    Toast.makeText(TeacherAttendanceStore.this, jObj.getString("message"), Toast.LENGTH_LONG).show();
                    // The screen closes only when "error" is false. Otherwise it stays open with
                    // the same check boxes, so the teacher can submit again. A reply without
                    // "error" lands in the catch below.
                    if (!jObj.getBoolean("error")) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(TeacherAttendanceStore.this, "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Attendance Error: " + error.getMessage());
                Toast.makeText(TeacherAttendanceStore.this, error.getMessage(), Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        }) {
            @Override
            public Map getHeaders() throws AuthFailureError {
                return bearerHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("class_id", class_id);
                params.put("date", currentDateandTime);
                params.put("month", currentMonth);
                params.put("year", currentYear);
                params.put("data", data);
                return params;
            }
        };
        strReq.setShouldCache(false);
        VolleyRequest.getInstance(this).addToRequestQueue(strReq);
    }

    /**
     * Builds the headers for both requests. It opens a new SQLiteHandler on each call to read the
     * token stored at login.
     */
    private Map<String, String> bearerHeaders() {
        String token = new SQLiteHandler(getApplicationContext()).getUserDetails().get("token");

        Map<String, String> params = new HashMap<>();
        params.put("Accept", "application/json");
        params.put("Authorization", "Bearer " + token);
        return params;
    }
}
