/*
 * Lists the students of one class, whose id and title come from the launching intent, so a parent
 * can pick a student, with search filtering through the adapter. Each start and each refresh
 * clears the shared listItems and loads the class's students from an endpoint whose URL ends with
 * the class id. Tapping a student opens ParentActivity with that student's id, name and class id.
 */
package zia.ete10.sms2020;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zia.ete10.sms2020.Config.ApiConfig;
import zia.ete10.sms2020.Adapter.StudentAdapter;
import zia.ete10.sms2020.Helper.VolleyRequest;
import zia.ete10.sms2020.Model.StudentModel;

public class ParentSelectStudent extends AppCompatActivity implements StudentAdapter.StudentAdapterListner {

    List<StudentModel> listItems;
    private
    RecyclerView.Adapter adapter;
    private RecyclerView recyclerView;
    private SearchView searchView;
    private StudentAdapter studentAdapter;
    ProgressDialog progressDialog;
    /**
     * Holds the live instance so other code can reach it; set in onCreate and cleared in
     * onDestroy.
     */
    public static ParentSelectStudent parentSelectStudent;
    private static final String TAG = ParentSelectStudent.class.getSimpleName();

    String class_id, class_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_student);

        // The intent must carry extras; class_id is used for every load and class_title is kept
        // but not shown here.
        class_id = super.getIntent().getExtras().getString("class_id");
        class_title = super.getIntent().getExtras().getString("class_title");

        listItems = new ArrayList<>();
        studentAdapter = new StudentAdapter(listItems, this, this);
        recyclerView = findViewById(R.id.parent_list_student);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        progressDialog = new ProgressDialog(this);
        parentSelectStudent = this;


    }

    @Override
    protected void onStart() {
        // Loads with the class id from the intent, so the list is always for the class picked on
        // the previous screen.
        refresh_list(class_id);
        super.onStart();


    }

    @Override
    protected void onDestroy() {
        progressDialog.dismiss();
        // Cleared only if it still points to this instance, so a newer instance is not lost.
        if (parentSelectStudent == this)
            parentSelectStudent = null;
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
        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter recycler view when query submitted
                studentAdapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // filter recycler view when text is changed
                studentAdapter.getFilter().filter(query);
                return false;
            }
        });
        return true;


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh reloads the same class; every item is still passed to the default handler.
        if (item.getItemId() == R.id.refresh) {
            refresh_list(class_id);
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Empties the list, then fetches the students of the given class; the listener fills the list
     * in the response order.
     */
    public void refresh_list(String classid) {
        listItems.clear();
        recyclerView.setAdapter(studentAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        progressDialog.setMessage("Loading");
        progressDialog.show();
        // The id is appended directly with no separator, so the base URL must end where the id
        // belongs; a null id appends the text "null".
        String url = ApiConfig.URL_PARENT_SELECT_STUDENT + classid;

        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    progressDialog.hide();
                    // Rows from an earlier load still in flight are dropped, not doubled.
                    listItems.clear();
                    JSONObject jObj = new JSONObject(response);
                    JSONArray jsonArray = jObj.getJSONArray("data");
                    Log.d(TAG, String.valueOf(jObj));
                    int count = jsonArray.length();
                    // An empty data array shows a toast and leaves the list empty.
                    if (count < 1) {
                        Toast.makeText(ParentSelectStudent.this, "No data Found", Toast.LENGTH_LONG).show();
                    }
                    for (int i = 0; i < count; i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        StudentModel listItem = new StudentModel(
                                jsonObject.getString("id"),
                                jsonObject.getString("name"),
                                jsonObject.getString("class_roll"),
                                jsonObject.getString("class_id")


                        );
                        listItems.add(listItem);
                        recyclerView.setAdapter(studentAdapter);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ParentSelectStudent.this, "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.hide();
                Toast.makeText(ParentSelectStudent.this, "Failed", Toast.LENGTH_SHORT).show();

            }
        });
        // To Disable Caching Response
        strReq.setShouldCache(false);
        VolleyRequest.getInstance(this).addToRequestQueue(strReq);
    }

    /**
     * The class id sent on comes from the student row in the response, not from the class id this
     * screen was opened with; ParentActivity reads all three extras under these keys.
     */
    @Override
    public void onStudentAdapterSelected(StudentModel studentModel) {
        String id = studentModel.getId();
        String name = studentModel.getName();
        String class_id = studentModel.getClass_id();

        Intent myIntent = new Intent(this, ParentActivity.class);
        myIntent.putExtra("student_id", id);
        myIntent.putExtra("student_name", name);
        myIntent.putExtra("student_class_id", class_id);
        startActivity(myIntent);


    }

}
