/*
 * Lists the courses of one class, fetched from the server with a bearer token, and hands the
 * chosen course on to TeacherPerformanceStore. onCreate reads class_id and class_title from the
 * launching intent and builds a CourseAdapter over listItems. onStart and the refresh menu item
 * both call refresh_list, which empties that list, requests the class's courses and refills it
 * from the reply. The search box feeds each query to the adapter's filter. The adapter's selection
 * callback starts the next screen with the course id, name, its class id and this screen's class
 * title.
 */
package zia.ete10.sms2020;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Intent;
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

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zia.ete10.sms2020.Config.ApiConfig;
import zia.ete10.sms2020.Adapter.CourseAdapter;
import zia.ete10.sms2020.Helper.SQLiteHandler;
import zia.ete10.sms2020.Helper.SessionManager;
import zia.ete10.sms2020.Helper.VolleyRequest;
import zia.ete10.sms2020.Model.CourseModel;

/**
 * CourseAdapter reports row choices through onCourseAdapterSelected, which this activity supplies
 * by implementing its listener interface.
 */
public class TeacherPerformanceCourse extends AppCompatActivity implements CourseAdapter.CourseAdapterListner {

    /**
     * Set to the latest instance in onCreate. Each new instance overwrites it, and onDestroy
     * clears it.
     */
    public static TeacherPerformanceCourse teacherPerformanceCourse;
    private static final String TAG = TeacherPerformanceCourse.class.getSimpleName();

    private RecyclerView recyclerView;
    private CourseAdapter courseAdapter;
    private RecyclerView.Adapter adapter;
    private SearchView searchView;
    /**
     * One dialog serves every load, so refresh_list only resets its message and shows it again.
     */
    ProgressDialog progressDialog;
    /**
     * The same list object is handed to CourseAdapter, so refresh_list clears and refills it in
     * place rather than replacing it; a new list would leave the adapter showing the old one.
     */
    List<CourseModel> listItems;


    /**
     * Used only by logoutUser to delete the stored user rows; getHeaders opens its own handler.
     */
    private SQLiteHandler db;
    private SessionManager session;
    /**
     * class_id stays fixed for the life of the screen and is reused by every reload; class_title
     * is only passed on to the next screen.
     */
    String class_id,class_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_teacher_performance_course);

        db = new SQLiteHandler(getApplicationContext());
        session = new SessionManager(getApplicationContext());

        // getExtras() is null when the intent carries no extras, so this screen must be started
        // with extras; a missing key gives null here.
        class_id = getIntent().getExtras().getString("class_id");
        class_title = getIntent().getExtras().getString("class_title");


        listItems = new ArrayList<>();

        // The adapter is built over listItems itself, so whatever is later added to that list is
        // what it shows and filters.
        courseAdapter = new CourseAdapter(listItems, this, this);

        recyclerView = findViewById(R.id.performance_list_courses);

        // Only the layout manager is set here; the adapter is attached in refresh_list.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        progressDialog = new ProgressDialog(this);
        // Published only after the fields above are set, so code reaching the screen through this
        // field finds them ready.
        teacherPerformanceCourse = this;

    }

    @Override
    protected void onStart() {
        // Runs on every start, including a return from TeacherPerformanceStore, so the course list
        // is fetched afresh each time the screen comes back.
        refresh_list(class_id);
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a dialog that is still showing at teardown from outliving the
        // activity's window.
        progressDialog.dismiss();
        // The check keeps an older instance that is destroyed late from clearing the field after a
        // newer instance has taken it.
        if (teacherPerformanceCourse == this)
            teacherPerformanceCourse = null;
        super.onDestroy();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.tool_bar, menu);
        // The search item comes from this menu file; findItem(R.id.search) below depends on it
        // being inflated.
        getMenuInflater().inflate(R.menu.search_manu, menu);
        getMenuInflater().inflate(R.menu.refresh, menu);

        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Without this the expanded SearchView keeps its default width cap instead of filling the
        // toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit and every keystroke both filter the adapter, so the results track the
                // text as it is typed.
                courseAdapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                courseAdapter.getFilter().filter(query);
                return false;
            }
        });
        return true;
    }


    /**
     * Both onStart and the refresh item land here, each passing the class_id field, so the
     * parameter that shadows the field always carries the same value.
     */
    public void refresh_list(final String class_id) {
        listItems.clear();
        // Re-setting the adapter after clearing makes RecyclerView rebind, so the screen is blank
        // while the request is out.
        recyclerView.setAdapter(courseAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        progressDialog.setMessage("Loading");

        progressDialog.show();

        // The class id is appended directly to the base URL, so an id of 7 requests the base path
        // followed by 7. Despite its name, this is a GET request.
        StringRequest postRequest = new StringRequest(Request.Method.GET, ApiConfig.URL_TEACHER_PERFORMANCE_COURSES + class_id,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();

                        try {
                            progressDialog.hide();
                            // Rows from an earlier load still in flight are dropped, not doubled.
                            listItems.clear();
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("courses");

                            Log.d(TAG, String.valueOf(jsonObject));

                            int count = jsonArray.length();
                            // An empty courses array only raises a toast, and the list stays
                            // empty.
                            if (count < 1) {
                                Toast.makeText(TeacherPerformanceCourse.this, "No data Found", Toast.LENGTH_LONG).show();
                            }

                            for (int i = 0; i < count; i++) {

                                JSONObject jo = jsonArray.getJSONObject(i);
                                // getString throws JSONException when id, course_name or
                                // course_class_id is missing, which jumps to the catch below and
                                // ends the loop.
                                CourseModel courseModel = new CourseModel(jo.getString("id"), jo.getString("course_name"), jo.getString("course_class_id"));
                                listItems.add(courseModel);
                                // Setting the adapter again makes RecyclerView rebind; since this
                                // runs after each add, the last pass shows every row.
                                recyclerView.setAdapter(courseAdapter);

                            }
                        }
                        catch (JSONException e) {
                            // Rows added before the bad entry stay in the list.
                            e.printStackTrace();
                            Toast.makeText(TeacherPerformanceCourse.this, "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The list was cleared before the request, so a failed load leaves the
                        // screen empty.
                        progressDialog.hide();
                        Toast.makeText(TeacherPerformanceCourse.this, "Failed", Toast.LENGTH_SHORT).show();                    }
                }
        ) {
            @Override
            public Map getHeaders() throws AuthFailureError {
                SQLiteHandler db = new SQLiteHandler (getApplicationContext());
                HashMap<String, String> user = db.getUserDetails();
                String token = user.get("token");

                Map params = new HashMap();
                params.put("Accept", "application/json");
                params.put("Authorization", "Bearer " + token);
                return params;
            }
        };
        // Caching is off, so each refresh reaches the server rather than replaying a stored
        // response.
        postRequest.setShouldCache(false);
        VolleyRequest.getInstance(TeacherPerformanceCourse.this).addToRequestQueue(postRequest);
    }

    @Override
    public void onCourseAdapterSelected(CourseModel courseModel) {
        String course_id = courseModel.getId();
        String course_name = courseModel.getTitle();
        String class_id = courseModel.getClass_id();


        Intent intent = new Intent(TeacherPerformanceCourse.this,TeacherPerformanceStore.class);

        intent.putExtra("course_id", course_id);
        intent.putExtra("course_name", course_name);
        intent.putExtra("course_class", class_id);
        intent.putExtra("course_class_title", class_title);

        startActivity(intent);
        return;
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

            case R.id.action_logout:
                logoutUser();
                return true;

            case R.id.refresh:
                refresh_list(class_id);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Clears the login flag and the stored user, then opens LoginActivity and finishes only this
     * activity.
     */
    void logoutUser() {
        session.setLogin(false);
        db.deleteUsers();

        // Launching the login activity
        Intent intent = new Intent(TeacherPerformanceCourse.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }
}
