/*
 * Checks which screen each entry point starts. With contacts stored, registration and setup skip
 * straight to HomeActivity. The three home buttons open their screens, and the note's button opens
 * home.
 */
package kit.finder.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    @Test
    public void withContactsStoredRegisterAndSetupOpenHome() {
        // With a contacts row already saved, both screens must redirect to home during setup,
        // before any click.
        new QuizHelper(RuntimeEnvironment.getApplication()).savecontacts("5551", "5552", "5553", "Help me");

        assertOpened(HomeActivity.class, Robolectric.buildActivity(RegisterActivity.class).setup().get());
        assertOpened(HomeActivity.class, Robolectric.buildActivity(SetupActivity.class).setup().get());
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // getNextStartedActivity removes the intent it returns, so each click is checked right
        // away and the next check sees only the following start.
        home.findViewById(R.id.button3).performClick();
        assertOpened(SOSActivity.class, home);
        home.findViewById(R.id.button4).performClick();
        assertOpened(SafeActivity.class, home);
        home.findViewById(R.id.button5).performClick();
        assertOpened(AlarmActivity.class, home);
    }

    @Test
    public void noteButtonOpensHome() {
        NoteActivity note = Robolectric.buildActivity(NoteActivity.class).setup().get();

        note.findViewById(R.id.button6).performClick();

        assertOpened(HomeActivity.class, note);
    }

    /**
     * Compares class names from the next intent started by from; the test fails with a null if
     * nothing was started.
     */
    private static void assertOpened(Class<? extends Activity> expected, Activity from) {
        assertEquals(expected.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }
}
