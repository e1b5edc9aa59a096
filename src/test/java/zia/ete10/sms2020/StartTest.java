/*
 * Checks the splash screen. Its progress bar must be at 100 once it finishes, and it must open the
 * login screen. The login screen's hints and texts are then printed to standard output.
 */
package zia.ete10.sms2020;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

    @Test
    public void progressFillsThenLoginOpens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProgressBar bar = main.findViewById(R.id.progressBar);

        // The bar is read only after the splash finishes, when it must already be full.
        await(() -> main.isFinishing());
        assertEquals(100, bar.getProgress());
        LoginActivity login = next(main, LoginActivity.class);

        // What the login screen shows, printed for the README's start command.
        StringBuilder screen = new StringBuilder("LoginActivity shows:");
        // Hints for the two fields first, then texts for the buttons and link, all on one printed
        // line.
        for (int id : new int[]{R.id.editTextEmail, R.id.editTextPassword}) {
            screen.append(" [").append(((EditText) login.findViewById(id)).getHint()).append(']');
        }
        for (int id : new int[]{R.id.buttonLogin, R.id.buttonGuardian, R.id.buttonPublicComment, R.id.azialab}) {
            screen.append(" [").append(((TextView) login.findViewById(id)).getText()).append(']');
        }
        System.out.println(screen);
        assertEquals("Login", ((Button) login.findViewById(R.id.buttonLogin)).getText().toString());
    }
}
