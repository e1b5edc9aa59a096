/*
 * Lists the classes fetched from the server and opens TeacherSelectStudent for the class the
 * adapter reports as chosen. onCreate builds a ClassAdapter over listItems. onStart and the
 * refresh menu item both call refresh_list, which empties the list, requests the classes and
 * refills it from the "data" array. Typed search text goes to the adapter's filter. Unlike the
 * course and performance screens, this request overrides no getHeaders, so no bearer token is
 * attached.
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

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zia.ete10.sms2020.Config.ApiConfig;
import zia.ete10.sms2020.Adapter.ClassAdapter;
import zia.ete10.sms2020.Helper.SQLiteHandler;
import zia.ete10.sms2020.Helper.SessionManager;
import zia.ete10.sms2020.Helper.VolleyRequest;
import zia.ete10.sms2020.Model.ClassModel;

/**
 * ClassAdapter reports row choices through onClassAdapterSelected, which this activity supplies.
 */
public class TeacherSelectClass extends AppCompatActivity implements ClassAdapter.ClassAdapterListner {

    /**
     * Set to the latest instance in onCreate; onDestroy clears it only while it still points at
     * that instance.
     */
    public static TeacherSelectClass teacherSelectClass;
    private static final String TAG = TeacherSelectClass.class.getSimpleName();

    private RecyclerView recyclerView;
    private ClassAdapter classAdapter;
    private RecyclerView.Adapter adapter;
    private SearchView searchView;
    ProgressDialog progressDialog;
    /**
     * The same list object is given to ClassAdapter, so refresh_list clears and refills it in
     * place.
     */
    List<ClassModel> listItems;


    private SQLiteHandler db;
    private SessionManager session;
    /**
     * Nothing is read from the intent here, so unlike the later screens this one can be started
     * without extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_teacher_select_class);

        db = new SQLiteHandler(getApplicationContext());
        session = new SessionManager(getApplicationContext());

        listItems = new ArrayList<>();

        classAdapter = new ClassAdapter(listItems, this, this);

        recyclerView = findViewById(R.id.teacher_list_class);

        // Only the layout manager is set here; refresh_list attaches the adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        progressDialog = new ProgressDialog(this);
        teacherSelectClass = this;

    }

    @Override
    protected void onStart() {
        // Runs on every start, including a return from the next screen, so the class list is
        // fetched again each time.
        refresh_list();
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a dialog that is still showing at teardown from outliving the
        // window.
        progressDialog.dismiss();
        if (teacherSelectClass == this)
            teacherSelectClass = null;
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The search item comes from this menu; findItem(R.id.search) below needs it to have been
        // inflated.
        getMenuInflater().inflate(R.menu.search_manu, menu);
        getMenuInflater().inflate(R.menu.refresh, menu);
        getMenuInflater().inflate(R.menu.tool_bar, menu);

        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Lets the expanded search box fill the toolbar instead of stopping at its default width.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit and each text change both filter, so the results follow the typing.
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

    /**
     * Settings, About and Dev info only show a toast; refresh reloads the list, and logout leaves
     * for the login screen.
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
                refresh_list();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Requests ApiConfig.URL_CLASS as it stands, with no id appended, and builds a ClassModel from
     * each entry's id and title.
     */
    public void refresh_list() {
        listItems.clear();
        // Re-setting the adapter after clearing makes RecyclerView rebind, so the list is blank
        // during the request.
        recyclerView.setAdapter(classAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        progressDialog.setMessage("Loading");

        progressDialog.show();

        StringRequest postRequest = new StringRequest(Request.Method.GET, ApiConfig.URL_CLASS,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();

                        try {
                            progressDialog.hide();
                            // Rows from an earlier load still in flight are dropped, not doubled.
                            listItems.clear();
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            Log.d(TAG, String.valueOf(jsonObject));

                            int count = jsonArray.length();
                            // An empty array only raises a toast, and the list stays empty.
                            if (count < 1) {
                                Toast.makeText(TeacherSelectClass.this, "No data Found", Toast.LENGTH_LONG).show();
                            }

                            for (int i = 0; i < count; i++) {

                                JSONObject jo = jsonArray.getJSONObject(i);
                                // A missing id or title throws JSONException, ends the loop and
                                // keeps the rows already added.
                                ClassModel classModel = new ClassModel(jo.getString("id"), jo.getString("title"));
                                listItems.add(classModel);
                                // Rebinding after each add means the last pass shows all rows.
                                recyclerView.setAdapter(classAdapter);

                            }
                        }
                        catch (JSONException e) {
                            // Rows added before the bad entry stay in the list.
                            e.printStackTrace();
                            Toast.makeText(TeacherSelectClass.this, "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The list was cleared before the request, so a failed load leaves it
                        // empty.
                        progressDialog.hide();
                        Toast.makeText(TeacherSelectClass.this, "Failed", Toast.LENGTH_SHORT).show();                    }
                }
        );
        // Caching is off, so each refresh reaches the server.
        postRequest.setShouldCache(false);
        VolleyRequest.getInstance(TeacherSelectClass.this).addToRequestQueue(postRequest);
    }

    /**
     * Passes the chosen class's id and title under class_id and class_title, the same keys
     * TeacherPerformanceCourse reads.
     */
    @Override
    public void onClassAdapterSelected(ClassModel classModel) {
        String class_id = classModel.getId();
        String class_title = classModel.getTitle();

        Intent intent = new Intent(TeacherSelectClass.this,TeacherSelectStudent.class);

        intent.putExtra("class_id", class_id);
        intent.putExtra("class_title", class_title);

        startActivity(intent);
        return;
    }

    /**
     * Clears the login flag and the stored user, opens LoginActivity and finishes only this
     * activity.
     */
    void logoutUser() {
        session.setLogin(false);
        db.deleteUsers();

        // Launching the login activity
        Intent intent = new Intent(TeacherSelectClass.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }
}
