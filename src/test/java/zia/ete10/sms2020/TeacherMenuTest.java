/*
 * Checks the teacher dashboard's options menu. Three items only show a toast. Logout clears the
 * session flag and user rows, closes the dashboard and opens the login screen.
 */
package zia.ete10.sms2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import zia.ete10.sms2020.Helper.SQLiteHandler;
import zia.ete10.sms2020.Helper.SessionManager;

public class TeacherMenuTest extends AppTest {

    @Test
    public void menuItemsShowTheirToasts() {
        TeacherActivity teacher = login();
        shadowOf(teacher).clickMenuItem(R.id.action_about);
        assertEquals("About", ShadowToast.getTextOfLatestToast());
        shadowOf(teacher).clickMenuItem(R.id.action_settings);
        assertEquals("Sittings", ShadowToast.getTextOfLatestToast());
        shadowOf(teacher).clickMenuItem(R.id.action_devinfo);
        assertEquals("Dev info", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutClearsTheSessionAndUserRowsAndReturnsToLogin() {
        TeacherActivity teacher = login();
        shadowOf(teacher).clickMenuItem(R.id.action_logout);

        assertFalse(new SessionManager(teacher).isLoggedIn());
        assertTrue(new SQLiteHandler(teacher).getUserDetails().isEmpty());
        assertTrue(teacher.isFinishing());
        LoginActivity login = next(teacher, LoginActivity.class);
        // The new login screen must stay open, which shows the cleared session no longer sends it
        // on to the dashboard.
        assertFalse(login.isFinishing());
    }
}
