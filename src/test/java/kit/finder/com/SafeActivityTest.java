/*
 * Checks the safe-message button. The typed text goes to the non-blank contacts of the newest
 * contacts row, whole even when it is longer than one SMS, and an empty field sends nothing.
 */
package kit.finder.com;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRecordingSmsManager.class)
public class SafeActivityTest {
    @Test
    public void theTypedMessageGoesWholeToTheSetContactsOfTheLastRow() {
        ShadowRecordingSmsManager.reset();
        QuizHelper helper = new QuizHelper(RuntimeEnvironment.getApplication());
        helper.savecontacts("1111", "2222", "3333", "old message");
        // Two rows are saved; only the newer row's numbers may receive the text, and its blank
        // second contact is skipped.
        helper.savecontacts("5551", "", "5553", "Help me");
        SafeActivity activity = Robolectric.buildActivity(SafeActivity.class).setup().get();
        EditText text = activity.findViewById(R.id.editText9);
        // Longer than one SMS.
        String message = "I am safe and home now. " + String.join("", Collections.nCopies(8, "Thank you all for waiting. "));

        text.setText(message);
        activity.findViewById(R.id.button8).performClick();
        // A click with an empty field must send nothing, so only the first click's two texts are
        // expected.
        text.setText("");
        activity.findViewById(R.id.button8).performClick();

        // The message is 24 + 8 × 27 = 240 characters. The recording shadow drops single-part
        // texts over 160 and joins multipart parts, so finding the whole text shows it went out in
        // parts.
        assertEquals(Arrays.asList("5551: " + message, "5553: " + message), ShadowRecordingSmsManager.sent);
    }
}
