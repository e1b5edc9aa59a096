/*
 * A form that creates a notice by posting a title, details, publish date and an optional class to
 * the notice endpoint. On each start it fetches the class list into a spinner, with "Select All"
 * at position 0 and two parallel lists linking each title to its id. When the button is tapped,
 * uploadFunction checks the fields, turns the chosen spinner position into a class id and sends
 * the request with a bearer token from the local user store. On success it opens the teacher
 * notice list and closes itself; the toolbar menu also offers logout.
 */
package zia.ete10.sms2020;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zia.ete10.sms2020.Config.ApiConfig;
import zia.ete10.sms2020.Helper.DatePickerUniversal;
import zia.ete10.sms2020.Helper.SQLiteHandler;
import zia.ete10.sms2020.Helper.SessionManager;
import zia.ete10.sms2020.Helper.VolleyRequest;

/**
 * The activity is its own spinner listener, but the selection is read directly in uploadFunction,
 * so the two callbacks at the end do nothing.
 */
public class NoticeCreate extends AppCompatActivity  implements AdapterView.OnItemSelectedListener {
    /**
     * The spinner's display titles, in the same order as class_ids, so a selected position can be
     * looked up in either list.
     */
    List<String> class_list = new ArrayList<>();
    // The id of each class in class_list, at the same index; null for "Select All".
    List<String> class_ids = new ArrayList<>();

    EditText title,details,date;
    Spinner class_spinner;
    /**
     * Set by uploadFunction before the request is queued and read later when Volley builds the
     * POST body, so they must keep these values until then.
     */
    String Title, Details, Date,Class;
    Button addButton;
    /**
     * Reset to true only when every field passes, so one failed attempt does not block a later
     * one.
     */
    Boolean valid = true;
    ProgressDialog progressDialog;
    private SQLiteHandler db;
    private SessionManager session;
    private boolean mSpinnerInitialized;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_create);

        db = new SQLiteHandler(getApplicationContext());
        session = new SessionManager(getApplicationContext());

        progressDialog = new ProgressDialog(this);

        title=findViewById(R.id.editTextNoticeTitle);
        details=findViewById(R.id.editTextNoticeDetails);
        class_spinner=findViewById(R.id.spinnerClass);
        class_spinner.setOnItemSelectedListener(this);
        date=findViewById(R.id.editTextNoticeDate);
        addButton= findViewById(R.id.btnAddNotice);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadFunction();
            }
        });
    }

    @Override
    protected void onStart() {

        // The date field gets the pattern yyyy-MM-dd; its text is sent unchanged as published_at.
        new DatePickerUniversal(date,"yyyy-MM-dd");

        // The request only queues work; its listener calls notifyDataSetChanged on the adapter set
        // just below, so the adapter must be attached before a response is handled.
        class_requst();

        // The adapter wraps class_list itself, so entries added by the response show up after
        // notifyDataSetChanged without building a new adapter.
        ArrayAdapter<String> classAdapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_item, class_list);
        classAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        class_spinner.setAdapter(classAdapter);

        super.onStart();

    }

    /**
     * Both lists are rebuilt in step: index 0 is "Select All" with a null id, and each class in
     * the response's data array adds its title and id at the same index.
     */
    public void class_requst() {
        // Runs on every start, so the entries of an earlier start are dropped first.
        class_list.clear();
        class_ids.clear();
        class_list.add("Select All");
        class_ids.add(null);
        String url = ApiConfig.URL_CLASS;

        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);

                    // A response without a data array, or an entry without title or id, throws
                    // JSONException; entries added before the failure stay in the lists.
                    JSONArray jsonArray = jObj.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject clas = jsonArray.getJSONObject(i);

                        class_list.add(clas.getString("title"));
                        class_ids.add(clas.getString("id"));
                    }
                    ((ArrayAdapter<?>) class_spinner.getAdapter()).notifyDataSetChanged();

                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                    Toast.makeText(NoticeCreate.this, "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Toast.makeText(NoticeCreate.this, "Failed", Toast.LENGTH_SHORT).show();
            }
        });

        // Uses the shared queue from VolleyRequest instead of creating a queue per request.
        VolleyRequest.getInstance(this).addToRequestQueue(strReq);
    }

    /**
     * Reads the form, checks it, and when it passes posts the notice; the response decides whether
     * the screen moves on or stays.
     */
    private void uploadFunction() {

        Title = this.title.getText().toString();
        Details = this.details.getText().toString();
        Date = this.date.getText().toString();
        // Takes the display title; it is replaced by an id or null before sending.
        Class = this.class_spinner.getSelectedItem().toString();

        // Only the first empty field, checked in the order title, details, date, gets an error,
        // and no request is sent.
        if (TextUtils.isEmpty(Title)) {
            title.setError("Title Cannot be Empty");
            valid = false;
        } else if (TextUtils.isEmpty(Details)) {
            details.setError("Details Cannot be Empty");
            valid = false;
        } else if (TextUtils.isEmpty(Date)) {
            date.setError("Date Cannot be Empty");
            valid = false;
        } else {

            // For example, with titles ["Select All", "Class One", "Class Two"] and ids [null,
            // "3", "4"], position 2 sends class_id "4", while position 0 leaves Class null so
            // class_id is left out and the notice is for all classes.
            if (Class.equals("Select All"))
            {
                Class = null;
            }
            else
            {
                // The server links the notice by the class's id, not by its title.
                Class = class_ids.get(this.class_spinner.getSelectedItemPosition());
            }
            valid = true;
        }
        // Shows the loading dialog before queuing; the success path dismisses it and the error
        // path hides it.
        if (valid) {
            progressDialog.setMessage("Loading");
            progressDialog.show();

            StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiConfig.URL_TEACHER_NOTICE_CREATE
                    , new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The server returns a boolean "error" and a "message"; the message is
                        // shown in both cases.
                        if (!jsonObject.getBoolean("error")) {
                            String message = jsonObject.getString("message");
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            Intent myIntent = new Intent(getApplicationContext(), TeacherNoticeActivity.class);
                            startActivity(myIntent);
                            // Finishing after opening the list means Back does not return to the
                            // filled-in form.
                            finish();
                        } else {
                            String message = jsonObject.getString("message");
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(NoticeCreate.this, "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.hide();
                    Toast.makeText(NoticeCreate.this, "Failed", Toast.LENGTH_SHORT).show();
                }
            }) {
                // The token is read from the local user store each time the headers are built and
                // sent as "Bearer <token>"; a stored user without a token sends the text "Bearer
                // null".
                @Override
                public Map getHeaders() throws AuthFailureError {
                    SQLiteHandler db = new SQLiteHandler(getApplicationContext());
                    String token;
                    HashMap<String, String> user = db.getUserDetails();
                    token = user.get("token");
                    Map<String, String> params = new HashMap<>();
                    params.put("Accept", "application/json");
                    params.put("Authorization", "Bearer " + token);
                    return params;
                }

                // Volley form-encodes this map as the POST body; class_id is only present when a
                // specific class was chosen.
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("title", Title);
                    params.put("details", Details);
                    params.put("published_at", Date);
                    if (Class != null){
                        params.put("class_id",Class);
                    }
                    return params;
                }
            };
            VolleyRequest.getInstance(NoticeCreate.this).addToRequestQueue(stringRequest);

        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog window from outliving the activity if it is destroyed
        // while a request is in flight.
        progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.tool_bar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Settings, about and dev info only show a toast; logout is the only item with an effect.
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
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Logs out the user and clears the stored user data.
     */
    void logoutUser() {
        // The login flag is cleared and the stored user rows deleted, then the login screen opens
        // and this activity finishes.
        session.setLogin(false);
        db.deleteUsers();

        // Launching the login activity
        Intent intent = new Intent(NoticeCreate.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Returns the last run of digits in the string, or the string itself if it has no digits; for
     * "Class 10 (7)" the matches are "10" and then "7", so "7" is returned. "Select All" has no
     * digits, so it comes back unchanged whichever branch runs.
     */
    private String getClassId(String string){
        String id = string;
        if (id == "Select All")
        {
            return id;
        }

        {

            Pattern p = Pattern.compile("\\d+");
            Matcher m = p.matcher(string);
            while (m.find()) {
                id = m.group();
            }
            return id;
        }
    }

    /**
     * Left empty because the chosen position is read directly from the spinner when the notice is
     * submitted.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
