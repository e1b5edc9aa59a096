/*
 * Runs the teacher login screen. The login button trims both fields, checks connectivity, then
 * posts the credentials on a Volley request. A successful reply marks the session logged in, saves
 * the user row with its token through SQLiteHandler, and replaces this screen with
 * TeacherActivity. onStart skips the screen entirely when SessionManager already reports a login.
 * The guardian and public-comment buttons only check connectivity before opening their screens. A
 * non-cancelable progress dialog covers the request and is dismissed on success, on error, or when
 * the activity is destroyed.
 */
package zia.ete10.sms2020;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import zia.ete10.sms2020.Config.ApiConfig;
import zia.ete10.sms2020.Helper.SQLiteHandler;
import zia.ete10.sms2020.Helper.SessionManager;
import zia.ete10.sms2020.Helper.VolleyRequest;

public class LoginActivity extends AppCompatActivity {
	private static final String TAG = LoginActivity.class.getSimpleName();
	private EditText inputEmail;
	private EditText inputPassword;
	private ProgressDialog pDialog;
	private SessionManager session;
	private SQLiteHandler db;
	/**
	 * Set by the login click handler to the last trimmed input; checkLogin gets copies as final
	 * parameters, which getParams captures.
	 */
	String email;
	String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, or the call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requireNonNull throws a NullPointerException when the theme supplies no support action
		// bar.
		Objects.requireNonNull(getSupportActionBar()).hide();
		setContentView(R.layout.activity_login);
		this.db = new SQLiteHandler(getApplicationContext());
		this.session = new SessionManager(getApplicationContext());
		this.inputEmail = findViewById(R.id.editTextEmail);
		this.inputPassword = findViewById(R.id.editTextPassword);
		Button btnLogin = findViewById(R.id.buttonLogin);
		Button btnGuardian = findViewById(R.id.buttonGuardian);
		Button btnPublicComment = findViewById(R.id.buttonPublicComment);
		TextView azialab = findViewById(R.id.azialab);
		this.pDialog = new ProgressDialog(this);
		// The back key cannot dismiss the dialog, so it closes only through hideDialog.
		this.pDialog.setCancelable(false);
		btnLogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				LoginActivity.this.email = LoginActivity.this.inputEmail.getText().toString().trim();
				LoginActivity.this.password = LoginActivity.this.inputPassword.getText().toString().trim();
				// Both fields must be non-empty after trimming, so an entry of only spaces gets
				// the prompt below. The connectivity check runs only once both fields are filled.
				if (!LoginActivity.this.email.isEmpty() && !LoginActivity.this.password.isEmpty()) {
					if (!LoginActivity.this.isOnline()) {
						Toast.makeText(LoginActivity.this, "You are not connected to Internet", Toast.LENGTH_LONG).show();
						return;
					}
					LoginActivity.this.checkLogin(LoginActivity.this.email, LoginActivity.this.password);
					return;
				}
				Toast.makeText(LoginActivity.this.getApplicationContext(), "Please enter the credentials!", Toast.LENGTH_SHORT).show();
			}
		});
		btnGuardian.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (!LoginActivity.this.isOnline()) {
					Toast.makeText(LoginActivity.this, "You are not connected to Internet", Toast.LENGTH_LONG).show();
					return;
				}
				LoginActivity.this.startActivity(new Intent(LoginActivity.this, ParentSelectClass.class));
			}
		});
		btnPublicComment.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (!LoginActivity.this.isOnline()) {
					Toast.makeText(LoginActivity.this, "You are not connected to Internet", Toast.LENGTH_LONG).show();
					return;
				}
				LoginActivity.this.startActivity(new Intent(LoginActivity.this, PublicComent.class));
			}
		});
		azialab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("http://www.developer.example"));
				LoginActivity.this.startActivity(intent);
			}
		});
	}

	@Override
	protected void onStart() {
		// onStart runs each time the screen becomes visible, so a login stored by an earlier run
		// opens TeacherActivity and closes this screen without showing the form.
		if (this.session.isLoggedIn()) {
			startActivity(new Intent(this, TeacherActivity.class));
			finish();
		}
		super.onStart();
	}

	private void checkLogin(final String email, final String password) {
		this.pDialog.setMessage("Logging in ...");
		showDialog();
		// getParams sends email and password as form fields.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiConfig.URL_LOGIN, new Response.Listener<String>() {
			public void onResponse(String response) {
				// The response carries the session token, so only its size is logged
				Log.d(LoginActivity.TAG, "Login Response: " + response.length() + " chars");
				// The dialog is hidden before parsing, so a malformed reply still clears it.
				LoginActivity.this.hideDialog();
				try {
					JSONObject json = new JSONObject(response);
					// A false "error" flag means success. The token is nested as token.token, and
					// the user object must hold id, email, name and teacher_id. Any missing key
					// throws a JSONException before setLogin runs, so the session is never left
					// marked logged in without a stored user.
					if (!json.getBoolean("error")) {
						String token = json.getJSONObject("token").getString("token");
						JSONObject user = json.getJSONObject("user");
						String id = user.getString("id");
						String userEmail = user.getString("email");
						String name = user.getString("name");
						String teacherId = user.getString("teacher_id");
						Toast.makeText(LoginActivity.this.getApplicationContext(), "Logged In", Toast.LENGTH_SHORT).show();
						LoginActivity.this.session.setLogin(true);
						LoginActivity.this.db.addUser(id, name, userEmail, token, teacherId);
						Intent intent = new Intent(LoginActivity.this, TeacherActivity.class);
						LoginActivity.this.startActivity(intent);
						// Closed like the stored-session start in onStart, so back does not return here.
						LoginActivity.this.finish();
						return;
					}
					// On a failed login the server's error_msg is shown as is.
					String errorMessage = json.getString("error_msg");
					Toast.makeText(LoginActivity.this, errorMessage, Toast.LENGTH_LONG).show();
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(LoginActivity.this, "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
				}
			}
		}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError volleyError) {
				Log.e(LoginActivity.TAG, "Login Error: " + volleyError.getMessage());
				Toast.makeText(LoginActivity.this, volleyError.getMessage(), Toast.LENGTH_LONG).show();
				// Network or server failures also release the dialog, letting the user retry.
				LoginActivity.this.hideDialog();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				HashMap<String, String> hashMap = new HashMap<>();
				hashMap.put("email", email);
				hashMap.put("password", password);
				return hashMap;
			}
		};
		// The response is not kept in Volley's cache, so each attempt gets a fresh answer from the
		// server.
		stringRequest.setShouldCache(false);
		VolleyRequest.getInstance(this).addToRequestQueue(stringRequest);
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog from staying attached to a window that is being
		// destroyed.
		hideDialog();
		super.onDestroy();
	}

	/**
	 * The isShowing guards make showDialog and hideDialog safe to call repeatedly, as the
	 * response, error and destroy paths all do.
	 */
	private void showDialog() {
		if (!this.pDialog.isShowing()) {
			this.pDialog.show();
		}
	}

	private void hideDialog() {
		if (this.pDialog.isShowing()) {
			this.pDialog.dismiss();
		}
	}

	public boolean isOnline() {
		// getActiveNetworkInfo returns null when there is no default network. A network that is
		// still connecting counts as online, so a request can still fail and reach the error
		// listener.
		NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}
}
