/*
 * Loads a student's monthly attendance rows from the server and shows them in a list, with a
 * search box that forwards each query to the adapter's filter and a refresh action. The student id
 * from the launching intent is appended to the attendance URL. The reply's data array is parsed
 * into models, which are added to listItems, the same list instance handed to the adapter, and the
 * adapter is set again so the list redraws. Loading runs on every onStart, so the rows are fetched
 * anew whenever the screen comes back into view.
 */
package zia.ete10.sms2020;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zia.ete10.sms2020.Adapter.StudentAttendanceAdapter;
import zia.ete10.sms2020.Config.ApiConfig;
import zia.ete10.sms2020.Helper.VolleyRequest;
import zia.ete10.sms2020.Model.StudentAttendanceModel;

/**
 * A student's attendance, one row a month with its classes and presents. Needs the extras
 * student_id, student_name and student_class_id.
 */
public class StudentAttendance extends AppCompatActivity implements StudentAttendanceAdapter.StudentAttendanceAdapterListner {

    private static final String TAG = StudentAttendance.class.getSimpleName();
    private RecyclerView recyclerView;
    private SearchView searchView;
    private StudentAttendanceAdapter attendanceAdapter;
    /**
     * Shared with the adapter: it is cleared and refilled in place, never replaced, so the adapter
     * keeps seeing the current rows.
     */
    List<StudentAttendanceModel> listItems;
    String student_id;
    String student_name;
    String student_class_id;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_attendance);

        // The student id is read once here and reused by every refresh.
        student_id = super.getIntent().getExtras().getString("student_id");
        student_name = super.getIntent().getExtras().getString("student_name");
        student_class_id = super.getIntent().getExtras().getString("student_class_id");
        getSupportActionBar().setTitle("Attendance: " + student_name);

        listItems = new ArrayList<>();
        attendanceAdapter = new StudentAttendanceAdapter(listItems, this, this);
        recyclerView = findViewById(R.id.student_attendance_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        progressDialog = new ProgressDialog(this);
    }

    @Override
    protected void onStart() {
        // Loading on each start also refetches after returning from another screen or from the
        // background.
        refresh_list(student_id);
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_manu, menu);
        getMenuInflater().inflate(R.menu.refresh, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // Both submit and each keystroke filter, so the list narrows as the user types; returning
        // false leaves the search view's default handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                attendanceAdapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                attendanceAdapter.getFilter().filter(query);
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item, refresh included, is then passed on to the superclass.
        if (item.getItemId() == R.id.refresh) {
            refresh_list(student_id);
        }
        return super.onOptionsItemSelected(item);
    }

    public void refresh_list(String id) {
        // Clearing before the request empties the shown list while loading, and re-setting the
        // adapter redraws it.
        listItems.clear();
        recyclerView.setAdapter(attendanceAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        progressDialog.setMessage("Loading");
        progressDialog.show();

        // The id is appended to the base URL with no separator, so an id of 12 requests the base
        // URL followed by 12.
        StringRequest strReq = new StringRequest(Request.Method.GET,
                ApiConfig.URL_STUDENT_ATTENDANCE + id, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    // Rows from an earlier load still in flight are dropped, not doubled.
                    listItems.clear();
                    // The reply must hold a data array, and each row needs year, month,
                    // total_class and total_present; otherwise parsing stops at that row, and
                    // earlier rows stay in the list.
                    JSONObject jObj = new JSONObject(response);
                    JSONArray dataObject = jObj.getJSONArray("data");
                    Log.d(TAG, String.valueOf(jObj));
                    // An empty array only adds a toast; the empty list is still set below.
                    if (dataObject.length() < 1) {
                        Toast.makeText(StudentAttendance.this, "No data Found", Toast.LENGTH_LONG).show();
                    }
                    for (int i = 0; i < dataObject.length(); i++) {
                        JSONObject row = dataObject.getJSONObject(i);
                        listItems.add(new StudentAttendanceModel(row.getString("year"), row.getString("month"),
                                row.getString("total_class"), row.getString("total_present")));
                    }
                    // Setting the adapter again makes the view rebind all rows from the refilled
                    // list.
                    recyclerView.setAdapter(attendanceAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(StudentAttendance.this, "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // After a failed request the list stays empty, since it was cleared before
                // sending.
                progressDialog.hide();
                Toast.makeText(StudentAttendance.this, "Failed", Toast.LENGTH_SHORT).show();
            }
        });
        strReq.setShouldCache(false);
        VolleyRequest.getInstance(this).addToRequestQueue(strReq);
    }

    /**
     * Row taps are ignored on this screen.
     */
    @Override
    public void onStudentAttendanceAdapterSelected(StudentAttendanceModel model) {
    }
}
