/*
 * Covers the teacher's rating sheet and what guardians see afterwards. openSheet walks from the
 * dashboard through the class and course lists to the sheet for one class and course. The tests
 * rate students, submit, and reopen the sheet to see the stored ratings as previous statuses, then
 * check a guardian's monthly summary. They also check that an unrated row blocks the submit, that
 * ratings survive a stop and restart, and that destroying the course screen while it loads closes
 * its dialog.
 */
package zia.ete10.sms2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PerformanceTest extends AppTest {

    /** Dashboard -> Class performance -> a class -> a course: the rating sheet. */
    private static TeacherPerformanceStore openSheet(int classRow, int courseRow) {
        TeacherActivity teacher = login();
        teacher.findViewById(R.id.buttonClassPerformance).performClick();
        TeacherPerformanceClass classes = next(teacher, TeacherPerformanceClass.class);
        RecyclerView classList = classes.findViewById(R.id.teacher_list_class);
        // Three classes, and two courses for the class picked, are expected, so classRow must be
        // under 3 and courseRow under 2.
        awaitRows(classList, 3);
        clickRow(classList, classRow);
        TeacherPerformanceCourse courses = next(classes, TeacherPerformanceCourse.class);
        RecyclerView courseList = courses.findViewById(R.id.performance_list_courses);
        awaitRows(courseList, 2);
        clickRow(courseList, courseRow);
        TeacherPerformanceStore sheet = next(courses, TeacherPerformanceStore.class);
        awaitRows(sheet.findViewById(R.id.list_performance), 3);
        return sheet;
    }

    @Test
    public void ratingsAreStoredAndShowAsPreviousAndInTheGuardiansSummary() {
        TeacherPerformanceStore sheet = openSheet(0, 0);
        // The intent is kept so the same class and course sheet can be opened again after this one
        // finishes.
        Intent sheetIntent = sheet.getIntent();
        RecyclerView list = sheet.findViewById(R.id.list_performance);
        // A student with no rating yet shows "none" as the previous status.
        assertEquals("none", rowText(list, 0, R.id.textViewPerformanceStudentPreviousStatus));
        row(list, 0).findViewById(R.id.radioButtonPerformanceVGood).performClick();
        row(list, 1).findViewById(R.id.radioButtonPerformanceBad).performClick();
        row(list, 2).findViewById(R.id.radioButtonPerformanceGood).performClick();
        sheet.findViewById(R.id.buttonPerformanceSubmit).performClick();
        // The success toast counts the rows sent, three here.
        awaitToast("Performance stored for 3 students");
        assertTrue(sheet.isFinishing());

        TeacherPerformanceStore again = Robolectric.buildActivity(TeacherPerformanceStore.class, sheetIntent).setup().get();
        RecyclerView againList = again.findViewById(R.id.list_performance);
        awaitRows(againList, 3);
        // The reopened sheet reads its previous statuses back from what was stored, so the radio
        // buttons map to the texts "very good" and "bad".
        assertEquals("very good", rowText(againList, 0, R.id.textViewPerformanceStudentPreviousStatus));
        assertEquals("bad", rowText(againList, 1, R.id.textViewPerformanceStudentPreviousStatus));

        // The guardian of the first student picks that course and sees one good rating this month.
        Intent parentIntent = new Intent(sheet, ParentActivity.class)
                .putExtra("student_id", "1").putExtra("student_name", "x").putExtra("student_class_id", "1");
        ParentActivity parent = Robolectric.buildActivity(ParentActivity.class, parentIntent).setup().get();
        parent.findViewById(R.id.buttonParentClassPerformance).performClick();
        StudentPerformanceCourseSelect courses = next(parent, StudentPerformanceCourseSelect.class);
        RecyclerView courseList = courses.findViewById(R.id.parent_performance_list_courses);
        awaitRows(courseList, 2);
        clickRow(courseList, 0);
        StudentPerformance performance = next(courses, StudentPerformance.class);
        RecyclerView months = performance.findViewById(R.id.student_performance_list);
        awaitRows(months, 1);
        // Row 0 was rated very good, so a good total of 1 shows that very good is counted as good.
        assertEquals("1", rowText(months, 0, R.id.textViewPerformanceTotalGood));
        // sheet.currentMonth is read from the activity, so the month sent with the ratings must
        // match the month listed to the guardian.
        assertEquals(sheet.currentMonth, rowText(months, 0, R.id.textViewPerformanceMonth));
    }

    @Test
    public void anUnratedRowNamesItsRollAndSendsNothing() {
        // Only row 0 gets a rating, so row 1 is the first unrated row.
        TeacherPerformanceStore sheet = openSheet(2, 1);
        RecyclerView list = sheet.findViewById(R.id.list_performance);
        row(list, 0).findViewById(R.id.radioButtonPerformanceGood).performClick();
        sheet.findViewById(R.id.buttonPerformanceSubmit).performClick();
        // The toast names row 1's roll, so the check reports the first row still without a rating.
        assertEquals("Check performance at roll:" + rowText(list, 1, R.id.textViewPerformanceStudentRoll),
                ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.isFinishing());
        // The latest dialog is not showing, so the refused submit left nothing loading.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Leaving the sheet and coming back keeps the ratings made so far.
        ActivityController<TeacherPerformanceStore> back = Robolectric.buildActivity(TeacherPerformanceStore.class, sheet.getIntent()).setup();
        awaitRows(back.get().findViewById(R.id.list_performance), 3);
        row(back.get().findViewById(R.id.list_performance), 0).findViewById(R.id.radioButtonPerformanceGood).performClick();
        // The rating made on this sheet must still be in listItems after pause, stop, restart and
        // resume, so the lifecycle may not reload the list over it.
        back.pause().stop().restart().resume();
        assertEquals("good", back.get().listItems.get(0).getPerformance());
    }

    @Test
    public void leavingTheCoursesWhileTheyLoadClosesTheLoadingDialog() {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("class_id", "1").putExtra("class_title", "Class One");
        // Started but never idled, so the courses cannot arrive before the screen is destroyed.
        ActivityController<TeacherPerformanceCourse> courses = Robolectric.buildActivity(TeacherPerformanceCourse.class, intent).create().start();
        // Right after create and start, the newest dialog is the course screen's loading dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Stopping and destroying must dismiss it, since a dialog left showing after its activity
        // is gone leaks its window.
        courses.stop().destroy();
        assertFalse(loading.isShowing());
    }
}
