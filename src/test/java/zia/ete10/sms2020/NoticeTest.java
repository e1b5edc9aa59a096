/*
 * Follows notices from teacher to guardian. An existing notice opens in the edit screen with its
 * fields filled. A new one is made through the class spinner, text fields and date picker, then
 * listed first for teachers and opened by a guardian. A second test presses Add with fields left
 * empty one at a time, then checks that leaving and resuming the form does not list the classes
 * twice.
 */
package zia.ete10.sms2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class NoticeTest extends AppTest {

    /**
     * Reads the shown text of a view that must be a TextView. An EditText works too, being a
     * subclass.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aNoticeShowsInEditAndACreatedOneIsListedForTeachersAndGuardians() {
        TeacherActivity teacher = login();
        teacher.findViewById(R.id.buttonNotice).performClick();
        TeacherNoticeActivity notices = next(teacher, TeacherNoticeActivity.class);
        RecyclerView list = notices.findViewById(R.id.notice_list_view);
        await(() -> list.getAdapter().getItemCount() >= 2);
        // This test does not fix the order of the first two rows, so the picnic notice is found in
        // either one.
        int picnic = rowText(list, 0, R.id.textViewNoticeTitle).equals("Class One picnic") ? 0 : 1;
        clickRow(list, picnic);
        NoticeEdit edit = next(notices, NoticeEdit.class);
        assertEquals("Class One picnic", text(edit, R.id.textViewNoticeTitle));
        assertEquals("2024-02-10", text(edit, R.id.textViewPublishedDate));
        assertEquals("Class One", text(edit, R.id.textViewNoticeClass));
        assertFalse(text(edit, R.id.textViewNoticeDetails).isEmpty());

        notices.findViewById(R.id.buttonCreateNotice).performClick();
        NoticeCreate create = next(notices, NoticeCreate.class);
        Spinner classes = create.findViewById(R.id.spinnerClass);
        // Four entries: "Select All" at position 0, then three classes.
        await(() -> classes.getCount() == 4);
        assertEquals("Select All", classes.getAdapter().getItem(0));
        // Position 2 is the second class after "Select All", which the guardian's details screen
        // later shows as "Class Two".
        classes.setSelection(2);
        type(create, R.id.editTextNoticeTitle, "Sports day");
        type(create, R.id.editTextNoticeDetails, "On the field");
        create.findViewById(R.id.editTextNoticeDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 11 is written as month 12 in the field's
        // year-month-day text.
        picker.updateDate(2026, 11, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's callback fills the field, so the test waits for that text before pressing
        // Add.
        await(() -> text(create, R.id.editTextNoticeDate).equals("2026-12-20"));
        create.findViewById(R.id.btnAddNotice).performClick();
        awaitToast("Notice created");

        // After the create, the notice list opens again with the new notice in row 0, so the
        // newest notice comes first.
        TeacherNoticeActivity listed = next(create, TeacherNoticeActivity.class);
        RecyclerView newList = listed.findViewById(R.id.notice_list_view);
        await(() -> newList.getAdapter().getItemCount() >= 3);
        assertEquals("Sports day", rowText(newList, 0, R.id.textViewNoticeTitle));

        StudentNotice guardian = Robolectric.buildActivity(StudentNotice.class).setup().get();
        RecyclerView guardianList = guardian.findViewById(R.id.notice_list_view);
        await(() -> guardianList.getAdapter().getItemCount() >= 3);
        clickRow(guardianList, 0);
        NoticeDetails details = next(guardian, NoticeDetails.class);
        assertEquals("Sports day", text(details, R.id.textViewNoticeTitle));
        assertEquals("Class Two", text(details, R.id.textViewNoticeClass));
    }

    @Test
    public void eachEmptyFieldGetsItsOwnErrorAndNothingIsSent() {
        login();
        // The controller is kept so the form can be paused, stopped and resumed at the end.
        ActivityController<NoticeCreate> controller = Robolectric.buildActivity(NoticeCreate.class).setup();
        NoticeCreate create = controller.get();
        EditText title = create.findViewById(R.id.editTextNoticeTitle);
        EditText details = create.findViewById(R.id.editTextNoticeDetails);
        EditText date = create.findViewById(R.id.editTextNoticeDate);

        // Fields are filled one at a time between presses, so each press is expected to flag the
        // next empty field in title, details, date order.
        create.findViewById(R.id.btnAddNotice).performClick();
        assertEquals("Title Cannot be Empty", title.getError().toString());
        title.setText("Exam week");
        create.findViewById(R.id.btnAddNotice).performClick();
        assertEquals("Details Cannot be Empty", details.getError().toString());
        details.setText("Bring pencils");
        create.findViewById(R.id.btnAddNotice).performClick();
        assertEquals("Date Cannot be Empty", date.getError().toString());

        Spinner classes = create.findViewById(R.id.spinnerClass);
        await(() -> classes.getCount() == 4);
        // The latest toast is still the one from logging in, so none of the three refused presses
        // showed a toast.
        assertEquals("Logged In", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(create).getNextStartedActivity());

        // Coming back to the screen lists each class once.
        controller.pause().stop().restart().resume();
        // The count must settle at four again, so reloading on resume has to replace the spinner
        // entries rather than append a second copy.
        await(() -> classes.getCount() == 4);
        assertEquals(4, classes.getAdapter().getCount());
    }
}
