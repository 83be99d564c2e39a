package kit.finder.com;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarm that AlarmActivity schedules and hands it to the last started AlarmActivity,
 * which shows the text and texts the stored contacts. With no such screen it does nothing.
 */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmActivity alarmActivity = AlarmActivity.instance();
        if (alarmActivity != null) {
            alarmActivity.setAlarmText(context.getString(R.string.alarm_text));
        }
    }
}
