/*
 * Fills the three contact fields and the message on the setup screen and clicks save. It checks
 * that the newest contacts row holds them in respondent1 to respondent3 and messages, and that
 * NoteActivity starts next.
 */
package kit.finder.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {
    @Test
    public void savingStoresTheContactsAndMessageAndOpensTheNote() {
        SetupActivity activity = Robolectric.buildActivity(SetupActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editText5)).setText("5551");
        ((EditText) activity.findViewById(R.id.editText6)).setText("5552");
        ((EditText) activity.findViewById(R.id.editText7)).setText("5553");
        ((EditText) activity.findViewById(R.id.editText8)).setText("Help me");

        // The ids map in order: editText5 to editText7 become respondent1 to respondent3, and
        // editText8 becomes messages.
        activity.findViewById(R.id.button2).performClick();

        try (Cursor row = new QuizHelper(activity).getcontact()) {
            // moveToLast takes the newest row, the one the click inserted.
            assertTrue(row.moveToLast());
            assertEquals("5551", row.getString(row.getColumnIndex("respondent1")));
            assertEquals("5552", row.getString(row.getColumnIndex("respondent2")));
            assertEquals("5553", row.getString(row.getColumnIndex("respondent3")));
            assertEquals("Help me", row.getString(row.getColumnIndex("messages")));
        }
        // Setup leads to the note screen, not straight home; NavigationTest covers the redirect to
        // home once contacts exist.
        assertEquals(NoteActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
