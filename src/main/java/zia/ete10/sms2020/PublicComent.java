/*
 * Collects a name and a comment, checks that both are non-empty after trimming, and posts them as
 * form fields to the comment box URL through the shared request queue. A progress dialog shows
 * while the request runs, and the server's message is shown as a toast. The screen closes only
 * when the reply's error flag is false. A failed request, or a reply that is not the expected
 * JSON, leaves the screen open with the typed text, so the user can send again.
 */
package zia.ete10.sms2020;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import zia.ete10.sms2020.Config.ApiConfig;
import zia.ete10.sms2020.Helper.VolleyRequest;

/**
 * A public comment: who writes it and the comment, posted to the comment box.
 */
public class PublicComent extends AppCompatActivity {

    EditText name, comment;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_coment);

        progressDialog = new ProgressDialog(this);
        name = findViewById(R.id.editTextCommentName);
        comment = findViewById(R.id.editTextComment);
        Button send = findViewById(R.id.buttonCommentSubmit);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a name of only spaces count as empty.
                final String Name = name.getText().toString().trim();
                final String Comment = comment.getText().toString().trim();
                // The name is checked first, so at most one field shows an error per tap.
                if (TextUtils.isEmpty(Name)) {
                    name.setError("Name Cannot be Empty");
                } else if (TextUtils.isEmpty(Comment)) {
                    comment.setError("Comment Cannot be Empty");
                } else {
                    send(Name, Comment);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog's window from outliving the activity if it is closed
        // while a request runs.
        progressDialog.dismiss();
        super.onDestroy();
    }

    private void send(final String Name, final String Comment) {
        progressDialog.setMessage("Sending");
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiConfig.URL_COMMENT_BOX, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    // The reply must be a JSON object with a message string and an error boolean;
                    // a missing key throws and is shown as a Json error toast.
                    JSONObject jsonObject = new JSONObject(response);
                    Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    if (!jsonObject.getBoolean("error")) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(PublicComent.this, "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.hide();
                Toast.makeText(PublicComent.this, "Failed", Toast.LENGTH_SHORT).show();
            }
        }) {
            // The fields go in the POST body as form parameters, keyed name and comment.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("name", Name);
                params.put("comment", Comment);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        VolleyRequest.getInstance(this).addToRequestQueue(stringRequest);
    }
}
