/*
 * Checks the public comment form, reached through the login screen's button. A filled form must
 * show the confirmation and close. A missing comment gets a field error, opens no dialog and keeps
 * the form open. The developer link must start a view intent for its address.
 */
package zia.ete10.sms2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class PublicCommentTest extends AppTest {

    /**
     * Opens the form the way a user does, through the login screen's button.
     */
    private static PublicComent open() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.buttonPublicComment).performClick();
        return next(login, PublicComent.class);
    }

    @Test
    public void aFilledCommentIsStoredAndTheServersMessageShows() {
        PublicComent comment = open();
        type(comment, R.id.editTextCommentName, "A parent");
        type(comment, R.id.editTextComment, "More sports, please");
        comment.findViewById(R.id.buttonCommentSubmit).performClick();
        awaitToast("Thank you, your comment has been received");
        assertTrue(comment.isFinishing());
    }

    @Test
    public void anEmptyCommentGetsAnErrorAndNothingIsSent() {
        PublicComent comment = open();
        type(comment, R.id.editTextCommentName, "A parent");
        comment.findViewById(R.id.buttonCommentSubmit).performClick();
        assertEquals("Comment Cannot be Empty", ((EditText) comment.findViewById(R.id.editTextComment)).getError().toString());
        // No dialog at all means no loading dialog was shown, so validation stopped the submit
        // first.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(comment.isFinishing());
    }

    @Test
    public void theDeveloperLinkOpensItsAddress() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.azialab).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        // The link is opened as ACTION_VIEW with the address as the intent's data.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://www.developer.example", intent.getDataString());
    }
}
