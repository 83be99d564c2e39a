/*
 * Robolectric tests of AlarmActivity's toggle. The first test turns the alarm on for a minute that
 * has already passed today. It checks that AlarmManager holds a future trigger aimed at
 * AlarmReceiver, fires it, checks the shown text and three texts, then turns the alarm off. The
 * second test recreates the screen before any location fix and checks that clicking the recreated
 * screen's toggle leaves no alarm, sends nothing and leaves two location listeners. Both tests
 * rely on the SMS, geocoder and GpsStatus shadows named in @Config.
 */
package kit.finder.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowRecordingSmsManager.class, ShadowAddressGeocoder.class, ShadowGpsStatusLocationManager.class})
public class AlarmActivityTest {
    @Test
    public void theAlarmTextsTheLocationToTheContactsAndTogglingOffCancelsIt() throws Exception {
        // The recorded list is static and outlives a test, so it is cleared before anything is
        // sent.
        ShadowRecordingSmsManager.reset();
        Application app = RuntimeEnvironment.getApplication();
        // These are the numbers the alarm texts; the assertions below expect 5551 first and 5553
        // third.
        new QuizHelper(app).savecontacts("5551", "5552", "5553", "Help me");
        // Granted before setup, because the screen asks for location updates while it starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AlarmActivity activity = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        // Fixes from both providers at latitude 1.5, longitude 2.5 give the screen a position and
        // an address, matching SOSActivityTest.LOCATION_LINE.
        SOSActivityTest.deliverFix(activity, LocationManager.GPS_PROVIDER);
        SOSActivityTest.deliverFix(activity, LocationManager.NETWORK_PROVIDER);
        // A minute ago, so the alarm is due tomorrow.
        Calendar picked = Calendar.getInstance();
        picked.add(Calendar.MINUTE, -1);
        TimePicker picker = activity.findViewById(R.id.alarmTimePicker);
        picker.setCurrentHour(picked.get(Calendar.HOUR_OF_DAY));
        picker.setCurrentMinute(picked.get(Calendar.MINUTE));
        AlarmManager alarmManager = activity.getSystemService(AlarmManager.class);

        activity.findViewById(R.id.alarmToggle).performClick();

        // Only the hour, the minute and that the trigger lies in the future are compared, since
        // the date depends on when the test runs.
        ScheduledAlarm alarm = shadowOf(alarmManager).peekNextScheduledAlarm();
        Calendar when = Calendar.getInstance();
        when.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(picked.get(Calendar.HOUR_OF_DAY), when.get(Calendar.HOUR_OF_DAY));
        assertEquals(picked.get(Calendar.MINUTE), when.get(Calendar.MINUTE));
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
        // The PendingIntent must target AlarmReceiver, which hands the alarm to the last started
        // AlarmActivity.
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // Sending delivers the broadcast, and idling the main looper runs onReceive and the SMS
        // sends before the checks.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = activity.findViewById(R.id.alarmText);
        assertEquals(app.getString(R.string.alarm_text), text.getText().toString());
        assertEquals(3, ShadowRecordingSmsManager.sent.size());
        // LOCATION_LINE starts with a newline and substring(1) drops it. Each contact therefore
        // gets the location sentence alone, without the stored "Help me".
        assertEquals("5551: " + SOSActivityTest.LOCATION_LINE.substring(1), ShadowRecordingSmsManager.sent.get(0));
        assertTrue(ShadowRecordingSmsManager.sent.get(2).startsWith("5553: "));

        // A second click turns the toggle off, which must cancel the alarm and blank the text.
        activity.findViewById(R.id.alarmToggle).performClick();

        assertNull(shadowOf(alarmManager).peekNextScheduledAlarm());
        assertEquals("", text.getText().toString());
    }

    @Test
    public void aScreenMadeAgainBeforeAnyFixCancelsTheAlarmAndDropsTheOldListeners() {
        ShadowRecordingSmsManager.reset();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // No fix is delivered in this test before the alarm is turned on.
        ActivityController<AlarmActivity> controller = Robolectric.buildActivity(AlarmActivity.class).setup();
        controller.get().findViewById(R.id.alarmToggle).performClick();
        AlarmManager alarmManager = app.getSystemService(AlarmManager.class);

        // recreate() destroys the first screen and builds a new one, as a configuration change
        // would.
        AlarmActivity activity = controller.recreate().get();
        activity.findViewById(R.id.alarmToggle).performClick();

        assertNull(shadowOf(alarmManager).peekNextScheduledAlarm());
        assertTrue(ShadowRecordingSmsManager.sent.isEmpty());
        // Two listeners are left, which the test name takes as the new screen's own; any left over
        // from the destroyed screen would raise the count.
        assertEquals(2, shadowOf(app.getSystemService(LocationManager.class)).getLocationUpdateListeners().size());
    }
}
