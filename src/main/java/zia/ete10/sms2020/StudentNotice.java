/*
 * Loads notices from the server into a searchable list and opens a details screen for the tapped
 * notice. Four package-private hooks, layout, noticeUrl, headers and detailsIntent, supply the
 * screen layout, request URL, request headers and target screen. onCreate, refresh_list and the
 * tap handler read these hooks instead of fixed values, so a subclass changes them by overriding.
 * refresh_list clears listItems, the list the adapter was given, fetches the data array, refills
 * the list in place and sets the adapter again. It runs on every onStart and on the refresh item.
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zia.ete10.sms2020.Adapter.NoticeAdapter;
import zia.ete10.sms2020.Config.ApiConfig;
import zia.ete10.sms2020.Helper.VolleyRequest;
import zia.ete10.sms2020.Model.NoticeModel;

/**
 * Lists the notices for guardians and opens NoticeDetails for the tapped one. TeacherNoticeActivity
 * reuses it with its own layout, request and next screen.
 */
public class StudentNotice extends AppCompatActivity implements NoticeAdapter.NoticeAdapterListner {

    private static final String TAG = StudentNotice.class.getSimpleName();
    private RecyclerView recyclerView;
    private SearchView searchView;
    private NoticeAdapter noticeAdapter;
    List<NoticeModel> listItems;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // layout() runs before any field is set, so an override must return a constant and not
        // read this activity's state.
        setContentView(layout());

        listItems = new ArrayList<>();
        noticeAdapter = new NoticeAdapter(listItems, this, this);
        recyclerView = findViewById(R.id.notice_list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        progressDialog = new ProgressDialog(this);
    }

    @Override
    protected void onStart() {
        refresh_list();
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        progressDialog.dismiss();
        super.onDestroy();
    }

    int layout() {
        return R.layout.activity_student_notice;
    }

    String noticeUrl() {
        return ApiConfig.URL_STUDENT_NOTICE;
    }

    /**
     * The default sends no extra headers. Each request's getHeaders returns whatever this gives,
     * so an override can add headers to every request.
     */
    Map<String, String> headers() {
        return new HashMap<>();
    }

    /**
     * Returns a fresh intent on each call, so extras put on one tap never carry into the next.
     */
    Intent detailsIntent() {
        return new Intent(this, NoticeDetails.class);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_manu, menu);
        getMenuInflater().inflate(R.menu.refresh, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // Each keystroke and each submit pass the query to the adapter's filter; returning false
        // keeps the search view's own handling.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                noticeAdapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                noticeAdapter.getFilter().filter(query);
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The refresh item is consumed here, and other items go to the superclass.
        if (item.getItemId() == R.id.refresh) {
            refresh_list();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void refresh_list() {
        // Clearing first empties the shown list while the request runs.
        listItems.clear();
        recyclerView.setAdapter(noticeAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        progressDialog.setMessage("Loading");
        progressDialog.show();

        StringRequest strReq = new StringRequest(Request.Method.GET, noticeUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    // Rows from an earlier load still in flight are dropped, not doubled.
                    listItems.clear();
                    // Each element of data needs id, title, details and published_at as strings,
                    // while class_id may be null. A missing key stops parsing at that row, and
                    // earlier rows are kept.
                    JSONObject jObj = new JSONObject(response);
                    JSONArray jsonArray = jObj.getJSONArray("data");
                    Log.d(TAG, String.valueOf(jObj));
                    // An empty array only shows a toast; the empty list is still set below.
                    if (jsonArray.length() < 1) {
                        Toast.makeText(StudentNotice.this, "No data Found", Toast.LENGTH_LONG).show();
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);
                        // A notice to all classes has a null class_id.
                        listItems.add(new NoticeModel(jo.getString("id"), jo.getString("title"), jo.getString("details"),
                                jo.getString("published_at"), jo.isNull("class_id") ? null : jo.getString("class_id")));
                    }
                    // Re-setting the adapter rebinds every row from the refilled list.
                    recyclerView.setAdapter(noticeAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(StudentNotice.this, "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.hide();
                Toast.makeText(StudentNotice.this, "Failed", Toast.LENGTH_SHORT).show();
            }
        }) {
            // Volley asks for headers when it sends the request, so the hook is read then, not
            // when the request is built.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return headers();
            }
        };
        strReq.setShouldCache(false);
        VolleyRequest.getInstance(this).addToRequestQueue(strReq);
    }

    @Override
    public void onNoticeAdapterSelected(CardView card_view, NoticeModel notice) {
        // The intent carries id, title, details, published_date and class_title. class_title is
        // filled from getClass_Id, which is null for a notice to all classes.
        Intent intent = detailsIntent();
        intent.putExtra("id", notice.getId());
        intent.putExtra("title", notice.getTitle());
        intent.putExtra("details", notice.getDetails());
        intent.putExtra("published_date", notice.getPublished_date());
        intent.putExtra("class_title", notice.getClass_Id());
        startActivity(intent);
    }
}
