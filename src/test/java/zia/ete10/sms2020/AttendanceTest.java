/*
 * Follows one attendance round end to end. It logs in as the seeded teacher, opens the first of
 * two classes, marks the first and third of its three students present and submits. It then
 * reopens the sheet from the same intent to read the stored statuses. Last, it opens the
 * guardian's monthly summary for student 1 and checks one class and one presence in the posted
 * month. It depends on the seeded data: two classes for this teacher, and three students in the
 * first class with no attendance yet.
 */
package zia.ete10.sms2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AttendanceTest extends AppTest {

    @Test
    public void takenAttendanceShowsAsPreviousAndInTheGuardiansSummary() {
        TeacherActivity teacher = login();
        teacher.findViewById(R.id.buttonAttendance).performClick();
        TeacherClassActivity classes = next(teacher, TeacherClassActivity.class);
        RecyclerView classList = classes.findViewById(R.id.teacher_list_class);
        // Only the classes of the logged-in teacher (by the teacher_id stored at login).
        awaitRows(classList, 2);
        assertEquals("Class One", rowText(classList, 0, R.id.textViewClassTitle));
        clickRow(classList, 0);

        // Peeking leaves the intent queued for next() and keeps a copy, so the sheet can later be
        // rebuilt with the same extras.
        Intent sheetIntent = shadowOf(classes).peekNextStartedActivity();
        TeacherAttendanceStore sheet = next(classes, TeacherAttendanceStore.class);
        RecyclerView list = sheet.findViewById(R.id.list_attendance);
        awaitRows(list, 3);
        // "none" is the previous status before any attendance is stored.
        assertEquals("none", rowText(list, 0, R.id.textViewAttendanceStudentPreviousStatus));
        ((CheckBox) row(list, 0).findViewById(R.id.checkBoxAttendancePresent)).performClick();
        ((CheckBox) row(list, 2).findViewById(R.id.checkBoxAttendancePresent)).performClick();
        sheet.findViewById(R.id.buttonAttendanceSubmit).performClick();
        // The count is 3 even though only two boxes were checked, because every row is posted.
        awaitToast("Attendance stored for 3 students");
        // The sheet finishes only when the reply's "error" is false.
        assertTrue(sheet.isFinishing());

        // A fresh sheet starts with an empty list, so its onStart loads again and shows what was
        // just stored.
        TeacherAttendanceStore again = Robolectric.buildActivity(TeacherAttendanceStore.class, sheetIntent).setup().get();
        RecyclerView againList = again.findViewById(R.id.list_attendance);
        awaitRows(againList, 3);
        assertEquals("present", rowText(againList, 0, R.id.textViewAttendanceStudentPreviousStatus));
        // The unchecked middle student was stored as absent.
        assertEquals("absent", rowText(againList, 1, R.id.textViewAttendanceStudentPreviousStatus));
        assertEquals("present", rowText(againList, 2, R.id.textViewAttendanceStudentPreviousStatus));

        // The guardian of the first student sees that class counted, and the presence.
        Intent parentIntent = new Intent(teacher, ParentActivity.class)
                .putExtra("student_id", "1").putExtra("student_name", "x").putExtra("student_class_id", "1");
        // Built directly with the guardian's extras, with no guardian login step.
        ParentActivity parent = Robolectric.buildActivity(ParentActivity.class, parentIntent).setup().get();
        parent.findViewById(R.id.buttonParentAttendance).performClick();
        StudentAttendance attendance = next(parent, StudentAttendance.class);
        RecyclerView months = attendance.findViewById(R.id.student_attendance_list);
        awaitRows(months, 1);
        assertEquals("1", rowText(months, 0, R.id.textViewAttendanceTotalClass));
        assertEquals("1", rowText(months, 0, R.id.textViewAttendanceTotalPresent));
        // Compared with the month string the post actually sent, which the sheet set at the click.
        assertEquals(sheet.currentMonth, rowText(months, 0, R.id.textViewAttendanceMonth));
    }
}
