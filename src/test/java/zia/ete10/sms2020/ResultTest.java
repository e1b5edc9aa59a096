/*
 * Reaches the result page in two ways and checks one notice row. resultPage taps the first exam,
 * takes the URL the WebView last loaded and fetches that URL directly. It returns the URL and the
 * page body joined by a newline. The teacher goes through the class and student lists; the
 * guardian starts from the login screen's guardian button. A third test checks that the last
 * guardian notice shows "All class".
 */
package zia.ete10.sms2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;

import zia.ete10.sms2020.Config.ApiConfig;

/** Results, from a teacher's dashboard and from a guardian's pick of class and student. */
public class ResultTest extends AppTest {

    /** StudentResult lists the exams; the tapped one opens the student's result page. */
    private static String resultPage(StudentResult exams) throws IOException {
        RecyclerView list = exams.findViewById(R.id.parent_result_list);
        awaitRows(list, 2);
        clickRow(list, 0);
        WView view = next(exams, WView.class);
        // Robolectric's WebView shadow renders nothing and only records the URL, so the page is
        // fetched here with a plain URL stream.
        String url = shadowOf((WebView) view.findViewById(R.id.webView)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            // The URL heads the returned text, so startsWith checks the address while contains
            // checks the page.
            return url + "\n" + new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void teacherPicksClassStudentAndExamAndSeesTheResultPage() throws IOException {
        TeacherActivity teacher = login();
        teacher.findViewById(R.id.buttonResult).performClick();
        TeacherSelectClass classes = next(teacher, TeacherSelectClass.class);
        RecyclerView classList = classes.findViewById(R.id.teacher_list_class);
        awaitRows(classList, 3);
        // Row 1 is the second class.
        clickRow(classList, 1);
        TeacherSelectStudent students = next(classes, TeacherSelectStudent.class);
        RecyclerView studentList = students.findViewById(R.id.parent_list_student);
        awaitRows(studentList, 3);
        // The name is read before tapping so the fetched page can be checked for it.
        String name = rowText(studentList, 0, R.id.textViewStudentName);
        clickRow(studentList, 0);

        String page = resultPage(next(students, StudentResult.class));
        assertTrue(page.startsWith(ApiConfig.URL_STUDENT_RESULT_VIEW + "2/4/"));
        assertTrue(page.contains(name));
        assertTrue(page.contains("Mathematics"));
        // The page must also carry its totals row.
        assertTrue(page.contains("Total"));
    }

    @Test
    public void guardianPicksClassAndStudentAndSeesTheResultPage() throws IOException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.buttonGuardian).performClick();
        ParentSelectClass classes = next(login, ParentSelectClass.class);
        RecyclerView classList = classes.findViewById(R.id.parent_list_class);
        awaitRows(classList, 3);
        clickRow(classList, 0);
        ParentSelectStudent students = next(classes, ParentSelectStudent.class);
        RecyclerView studentList = students.findViewById(R.id.parent_list_student);
        awaitRows(studentList, 3);
        String name = rowText(studentList, 0, R.id.textViewStudentName);
        clickRow(studentList, 0);
        ParentActivity parent = next(students, ParentActivity.class);

        parent.findViewById(R.id.buttonParentResult).performClick();
        String page = resultPage(next(parent, StudentResult.class));
        assertTrue(page.startsWith(ApiConfig.URL_STUDENT_RESULT_VIEW + "1/1/"));
        assertTrue(page.contains(name));
        assertTrue(page.contains("Bangla"));
    }

    @Test
    public void aNoticeToAllClassesSaysAllClass() {
        StudentNotice notices = Robolectric.buildActivity(StudentNotice.class).setup().get();
        RecyclerView list = notices.findViewById(R.id.notice_list_view);
        await(() -> list.getAdapter().getItemCount() >= 2);
        // The notice for all classes is expected as the last row.
        int last = list.getAdapter().getItemCount() - 1;
        assertEquals("School reopens", rowText(list, last, R.id.textViewNoticeTitle));
        clickRow(list, last);
        NoticeDetails details = next(notices, NoticeDetails.class);
        // A notice with no class shows "All class" in place of a class title.
        assertEquals("All class", ((TextView) details.findViewById(R.id.textViewNoticeClass)).getText().toString());
    }
}
