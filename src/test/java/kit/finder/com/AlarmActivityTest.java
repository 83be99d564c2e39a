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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowRecordingSmsManager.class, ShadowAddressGeocoder.class, ShadowGpsStatusLocationManager.class})
public class AlarmActivityTest {
    @Test
    public void theAlarmTextsTheLocationToTheContactsAndTogglingOffCancelsIt() throws Exception {
        ShadowRecordingSmsManager.reset();
        Application app = RuntimeEnvironment.getApplication();
        new QuizHelper(app).savecontacts("5551", "5552", "5553", "Help me");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AlarmActivity activity = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        SOSActivityTest.deliverFix(activity, LocationManager.GPS_PROVIDER);
        TimePicker picker = activity.findViewById(R.id.alarmTimePicker);
        picker.setCurrentHour(7);
        picker.setCurrentMinute(30);
        AlarmManager alarmManager = activity.getSystemService(AlarmManager.class);

        activity.findViewById(R.id.alarmToggle).performClick();

        ScheduledAlarm alarm = shadowOf(alarmManager).peekNextScheduledAlarm();
        Calendar when = Calendar.getInstance();
        when.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(7, when.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, when.get(Calendar.MINUTE));
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = activity.findViewById(R.id.alarmText);
        assertEquals(app.getString(R.string.alarm_text), text.getText().toString());
        assertEquals(3, ShadowRecordingSmsManager.sent.size());
        assertTrue(ShadowRecordingSmsManager.sent.get(0).startsWith("5551: "));
        assertTrue(ShadowRecordingSmsManager.sent.get(2).startsWith("5553: "));
        assertTrue(ShadowRecordingSmsManager.sent.get(2).endsWith(SOSActivityTest.LOCATION_LINE));

        activity.findViewById(R.id.alarmToggle).performClick();

        assertNull(shadowOf(alarmManager).peekNextScheduledAlarm());
        assertEquals("", text.getText().toString());
    }
}
