package zia.ete10.sms2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import schoolbackend.SchoolBackend;

/**
 * Runs the app against the backend stand-in: it starts once per test run on a free port, unless
 * sms.api.url already points the app at a running one, and the app's classes read that address.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final String TEACHER_EMAIL = "amina@school.test";
    static final String TEACHER_PASSWORD = "teach123";

    static {
        if (System.getProperty("sms.api.url") == null) {
            System.setProperty("sms.api.url", SchoolBackend.start(0));
        }
    }

    /** Runs the main looper, where Volley delivers its answers, until the condition holds. */
    static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 8000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void awaitRows(RecyclerView list, int rows) {
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
    }

    /** Builds and shows the screen that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return (T) Robolectric.buildActivity(expected, intent).setup().get();
    }

    static void clickRow(RecyclerView list, int i) {
        row(list, i).performClick();
    }

    static String rowText(RecyclerView list, int i, int id) {
        return ((TextView) row(list, i).findViewById(id)).getText().toString();
    }

    /** Lays a list out, so that its rows exist as views, and gives row i. */
    static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Logs in through LoginActivity as the seeded teacher and returns the teacher's dashboard. */
    static TeacherActivity login() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        type(login, R.id.editTextEmail, TEACHER_EMAIL);
        type(login, R.id.editTextPassword, TEACHER_PASSWORD);
        login.findViewById(R.id.buttonLogin).performClick();
        awaitToast("Logged In");
        return next(login, TeacherActivity.class);
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
