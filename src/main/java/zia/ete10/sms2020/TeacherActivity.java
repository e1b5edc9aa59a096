/*
 * Teacher home screen where four image buttons each open a separate teacher screen, but only when
 * isOnline reports a network; otherwise a toast is shown and nothing starts. The toolbar menu
 * shows short toasts for about, settings and developer info, and its logout item calls logoutUser,
 * which uses the session manager and SQLite handler created in onCreate.
 */
package zia.ete10.sms2020;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import zia.ete10.sms2020.Helper.SQLiteHandler;
import zia.ete10.sms2020.Helper.SessionManager;

public class TeacherActivity extends AppCompatActivity {
    /**
     * Both are created in onCreate with the application context and used only by logoutUser.
     */
    private SQLiteHandler db;
    private SessionManager session;
    private ImageView btnAttandance, btnClassPerformance, btnResult, btnNotice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher);

        db = new SQLiteHandler(getApplicationContext());
        session = new SessionManager(getApplicationContext());

        btnAttandance = findViewById(R.id.buttonAttendance);
        btnClassPerformance = findViewById(R.id.buttonClassPerformance);
        btnResult = findViewById(R.id.buttonResult);
        btnNotice = findViewById(R.id.buttonNotice);



        // Each button repeats the same guard: with no active network it only toasts, otherwise it
        // starts its screen; attendance leads to TeacherClassActivity.
        btnAttandance.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!isOnline()) {
                    Toast.makeText(TeacherActivity.this, "You are not connected to Internet", Toast.LENGTH_LONG).show();

                } else {
                Intent intent = new Intent(TeacherActivity.this,
                        TeacherClassActivity.class);
                startActivity(intent);
                }
            }
        });


        // The class performance button opens TeacherPerformanceClass behind the same connectivity
        // check.
        btnClassPerformance.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!isOnline()) {
                    Toast.makeText(TeacherActivity.this, "You are not connected to Internet", Toast.LENGTH_LONG).show();

                } else {

                Intent intent = new Intent(TeacherActivity.this,
                        TeacherPerformanceClass.class);
                startActivity(intent);
                }
            }
        });


        btnNotice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!isOnline()) {
                    Toast.makeText(TeacherActivity.this, "You are not connected to Internet", Toast.LENGTH_LONG).show();

                } else {

                Intent intent = new Intent(TeacherActivity.this,
                        TeacherNoticeActivity.class);
                startActivity(intent);
                }
            }
        });


        // The result button opens TeacherSelectClass rather than a result list directly.
        btnResult.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!isOnline()) {
                    Toast.makeText(TeacherActivity.this, "You are not connected to Internet", Toast.LENGTH_LONG).show();

                } else {
                Intent intent = new Intent(TeacherActivity.this,
                        TeacherSelectClass.class);
                startActivity(intent);
                }
            }
        });


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.tool_bar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        switch (id){
            case R.id.action_about:
                Toast.makeText(getApplicationContext(), "About" , Toast.LENGTH_LONG).show();
                // Returning true marks the item as handled, so the superclass is not consulted.
                return true;

            case R.id.action_settings:
                Toast.makeText(getApplicationContext(), "Sittings" , Toast.LENGTH_LONG).show();
                return true;

            case R.id.action_devinfo:
                Toast.makeText(getApplicationContext(), "Dev info" , Toast.LENGTH_LONG).show();
                return true;
            case R.id.action_logout:
                logoutUser();
                return true;
        }
        // Items not matched above fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }



    /**
     * Logging out the user: clears the login state and the stored users,
     * then returns to the login screen.
     * */
    void logoutUser() {
        // The login flag is cleared first, then the stored users are deleted, then the login
        // screen is started.
        session.setLogin(false);

        db.deleteUsers();

        // Launching the login activity
        Intent intent = new Intent(TeacherActivity.this, LoginActivity.class);
        startActivity(intent);
        // finish() removes this screen, so pressing back from the login screen does not return to
        // the teacher screen.
        finish();
    }

    /**
     * Counts a network that is still connecting as online; with no active network,
     * getActiveNetworkInfo returns null and the result is false. Reading it requires the
     * ACCESS_NETWORK_STATE permission.
     */
    public boolean isOnline() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
}
