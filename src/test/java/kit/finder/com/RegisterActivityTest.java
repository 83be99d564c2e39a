/*
 * Fills the four registration fields, clicks register, and checks that the person is stored in
 * QuizHelper's user table and that SetupActivity starts next.
 */
package kit.finder.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    @Test
    public void registeringStoresThePersonAndOpensSetup() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // No contacts are stored here, so unlike in NavigationTest the screen must not redirect at
        // start. This shows the later start comes from the click.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        ((EditText) activity.findViewById(R.id.editText)).setText("Ann Lee");
        ((EditText) activity.findViewById(R.id.editText2)).setText("1 Main Street");
        ((EditText) activity.findViewById(R.id.editText4)).setText("5550001");
        ((EditText) activity.findViewById(R.id.editText3)).setText("ann@example.org");

        // The field ids don't follow the column order: editText4 holds the phone number saved
        // under contacts, and editText3 holds the email.
        activity.findViewById(R.id.button).performClick();

        try (Cursor row = new QuizHelper(activity).user()) {
            // moveToLast reads the newest row, the one this click inserted.
            assertTrue(row.moveToLast());
            assertEquals("Ann Lee", row.getString(row.getColumnIndex("names")));
            assertEquals("1 Main Street", row.getString(row.getColumnIndex("address")));
            assertEquals("5550001", row.getString(row.getColumnIndex("contacts")));
            assertEquals("ann@example.org", row.getString(row.getColumnIndex("email")));
        }
        assertEquals(SetupActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
