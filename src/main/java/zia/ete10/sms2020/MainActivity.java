package zia.ete10.sms2020;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import zia.ete10.sms2020.Helper.SQLiteHandler;
import zia.ete10.sms2020.Helper.SessionManager;

public class MainActivity extends AppCompatActivity {

	private static final String TAG = MainActivity.class.getSimpleName();
	private ProgressBar progressBar;
	private int process;
	private Button btn;
	private Button btngrd;
	private Button btnLogout;
	private SQLiteHandler db;
	private SessionManager session;
	String email;
	String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getSupportActionBar().hide();
		setContentView(R.layout.activity_main);
		db = new SQLiteHandler(getApplicationContext());
		session = new SessionManager(getApplicationContext());

		progressBar = findViewById(R.id.progressBar);
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				startup();
				doWork();
			}

			private void doWork() {
				// Runs only after startup returns, so the login screen opens once the bar is full. A
				// screen that was rotated or left during the wait opens nothing: its new instance, if
				// any, runs a wait of its own.
				if (MainActivity.this.isFinishing() || MainActivity.this.isDestroyed()) {
					return;
				}
				Intent intent = new Intent(MainActivity.this, LoginActivity.class);
				MainActivity.this.startActivity(intent);
				MainActivity.this.finish();
			}

			private void startup() {
				// Starting at 25 and stepping by 25 gives four 500 ms sleeps, so the bar reaches
				// 100 after about 2 seconds.
				process = 25;

				while (process <= 100) {
					try {
						Thread.sleep(500);
						progressBar.setProgress(process);
					} catch (InterruptedException e) {
						// An interrupt does not end the wait early, because the progress still
						// advances and the loop carries on.
						e.printStackTrace();
					}
					process = process + 25;
				}
			}
		});
		thread.start();
	}


}
