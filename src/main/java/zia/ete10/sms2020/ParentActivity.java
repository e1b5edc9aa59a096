/*
 * A menu screen for one student, chosen earlier by a parent, that opens the attendance,
 * performance, result and notice screens. It reads the student's id, name and class id from the
 * launching intent and passes all three on to attendance, performance and result; the notice
 * screen opens without them.
 */
package zia.ete10.sms2020;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class ParentActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent);
         // These locals are captured by the click listeners below, so they must stay effectively
         // final.
         String student_id = super.getIntent().getExtras().getString("student_id");
         String student_name = super.getIntent().getExtras().getString("student_name");
         String student_class_id = super.getIntent().getExtras().getString("student_class_id");


        ImageView parent_student_attendance =findViewById(R.id.buttonParentAttendance);
        ImageView parent_student_performance =findViewById(R.id.buttonParentClassPerformance);
        ImageView parent_student_result =findViewById(R.id.buttonParentResult);
        ImageView parent_student_notice =findViewById(R.id.buttonParentNotice);
        // Attendance, performance and result each get the same three extras under the same keys
        // they arrived with.
        parent_student_attendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(ParentActivity.this, StudentAttendance.class);
                myIntent.putExtra("student_id", student_id);
                myIntent.putExtra("student_name", student_name);
                myIntent.putExtra("student_class_id", student_class_id);
                startActivity(myIntent);

            }
        });
        parent_student_performance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(ParentActivity.this, StudentPerformanceCourseSelect.class);
                myIntent.putExtra("student_id", student_id);
                myIntent.putExtra("student_name", student_name);
                myIntent.putExtra("student_class_id", student_class_id);
                startActivity(myIntent);

            }
        });
        // Unlike the other three, the notice screen gets no student extras.
        parent_student_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(ParentActivity.this, StudentNotice.class);
                startActivity(myIntent);

            }
        });
        parent_student_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(ParentActivity.this, StudentResult.class);
                myIntent.putExtra("student_id", student_id);
                myIntent.putExtra("student_name", student_name);
                myIntent.putExtra("student_class_id", student_class_id);
                startActivity(myIntent);
            }
        });
    }
}
