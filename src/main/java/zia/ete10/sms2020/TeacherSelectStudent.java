/*
 * Reuses the parent-side student list for a teacher. It adds the toolbar menu with logout and
 * sends a tapped student to StudentResult instead. The list, search and refresh stay in
 * ParentSelectStudent; only the tap handling and the extra menu items change here.
 */
package zia.ete10.sms2020;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import zia.ete10.sms2020.Helper.SQLiteHandler;
import zia.ete10.sms2020.Helper.SessionManager;
import zia.ete10.sms2020.Model.StudentModel;

/**
 * Lists the students of a class (extras class_id and class_title) for a teacher and opens
 * StudentResult for the tapped one. The list, search and refresh come from ParentSelectStudent.
 */
public class TeacherSelectStudent extends ParentSelectStudent {

    private SQLiteHandler db;
    private SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Used only by the logout item.
        db = new SQLiteHandler(getApplicationContext());
        session = new SessionManager(getApplicationContext());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The base menu comes first, then the tool_bar items handled below.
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
                // Clears the login flag and the stored user rows, then opens LoginActivity and
                // closes this screen.
                session.setLogin(false);
                db.deleteUsers();
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                return true;

            default:
                // Items not matched here go to ParentSelectStudent.
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onStudentAdapterSelected(StudentModel studentModel) {
        // Passes the student's id, name and class id as the extras StudentResult receives.
        Intent intent = new Intent(this, StudentResult.class);
        intent.putExtra("student_id", studentModel.getId());
        intent.putExtra("student_name", studentModel.getName());
        intent.putExtra("student_class_id", studentModel.getClass_id());
        startActivity(intent);
    }
}
