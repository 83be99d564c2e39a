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
 * one as "number: text". The platform makes its default SmsManager once, before a test can pick
 * this shadow, so getDefault hands out one made under it.
 */
@Implements(SmsManager.class)
public class ShadowRecordingSmsManager extends ShadowSmsManager {
    static final List<String> sent = new ArrayList<>();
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
        sent.add(destinationAddress + ": " + text);
    }

    /** Robolectric calls no resetter of a test's own shadow: each test that sends calls this first. */
    public static void reset() {
        ShadowSmsManager.reset();
        sent.clear();
        defaultManager = null;
    }
}
