/*
 * Shows the exams available for one student as a searchable list and, when an exam is tapped,
 * opens WView for that class, student and exam. onCreate reads the student id, name and class id
 * from the intent's extras and binds the list to an ExamAdapter. onStart and the refresh menu item
 * call refresh_list with the student id. refresh_list empties the list, shows a progress dialog
 * and queues an uncached Volley GET to URL_STUDENT_EXAM, whose handler turns each entry of the
 * reply's "data" array into an ExamModel. Search text goes to the adapter's filter, and taps
 * return through the ExamAdapterListner callback.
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
import zia.ete10.sms2020.Adapter.ExamAdapter;
import zia.ete10.sms2020.Helper.VolleyRequest;
import zia.ete10.sms2020.Model.ExamModel;

public class StudentResult extends AppCompatActivity implements ExamAdapter.ExamAdapterListner {


    private static final String TAG = StudentResult.class.getSimpleName();
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private SearchView searchView;
    private ExamAdapter examAdapter;
    /**
     * Shared with ExamAdapter, which receives this object in onCreate; refresh_list clears and
     * refills it in place.
     */
    List<ExamModel> listItems;
    String student_id;
    String student_name;
    String student_class_id;
    ProgressDialog progressDialog ;
    /**
     * Set in onCreate and cleared in onDestroy only while it still refers to the instance being
     * destroyed.
     */
    public static StudentResult studentResult = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_result);

        // The intent must carry extras, as getExtras() returns null when there are none and the
        // getString calls would then throw.
        student_id = super.getIntent().getExtras().getString("student_id");
        student_name = super.getIntent().getExtras().getString("student_name");
        student_class_id = super.getIntent().getExtras().getString("student_class_id");

        listItems = new ArrayList<>();
        // The activity serves as the ExamAdapterListner, so a tapped row arrives in
        // onExamAdapterSelected.
        examAdapter = new ExamAdapter(listItems, this, this);
        recyclerView = findViewById(R.id.parent_result_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        progressDialog = new ProgressDialog(this);
        studentResult = this;

    }
    @Override
    protected void onStart() {
        // Called on every start, so coming back from WView reloads the exam list.
        refresh_list(student_id);
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Dismissed so the dialog's window does not outlive the activity.
        progressDialog.dismiss();
        if (studentResult == this)
            studentResult = null;
        super.onDestroy();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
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
                examAdapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Filtering runs on each keystroke, so the list narrows while typing without a
                // submit.
                examAdapter.getFilter().filter(query);
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        switch (id){
            case R.id.refresh:
                refresh_list(student_id);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    public void refresh_list(String id) {
        listItems.clear();
        recyclerView.setAdapter(examAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        progressDialog.setMessage("Loading");
        progressDialog.show();

        // The reply is expected as {"data":[{"id":…,"year":…,"exam_title":…}]}; two entries give
        // two rows, and whatever was shown before the call is already gone because the list was
        // cleared above.
        StringRequest strReq = new StringRequest(Request.Method.GET,
                ApiConfig.URL_STUDENT_EXAM, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();

                try {
                    progressDialog.hide();
                    // Rows from an earlier load still in flight are dropped, not doubled.
                    listItems.clear();
                    JSONObject jObj = new JSONObject(response);
                    JSONArray dataObject = jObj.getJSONArray("data");
                    Log.d(TAG, String.valueOf(jObj));
                    int count = dataObject.length();
                    // An empty array only shows the toast; the loop is skipped and the list stays
                    // empty.
                    if (count<1){
                        Toast.makeText(StudentResult.this, "No data Found", Toast.LENGTH_LONG).show();
                    }
                    for (int i = 0; i < count; i++) {
                        JSONObject exam = dataObject.getJSONObject(i);
                        // Each entry needs id, year and exam_title; a missing key throws
                        // JSONException and ends the loop, keeping the rows added so far.
                        ExamModel listItem = new ExamModel(
                                exam.getString("id"),
                                exam.getString("year"),
                                exam.getString("exam_title")
                        );
                        listItems.add(listItem);
                        recyclerView.setAdapter(examAdapter);
                    }
                } catch (JSONException e) {
                    // Parse failures, such as a reply without a "data" array, end here with the
                    // message shown to the user.
                    e.printStackTrace();
                    Toast.makeText(StudentResult.this, "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error leaves the list empty, since it was cleared before the
                // request was sent.
                progressDialog.hide();
                Toast.makeText(StudentResult.this, "Failed",
                        Toast.LENGTH_SHORT).show();

            }
        }) ;

        // Adding request to request queue
        strReq.setShouldCache(false);
        VolleyRequest.getInstance(this).addToRequestQueue(strReq);

    }


    @Override
    public void onExamAdapterSelected(ExamModel model) {


        // Only the exam id comes from the tapped row; the class and student ids come from this
        // activity's own extras.
        String exam_id = model.getId();
        Intent intent = new Intent(StudentResult.this, WView.class);
        intent.putExtra("class_id", student_class_id);
        intent.putExtra("student_id", student_id );
        intent.putExtra("exam_id", exam_id );
        startActivity(intent);

    }

}
