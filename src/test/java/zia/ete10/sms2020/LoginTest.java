/*
 * Drives the login screen. A good login must leave the session flag set and a stored user row
 * whose token never shows in the logs. Wrong or blank credentials must show a message and start no
 * screen. With no network, both Login and Guardian refuse, and a saved login skips straight to the
 * teacher dashboard.
 */
package zia.ete10.sms2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import zia.ete10.sms2020.Helper.SQLiteHandler;
import zia.ete10.sms2020.Helper.SessionManager;

public class LoginTest extends AppTest {

    /**
     * Builds a fresh login screen, fills both fields and presses Login. The activity is returned
     * so callers can check which screen it started.
     */
    private LoginActivity loginWith(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.editTextEmail, email);
        type(login, R.id.editTextPassword, password);
        login.findViewById(R.id.buttonLogin).performClick();
        return login;
    }

    @Test
    public void loginStoresTheSessionAndUserRowAndOpensTheDashboard() {
        login();
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(new SessionManager(context).isLoggedIn());
        HashMap<String, String> user = new SQLiteHandler(context).getUserDetails();
        assertEquals("1", user.get("teacher_id"));
        assertEquals(TEACHER_EMAIL, user.get("email"));
        assertFalse(user.get("token").isEmpty());
        // Every captured log message is searched for the token, so no log line may contain it.
        for (ShadowLog.LogItem line : ShadowLog.getLogs()) assertFalse(line.msg.contains(user.get("token")));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = loginWith(TEACHER_EMAIL, "wrong");
        awaitToast("Login credentials are wrong. Please try again!");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(new SessionManager(login).isLoggedIn());
    }

    @Test
    public void emptyOrBlankFieldAsksForCredentials() {
        // A password made only of spaces counts as empty, so the check trims input. The toast is
        // read at once with no wait, so this refusal happens right on the click.
        LoginActivity login = loginWith(TEACHER_EMAIL, "   ");
        assertEquals("Please enter the credentials!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void offlineLoginAndGuardianSayNotConnected() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app must see itself as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        LoginActivity login = loginWith(TEACHER_EMAIL, TEACHER_PASSWORD);
        assertEquals("You are not connected to Internet", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.buttonGuardian).performClick();
        // Two toasts in all, one from Login and one from the Guardian button, each refused for
        // lack of a connection.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void storedLoginSkipsTheLoginScreen() {
        // Saving the flag before the screen is built makes it finish during setup and start the
        // teacher dashboard in its place.
        new SessionManager(RuntimeEnvironment.getApplication()).setLogin(true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(login.isFinishing());
        next(login, TeacherActivity.class);
    }
}
