package kit.finder.com;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import java.util.Arrays;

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
    public void theTypedMessageGoesToTheContactsOfTheLastRow() {
        ShadowRecordingSmsManager.reset();
        QuizHelper helper = new QuizHelper(RuntimeEnvironment.getApplication());
        helper.savecontacts("1111", "2222", "3333", "old message");
        helper.savecontacts("5551", "5552", "5553", "Help me");
        SafeActivity activity = Robolectric.buildActivity(SafeActivity.class).setup().get();

        ((EditText) activity.findViewById(R.id.editText9)).setText("I am safe");
        activity.findViewById(R.id.button8).performClick();

        assertEquals(Arrays.asList("5551: I am safe", "5552: I am safe", "5553: I am safe"),
                ShadowRecordingSmsManager.sent);
    }
}
