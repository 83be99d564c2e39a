package kit.finder.com;

import android.app.PendingIntent;
import android.content.Context;
import android.telephony.SmsManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stands in for the platform's SMS sending in tests. Robolectric's ShadowSmsManager checks the
 * number and the text as the platform does but keeps only the last message; this records every
 * one as "number: text". As on the platform, a single-part text longer than one SMS is never
 * sent, and divideMessage splits plain text into parts of one SMS. The platform makes its default
 * SmsManager once, before a test can pick this shadow, so getDefault hands out one made under it.
 */
@Implements(SmsManager.class)
public class ShadowRecordingSmsManager extends ShadowSmsManager {
    static final List<String> sent = new ArrayList<>();
    private static final int SMS_LENGTH = 160;
    /** Each part of a longer text keeps 7 characters for the header that joins the parts. */
    private static final int PART_LENGTH = 153;
    private static SmsManager defaultManager;

    @Implementation
    protected static SmsManager getDefault() {
        if (defaultManager == null) {
            defaultManager = ReflectionHelpers.callConstructor(SmsManager.class,
                    ClassParameter.from(Context.class, RuntimeEnvironment.getApplication()),
                    ClassParameter.from(int.class, SmsManager.getDefaultSmsSubscriptionId()));
        }
        return defaultManager;
    }

    @Implementation
    @Override
    protected void sendTextMessage(String destinationAddress, String scAddress, String text,
                                   PendingIntent sentIntent, PendingIntent deliveryIntent) {
        super.sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent);
        if (text.length() <= SMS_LENGTH) {
            sent.add(destinationAddress + ": " + text);
        }
    }

    @Implementation
    @Override
    protected void sendMultipartTextMessage(String destinationAddress, String scAddress, ArrayList<String> parts,
                                            ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
        super.sendMultipartTextMessage(destinationAddress, scAddress, parts, sentIntents, deliveryIntents);
        sent.add(destinationAddress + ": " + String.join("", parts));
    }

    @Implementation
    protected ArrayList<String> divideMessage(String text) {
        int length = text.length() <= SMS_LENGTH ? SMS_LENGTH : PART_LENGTH;
        ArrayList<String> parts = new ArrayList<>();
        for (int start = 0; start < text.length(); start += length) {
            parts.add(text.substring(start, Math.min(text.length(), start + length)));
        }
        return parts;
    }

    /** Robolectric calls no resetter of a test's own shadow: each test that sends calls this first. */
    public static void reset() {
        ShadowSmsManager.reset();
        sent.clear();
        defaultManager = null;
    }
}
