/*
 * Schedules a one-shot broadcast to AlarmReceiver at the picked hour and minute, and keeps a
 * ready-made SMS line describing where the device was last located. onCreate wires the views and
 * starts GPS and network updates. Each fix is reverse-geocoded and, when an address comes back,
 * rewrites the shared messages field. setAlarmText is where texts go out: it reloads the three
 * respondent numbers from the contacts table and texts messages to each one that is set. The
 * static inst, set in onStart, lets any caller reach the last started instance through instance().
 */
package kit.finder.com;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.io.IOException;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Activity that schedules a one-shot alarm from the time picker and, when the toggle is switched
 * off, texts the stored respondents the location line that the two location listeners keep.
 */
public class AlarmActivity extends Activity {
    /**
     * Fetched once in onCreate; onToggleClicked uses it both to set the alarm and to cancel it.
     */
    AlarmManager alarmManager;
    private TextView alarmTextView;
    /**
     * The off branch rebuilds this before cancelling instead of relying on the value left by the
     * on branch.
     */
    private PendingIntent pendingIntent;
    private TimePicker alarmTimePicker;
    /**
     * Static, so it outlives the instance that set it; instance() returns whichever activity last
     * ran onStart, or null before any has.
     */
    private static AlarmActivity inst;
    /**
     * Boxed coordinates of the latest fix from either provider; they are read only by the geocoder
     * call right after being set.
     */
    Double longs;
    Double lats;
    Geocoder geocoder;
    List<Address> addresses;
    /**
     * Text forms of the same coordinates made with String.valueOf, e.g. 77.5946 becomes "77.5946";
     * these are what the message line shows.
     */
    String longitudes;
    String latitudes;
    private LocationManager locationManager;
    /**
     * -1 means no satellite-status or first-fix event has arrived yet; after one arrives it holds
     * the number of satellites in the last GpsStatus snapshot.
     */
    int satelliteCount = -1;
    /**
     * Filled by getcontacts; a NULL cell in the table leaves the field null, which the send
     * methods treat as unset.
     */
    String respondent1;
    String respondent2;
    String respondent3;
    /**
     * Null until some fix geocodes to an address; while it is null or empty, the send methods text
     * no one.
     */
    String messages;
    public static AlarmActivity instance() {
        return inst;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reassigned on every start, so after the screen is recreated the new instance replaces
        // the old one here.
        inst = this;
    }

    @Override
    protected void onDestroy() {
        // A screen made again, e.g. on rotation, requests its own updates. A closed screen keeps
        // its listeners, as the alarm still hands its text to the last started one.
        if (isChangingConfigurations()) {
            locationManager.removeUpdates(gpsLocationListener);
            locationManager.removeUpdates(networkLocationListener);
            locationManager.removeGpsStatusListener(gpsstatuslistener);
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        alarmTimePicker = (TimePicker) findViewById(R.id.alarmTimePicker);
        alarmTextView = (TextView) findViewById(R.id.alarmText);
        final ToggleButton alarmToggle = (ToggleButton) findViewById(R.id.alarmToggle);
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        locationManager =(LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Updates start on each creation, and only when fine-location permission is already held;
        // setuplocation does not prompt for it.
        setuplocation();
    }

    /**
     * The view is cast to ToggleButton, so it must be one; isChecked gives the state after the
     * tap, so checked means the alarm was just switched on.
     */
    public void onToggleClicked(View view) {
        if (((ToggleButton) view).isChecked()) {
            Log.d("MyActivity", "Alarm On");
            // Only hour and minute are replaced; seconds and milliseconds stay at the current
            // values. A time already past today, e.g. 07:30 set at 09:00, is set for tomorrow.
            Calendar calendar = Calendar.getInstance();
            long now = calendar.getTimeInMillis();
            calendar.set(Calendar.HOUR_OF_DAY, alarmTimePicker.getCurrentHour());
            calendar.set(Calendar.MINUTE, alarmTimePicker.getCurrentMinute());
            if (calendar.getTimeInMillis() < now) {
                calendar.add(Calendar.DATE, 1);
            }
            Intent myIntent = new Intent(this, AlarmReceiver.class);
            // Request code 0 and flags 0 return the same PendingIntent on every call, and
            // AlarmManager.set replaces any alarm already holding it, so switching on twice leaves
            // one alarm, at the later time.
            pendingIntent = PendingIntent.getBroadcast(this, 0, myIntent, 0);
            // RTC counts wall-clock time and does not wake a sleeping device; the broadcast is
            // delivered once the device is awake.
            alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);
        } else {
            // A screen made again after the alarm was set has no pendingIntent of its own; the
            // same request code and intent give back the one that was set.
            pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class), 0);
            // Cancelling when no alarm is pending has no effect.
            alarmManager.cancel(pendingIntent);
            setAlarmText("");
            Log.d("MyActivity", "Alarm Off");
        }
    }

    /**
     * Also reloads the respondents and sends the current messages text to each of the three that
     * is set, once a location line is there; toggling off calls this with "".
     */
    public void setAlarmText(String alarmText) {
        // The view text changes first, then the sends go out in respondent order 1, 2, 3.
        alarmTextView.setText(alarmText);
        // Reloaded on every call, so numbers saved after this screen opened are used.
        getcontacts();
        send1();
        send2();
        send3();
    }

    /**
     * Same check and send as send1, for respondent3.
     */
    private void send3() {
        SmsManager smsManager = SmsManager.getDefault();
        if (!TextUtils.isEmpty(respondent3) && !TextUtils.isEmpty(messages)) {
            smsManager.sendMultipartTextMessage(respondent3, null, smsManager.divideMessage(messages), null, null);
        }
    }

    /**
     * Same check and send as send1, for respondent2.
     */
    private void send2() {
        SmsManager smsManager = SmsManager.getDefault();
        if (!TextUtils.isEmpty(respondent2) && !TextUtils.isEmpty(messages)) {
            smsManager.sendMultipartTextMessage(respondent2, null, smsManager.divideMessage(messages), null, null);
        }
    }

    /**
     * TextUtils.isEmpty is true for both null and "". divideMessage splits a text that is longer
     * than one SMS into parts sent as one multipart message, and the null intents mean no sent or
     * delivered result comes back.
     */
    private void send1() {
        SmsManager smsManager = SmsManager.getDefault();
        if (!TextUtils.isEmpty(respondent1) && !TextUtils.isEmpty(messages)) {
            smsManager.sendMultipartTextMessage(respondent1, null, smsManager.divideMessage(messages), null, null);
        }
    }

    /**
     * Each row overwrites all three fields, so the last row the cursor returns wins. With an empty
     * table the loop never runs and the fields keep whatever values they held before.
     */
    private void getcontacts() {
        // A new helper on every call; both the cursor and the helper are closed before returning.
        QuizHelper helper = new QuizHelper(this);
        Cursor cursor = helper.getcontact();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            respondent1 = cursor.getString(cursor.getColumnIndex("respondent1"));
            respondent2 = cursor.getString(cursor.getColumnIndex("respondent2"));
            respondent3 = cursor.getString(cursor.getColumnIndex("respondent3"));
            cursor.moveToNext();
        }
        cursor.close();
        helper.close();
    }
    /**
     * GPS updates; each fix with a geocoded address makes messages its location line.
     */
    private final LocationListener gpsLocationListener = new LocationListener() {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Any other status value is ignored.
            switch (status) {
                case LocationProvider.OUT_OF_SERVICE:
                    Toast.makeText(AlarmActivity.this, "GPS out of service", Toast.LENGTH_SHORT).show();
                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    Toast.makeText(AlarmActivity.this, "GPS temporarily unavailable", Toast.LENGTH_SHORT).show();
                    break;
                case LocationProvider.AVAILABLE:
                    Toast.makeText(AlarmActivity.this, "GPS available again", Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            Toast.makeText(AlarmActivity.this, "GPS Provider Enabled", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onProviderDisabled(String provider) {
            Toast.makeText(AlarmActivity.this, "GPS disabled", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onLocationChanged(Location location) {
            // Either permission passes this check, but updates are only requested when fine
            // location is held.
            if (ActivityCompat.checkSelfPermission(AlarmActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(AlarmActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Satellite status is only listened for once a fix has arrived from either
                // provider.
                locationManager.addGpsStatusListener(gpsstatuslistener);
                // Coordinates are stored before geocoding, so these fields move on even when the
                // address lookup fails.
                longitudes = String.valueOf(location.getLongitude());
                latitudes = String.valueOf(location.getLatitude());
                longs = location.getLongitude();
                lats = location.getLatitude();
                // A new Geocoder for each fix; place names come back in the device's default
                // locale.
                geocoder = new Geocoder(AlarmActivity.this, Locale.getDefault());
                try {
                    // One result is enough for the message. On IOException this fix has no address,
                    // and messages keeps the line of the last fix that had one.
                    addresses = geocoder.getFromLocation(lats, longs, 1);
                } catch (IOException e) {
                    e.printStackTrace();
                    addresses = null;
                }


                // A null result (from IOException) or an empty list skips the update.
                if (addresses != null && !addresses.isEmpty()) {
                    String address = addresses.get(0).getAddressLine(0);
                    String city = addresses.get(0).getLocality();
                    String state = addresses.get(0).getAdminArea();
                    String country = addresses.get(0).getCountryName();
                    String postalCode = addresses.get(0).getPostalCode();
                    String knownName = addresses.get(0).getFeatureName();
                    // Replaced on every fix, so the text holds the latest place only. City, state
                    // and country are joined with no separator, e.g. "SpringfieldIllinoisUSA", and
                    // a missing part appears as "null".
                    messages = "I am located at "+city+state+country+"and the longitude:"+longitudes+",latitudes:"+latitudes;
                }
            }
        }

    };
    /**
     * Registered by both location listeners. It shows a toast with the number of every event, and
     * recounts satellites only on satellite-status or first-fix events.
     */
    private final GpsStatus.Listener gpsstatuslistener = new GpsStatus.Listener() {
        @Override
        public void onGpsStatusChanged(int event) {
            Toast.makeText(AlarmActivity.this, "GPS status changed: "+String.valueOf(event), Toast.LENGTH_SHORT).show();
            if(event==GpsStatus.GPS_EVENT_SATELLITE_STATUS||event==GpsStatus.GPS_EVENT_FIRST_FIX) {
                // Passing null makes the manager return a new GpsStatus object rather than fill an
                // existing one.
                GpsStatus status = locationManager.getGpsStatus(null);
                Iterable<GpsSatellite> satellites = status.getSatellites();

                Iterator<GpsSatellite> satelliteList = satellites.iterator();
                // Reset before counting, so the value is the size of this snapshot and not a
                // running total, e.g. 9 satellites listed gives 9.
                satelliteCount = 0;

                // The Iterable has no size method, so it is walked. Every listed satellite counts,
                // whether or not it is used in the fix.
                while(satelliteList.hasNext()) {
                    satelliteList.next();
                    satelliteCount++;
                }
                    if (ActivityCompat.checkSelfPermission(AlarmActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(AlarmActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                }

            }
        }
    };
    /**
     * Same handling as the GPS listener; both write the same messages, so it holds the place that
     * either provider reported last.
     */
    private final LocationListener networkLocationListener = new LocationListener() {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            switch (status) {
                case LocationProvider.OUT_OF_SERVICE:
                    Toast.makeText(AlarmActivity.this, "Network location is out of service", Toast.LENGTH_SHORT).show();
                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    Toast.makeText(AlarmActivity.this, "Network location is unavailable", Toast.LENGTH_SHORT).show();
                    break;
                case LocationProvider.AVAILABLE:
                    Toast.makeText(AlarmActivity.this, "Network location is available again", Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            Toast.makeText(AlarmActivity.this, "Network provider is enabled", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onProviderDisabled(String provider) {
            Toast.makeText(AlarmActivity.this, "Network provider is disabled", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onLocationChanged(Location location) {
            if (ActivityCompat.checkSelfPermission(AlarmActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(AlarmActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Network fixes register the GPS status listener as well.
                locationManager.addGpsStatusListener(gpsstatuslistener);
                longitudes = String.valueOf(location.getLongitude());
                latitudes = String.valueOf(location.getLatitude());
                longs = location.getLongitude();
                lats = location.getLatitude();
                geocoder = new Geocoder(AlarmActivity.this, Locale.getDefault());
                try {
                    // Coordinates are set before this lookup here too, so after a failed lookup
                    // messages is older than these fields.
                    addresses = geocoder.getFromLocation(lats, longs, 1);
                } catch (IOException e) {
                    e.printStackTrace();
                    addresses = null;
                }


                if (addresses != null && !addresses.isEmpty()) {
                    String address = addresses.get(0).getAddressLine(0);
                    String city = addresses.get(0).getLocality();
                    String state = addresses.get(0).getAdminArea();
                    String country = addresses.get(0).getCountryName();
                    String postalCode = addresses.get(0).getPostalCode();
                    String knownName = addresses.get(0).getFeatureName();
                    messages = "I am located at "+city+state+country+"and the longitude:"+longitudes+",latitudes:"+latitudes;
                }
            }
        }

    };
    /**
     * Both providers are asked for updates at least 6000 ms apart and with a 0 m minimum distance,
     * so small moves still produce fixes. Because this runs from onCreate, the callbacks arrive on
     * the main thread's looper.
     */
    private void setuplocation() {
        // Without fine-location permission nothing is requested, messages stays null and no SMS is
        // sent.
        if (ActivityCompat.checkSelfPermission(AlarmActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 6000, 0, gpsLocationListener);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 6000, 0, networkLocationListener);

        }
    }
}
