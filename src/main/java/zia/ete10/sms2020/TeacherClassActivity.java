/*
 * Loads the teacher's classes into a searchable list and starts another screen for the tapped
 * class, passing its id and title. classesUrl() and nextScreen() are the two hooks a subclass
 * overrides; TeacherPerformanceClass uses them to point the same list at another request and
 * screen. Every onStart reloads from the server. listItems is the list the ClassAdapter filters
 * and displays. The adapter reports taps back through this activity as its listener.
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

import zia.ete10.sms2020.Adapter.ClassAdapter;
import zia.ete10.sms2020.Config.ApiConfig;
import zia.ete10.sms2020.Helper.SQLiteHandler;
import zia.ete10.sms2020.Helper.SessionManager;
import zia.ete10.sms2020.Helper.VolleyRequest;
import zia.ete10.sms2020.Model.ClassModel;

/**
 * Lists the logged-in teacher's classes, by the teacher_id stored at login, and opens the
 * attendance sheet for the tapped class. TeacherPerformanceClass reuses it with another request
 * and another next screen.
 */
public class TeacherClassActivity extends AppCompatActivity implements ClassAdapter.ClassAdapterListner {

    /**
     * Tags the debug log of each classes response.
     */
    private static final String TAG = TeacherClassActivity.class.getSimpleName();

    private RecyclerView recyclerView;
    private ClassAdapter classAdapter;
    private SearchView searchView;
    ProgressDialog progressDialog;
    /**
     * Shared with ClassAdapter and refilled in place; reassigning it would detach it from the
     * adapter.
     */
    List<ClassModel> listItems;

    /**
     * Package-private so classesUrl can read teacher_id from it; logout also clears it.
     */
    SQLiteHandler db;
    private SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_select_class);

        db = new SQLiteHandler(getApplicationContext());
        session = new SessionManager(getApplicationContext());

        listItems = new ArrayList<>();
        // This activity is passed as the ClassAdapterListner, so a tap comes back to
        // onClassAdapterSelected.
        classAdapter = new ClassAdapter(listItems, this, this);
        recyclerView = findViewById(R.id.teacher_list_class);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached in refresh_list, not here.
        progressDialog = new ProgressDialog(this);
    }

    @Override
    protected void onStart() {
        // Unlike the attendance sheet, this reloads on every start, so coming back from another
        // screen fetches the list again.
        refresh_list();
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * The classes request: this teacher's attendance classes.
     */
    String classesUrl() {
        // teacher_id comes from the user row saved at login and is appended directly, so after
        // logout it is no longer there to read.
        return ApiConfig.URL_TEACHER_CLASS + db.getUserDetails().get("teacher_id");
    }

    /**
     * The screen that a tapped class opens.
     */
    Class<?> nextScreen() {
        return TeacherAttendanceStore.class;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_manu, menu);
        getMenuInflater().inflate(R.menu.refresh, menu);
        getMenuInflater().inflate(R.menu.tool_bar, menu);

        // Search uses this activity's searchable configuration; the maximum width lets the field
        // span the toolbar.
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // Both submitting and every keystroke filter the adapter. Returning false leaves
        // SearchView free to take its default action as well.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                classAdapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                classAdapter.getFilter().filter(query);
                return false;
            }
        });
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

            case R.id.action_logout:
                logoutUser();
                return true;

            case R.id.refresh:
                refresh_list();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void refresh_list() {
        // No notify here: setAdapter re-attaches the adapter, which redraws from the now-empty
        // list.
        listItems.clear();
        recyclerView.setAdapter(classAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        progressDialog.setMessage("Loading");
        progressDialog.show();

        StringRequest getRequest = new StringRequest(Request.Method.GET, classesUrl(),
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            // Rows from an earlier load still in flight are dropped, not doubled.
                            listItems.clear();
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("classes");
                            // Logs the whole parsed response.
                            Log.d(TAG, String.valueOf(jsonObject));

                            int count = jsonArray.length();
                            if (count < 1) {
                                Toast.makeText(TeacherClassActivity.this, "No data Found", Toast.LENGTH_LONG).show();
                            }
                            for (int i = 0; i < count; i++) {
                                JSONObject jo = jsonArray.getJSONObject(i);
                                // Each row needs id and title; a missing key goes to the catch and
                                // shows a toast.
                                listItems.add(new ClassModel(jo.getString("id"), jo.getString("title")));
                            }
                            // Re-attaching the adapter makes the list rebind all rows from the
                            // refilled listItems.
                            recyclerView.setAdapter(classAdapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(TeacherClassActivity.this, "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.hide();
                        // The list stays empty until the next start or a refresh.
                        Toast.makeText(TeacherClassActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            public Map getHeaders() throws AuthFailureError {
                String token = new SQLiteHandler(getApplicationContext()).getUserDetails().get("token");

                Map<String, String> params = new HashMap<>();
                params.put("Accept", "application/json");
                params.put("Authorization", "Bearer " + token);
                return params;
            }
        };
        // Caching is off, so each start or refresh asks the server again.
        getRequest.setShouldCache(false);
        VolleyRequest.getInstance(this).addToRequestQueue(getRequest);
    }

    @Override
    public void onClassAdapterSelected(ClassModel classModel) {
        // class_id and class_title are the extras that TeacherAttendanceStore reads in onCreate.
        Intent intent = new Intent(this, nextScreen());
        intent.putExtra("class_id", classModel.getId());
        intent.putExtra("class_title", classModel.getTitle());
        startActivity(intent);
    }

    /**
     * Clears the login flag and the stored user rows, then finish() removes this screen so Back
     * does not return to it.
     */
    void logoutUser() {
        session.setLogin(false);
        db.deleteUsers();

        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }
}
