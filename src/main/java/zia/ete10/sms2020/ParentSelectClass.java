/*
 * Lists all classes from the class endpoint so a parent can pick one, with a search box that
 * filters the list through the adapter's filter. A load runs on every start and on the refresh
 * menu item; each one clears the shared listItems, shows a loading dialog and refills the list
 * from the response's data array. Tapping a class opens ParentSelectStudent with that class's id
 * and title.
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
import zia.ete10.sms2020.Adapter.ClassAdapter;
import zia.ete10.sms2020.Helper.VolleyRequest;
import zia.ete10.sms2020.Model.ClassModel;

/**
 * The adapter calls back into onClassAdapterSelected when a row is tapped, which is why the
 * activity is passed to it as listener.
 */
public class ParentSelectClass extends AppCompatActivity implements ClassAdapter.ClassAdapterListner {

    /**
     * Owned here and handed to ClassAdapter, which reads this same list, so clearing or adding to
     * it changes what the adapter shows.
     */
    List<ClassModel> listItems;
    ProgressDialog progressDialog;
    private
    RecyclerView.Adapter adapter;
    private RecyclerView recyclerView;
    private SearchView searchView;
    private ClassAdapter classAdapter;
    /**
     * Holds the live instance so other code can reach it; set in onCreate and cleared in
     * onDestroy.
     */
    public static ParentSelectClass parentSelectClass;
    private static final String TAG = ParentSelectClass.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_class);

        listItems = new ArrayList<>();
        // The activity is passed twice, once as context and once as the selection listener.
        classAdapter = new ClassAdapter(listItems, this, this);
        recyclerView = findViewById(R.id.parent_list_class);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        progressDialog = new ProgressDialog(this);
        parentSelectClass = this;


    }

    @Override
    protected void onStart() {

        // Runs on every start, so returning from the student list reloads the classes.
        refresh_list();
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        progressDialog.dismiss();
        // Cleared only if it still points to this instance, so a newer instance that already
        // replaced it is not lost.
        if (parentSelectClass == this)
            parentSelectClass = null;
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.search_manu, menu);
        getMenuInflater().inflate(R.menu.refresh, menu);
        // Both menus are inflated into one menu, so it holds both the search and refresh items.
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter recycler view when query submitted
                classAdapter.getFilter().filter(query);
                // Returning false leaves the submit to the SearchView's default handling after
                // filtering.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // filter recycler view when text is changed
                classAdapter.getFilter().filter(query);
                return false;
            }
        });
        return true;


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh reloads the list; every item, refresh included, is still passed to the default
        // handler.
        if (item.getItemId() == R.id.refresh) {
            refresh_list();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Empties the list at once so the screen does not show old rows while waiting, then fetches
     * the classes again.
     */
    public void refresh_list() {
        listItems.clear();
        recyclerView.setAdapter(classAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        progressDialog.setMessage("Loading");
        progressDialog.show();
        String url = ApiConfig.URL_CLASS;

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
                        Toast.makeText(ParentSelectClass.this, "No data Found", Toast.LENGTH_LONG).show();
                    }
                    for (int i = 0; i < count; i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        ClassModel listItem = new ClassModel(
                                jsonObject.getString("id"),
                                jsonObject.getString("title")


                        );
                        listItems.add(listItem);
                        recyclerView.setAdapter(classAdapter);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ParentSelectClass.this, "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.hide();
                Toast.makeText(ParentSelectClass.this, "Failed", Toast.LENGTH_SHORT).show();

            }
        });
        // To Disable Caching Response
        strReq.setShouldCache(false);
        VolleyRequest.getInstance(this).addToRequestQueue(strReq);
    }


    /**
     * Sends the class's id and title as extras; ParentSelectStudent reads them in onCreate and
     * needs both.
     */
    @Override
    public void onClassAdapterSelected(ClassModel classModel) {
        String class_id = classModel.getId();
        String class_title = classModel.getTitle();

        Intent myIntent = new Intent(this, ParentSelectStudent.class);
        myIntent.putExtra("class_id", class_id);
        myIntent.putExtra("class_title", class_title);
        startActivity(myIntent);
    }

}
