/*
 * Turns the shared notice list into a teacher's view. It supplies the layout, the notice request,
 * bearer headers and the detail screen through overrides that StudentNotice calls. It adds a
 * create button and the toolbar menu, whose logout clears the stored login. Everything else
 * (loading, search and the parts of the menu it inflates) stays in StudentNotice.
 */
package zia.ete10.sms2020;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import zia.ete10.sms2020.Config.ApiConfig;
import zia.ete10.sms2020.Helper.SQLiteHandler;
import zia.ete10.sms2020.Helper.SessionManager;

/**
 * Lists the notices for the logged-in teacher, with the bearer token, opens NoticeEdit for the
 * tapped one, and NoticeCreate from its button. The list, search and request come from
 * StudentNotice.
 */
public class TeacherNoticeActivity extends StudentNotice {

    private SQLiteHandler db;
    private SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Used only by the logout item below.
        db = new SQLiteHandler(getApplicationContext());
        session = new SessionManager(getApplicationContext());

        // Opens NoticeCreate with no extras.
        findViewById(R.id.buttonCreateNotice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TeacherNoticeActivity.this, NoticeCreate.class));
            }
        });
    }

    @Override
    int layout() {
        return R.layout.activity_teacher_notice;
    }

    @Override
    String noticeUrl() {
        return ApiConfig.URL_TEACHER_NOTICE;
    }

    @Override
    Map<String, String> headers() {
        // The token is read from the stored user row on each call, so it is always the one from
        // the latest login.
        String token = new SQLiteHandler(getApplicationContext()).getUserDetails().get("token");

        Map<String, String> params = new HashMap<>();
        params.put("Accept", "application/json");
        params.put("Authorization", "Bearer " + token);
        return params;
    }

    @Override
    Intent detailsIntent() {
        // Returned without extras.
        return new Intent(this, NoticeEdit.class);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The base menu goes in first, then the tool_bar items that this class handles.
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.tool_bar, menu);
        return true;
    }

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
                session.setLogin(false);
                db.deleteUsers();
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                return true;

            default:
                // Any item not matched here goes to StudentNotice.
                return super.onOptionsItemSelected(item);
        }
    }
}
