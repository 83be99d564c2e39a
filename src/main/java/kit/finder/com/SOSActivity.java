/*
 * Sends an emergency SMS carrying the device's latest reverse-geocoded location. onCreate loads
 * the three respondent numbers and the saved message from QuizHelper's contact cursor, then
 * registers the GPS and network listeners. Both listeners write the same shared fields, so the
 * latest fix from either provider sets latitudes, longitudes and messages. The SOS button is
 * refused until a fix has replaced the placeholder in latitudes; after that it sends messages to
 * each respondent and then to policenumber. onDestroy unregisters both location listeners and the
 * satellite-status listener.
 */
package kit.finder.com;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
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
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class SOSActivity extends Activity {
    private LocationManager locationManager;
    /**
     * Raw coordinates of the latest fix, passed to the geocoder; null until a fix arrives.
     */
    private Double lats,longs;
    /**
     * String forms of the latest fix, written into the message text; latitudes also serves as the
     * has-a-fix flag checked by the SOS button.
     */
    String latitudes,longitudes;
    /**
     * Satellites counted in the latest satellite-status or first-fix event; -1 until the first
     * counting pass.
     */
    int satelliteCount = -1;
    String  policenumber;
    String respondent1,respondent2,respondent3;
    /**
     * Text that is actually sent: the saved message until a fix geocodes, then the saved message
     * plus that fix's location line.
     */
    String messages;
    /** The saved SOS message; each fix puts its location line after it. */
    String savedmessage;
    Button sos;
    Geocoder geocoder;
    List<Address> addresses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sos);
        // "null" marks that no location fix has been received yet
        latitudes = "null";
        // Fixed recipient used by mainsend, which goes out after the three respondents.
        policenumber = "05550100000";
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Loads the respondents and fills savedmessage, which every later fix rebuilds messages
        // from.
        getcontacts();
        // Registers for updates only when fine location is already granted. Nothing here requests
        // the permission, so without it no fix arrives and the button keeps showing the toast.
        setuplocation();
        sos = (Button) findViewById(R.id.button9);
        sos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // == compares references. Both "null" literals are the same interned String, so
                // the check holds while latitudes is still the onCreate value, and any fix
                // replaces it with a new String from String.valueOf.
                if(latitudes == "null"){
                    Toast.makeText(SOSActivity.this,"Obtain GPS FIRST",Toast.LENGTH_SHORT).show();
                }else {
                    // Order is respondent1, 2, 3, then the fixed number. A fix with no geocoded
                    // address still allows sending, but messages then holds only the saved text.
                    send1();
                    send2();
                    send3();
                    mainsend();
                }

            }
        });

    }

    @Override
    protected void onDestroy() {
        // The two location listeners and the status listener were all registered on this
        // LocationManager; removing them stops further callbacks once the activity is destroyed.
        locationManager.removeUpdates(gpsLocationListener);
        locationManager.removeUpdates(networkLocationListener);
        locationManager.removeGpsStatusListener(gpsstatuslistener);
        super.onDestroy();
    }

    /**
     * Unlike send1 to send3, this checks only the message, since policenumber is set in onCreate.
     * divideMessage splits long text into SMS-sized parts, sent with no sent or delivery intents,
     * so failures are not reported here.
     */
    private void mainsend() {
        SmsManager sm = SmsManager.getDefault();
        if (!TextUtils.isEmpty(messages)) {
            sm.sendMultipartTextMessage(policenumber, null, sm.divideMessage(messages), null, null);
        }
    }

    /**
     * send1, send2 and send3 differ only in recipient. Each skips silently when its number or the
     * message is null or empty, because TextUtils.isEmpty covers both cases.
     */
    private void send3() {
        SmsManager sm = SmsManager.getDefault();
        if (!TextUtils.isEmpty(respondent3) && !TextUtils.isEmpty(messages)) {
            sm.sendMultipartTextMessage(respondent3, null, sm.divideMessage(messages), null, null);
        }
    }

    private void send2() {
        SmsManager sm = SmsManager.getDefault();
        if (!TextUtils.isEmpty(respondent2) && !TextUtils.isEmpty(messages)) {
            sm.sendMultipartTextMessage(respondent2, null, sm.divideMessage(messages), null, null);
        }
    }


    private void send1() {
        SmsManager sm = SmsManager.getDefault();
        if (!TextUtils.isEmpty(respondent1) && !TextUtils.isEmpty(messages)) {
            sm.sendMultipartTextMessage(respondent1, null, sm.divideMessage(messages), null, null);
        }
    }

    /**
     * Every row overwrites the fields, so the last row's values win. With no rows the loop body
     * never runs, and all four fields stay null, as does savedmessage.
     */
    private void getcontacts() {
        QuizHelper helper = new QuizHelper(this);
        Cursor cursor = helper.getcontact();
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            respondent1 = cursor.getString(cursor.getColumnIndex("respondent1"));
            respondent2 = cursor.getString(cursor.getColumnIndex("respondent2"));
            respondent3 = cursor.getString(cursor.getColumnIndex("respondent3"));
            messages = cursor.getString(cursor.getColumnIndex("messages"));
            cursor.moveToNext();
        }
        cursor.close();
        helper.close();
        // Keeps the stored text separate so each fix rebuilds messages from it rather than
        // appending to an earlier location line.
        savedmessage = messages;
    }

    private void setuplocation() {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // 6000 ms minimum interval and 0 m minimum distance: fixes are asked for on a time
            // basis whether or not the device moved.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 6000, 0,  gpsLocationListener);
            // The network provider is registered under the same fine-permission check as GPS.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 6000, 0, networkLocationListener);
        }
    }


    private final LocationListener gpsLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Either fine or coarse permission lets the fix be used; otherwise the fix is dropped
            // and no field changes.
            if(ActivityCompat.checkSelfPermission(SOSActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    ||ActivityCompat.checkSelfPermission(SOSActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Satellite status listening is registered from the fix callback, so satelliteCount
                // stays -1 until some provider delivers a fix.
                locationManager.addGpsStatusListener(gpsstatuslistener);
                // The string forms feed the message text and the button's fix check; the Double
                // copies feed the geocoder.
                longitudes = String.valueOf(location.getLongitude());
                latitudes = String.valueOf(location.getLatitude());
                longs = location.getLongitude();
                lats = location.getLatitude();
                geocoder = new Geocoder(SOSActivity.this, Locale.getDefault());
                try {
                    // Asks for at most one address. On IOException this fix has no address, and
                    // messages keeps the line of the last fix that had one.
                    addresses = geocoder.getFromLocation(lats, longs, 1);
                }catch (IOException e){
                    e.printStackTrace();
                    addresses = null;
                }
                // An empty list means the geocoder found no address. As in the IOException case,
                // messages is then left as it was.
                if (addresses != null && !addresses.isEmpty()) {
                    addresses.get(0).getAddressLine(0);
                    String city = addresses.get(0).getLocality();
                    String state = addresses.get(0).getAdminArea();
                    String country = addresses.get(0).getCountryName();
                    addresses.get(0).getPostalCode();
                    addresses.get(0).getFeatureName();
                    messages = savedmessage + "\nI am located at " + city + state + country + "and the longitude:" + longitudes + ",latitudes:" + latitudes;
                }
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Only the three LocationProvider constants show a toast; any other status value is
            // ignored.
            switch (status) {
                case LocationProvider.OUT_OF_SERVICE:
                    Toast.makeText(SOSActivity.this, "GPS out of service", Toast.LENGTH_SHORT).show();
                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    Toast.makeText(SOSActivity.this, "GPS temporarily unavailable", Toast.LENGTH_SHORT).show();
                    break;
                case LocationProvider.AVAILABLE:
                    Toast.makeText(SOSActivity.this, "GPS available again", Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            Toast.makeText(SOSActivity.this, "GPS Provider Enabled", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onProviderDisabled(String provider) {
            Toast.makeText(SOSActivity.this, "GPS disabled", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Toasts the code of every GPS status event. On satellite-status or first-fix events it
     * recounts the satellites into satelliteCount.
     */
    private final GpsStatus.Listener gpsstatuslistener = new GpsStatus.Listener() {
        @Override
        public void onGpsStatusChanged(int event) {

            Toast.makeText(SOSActivity.this, "GPS status changed: " + String.valueOf(event), Toast.LENGTH_SHORT).show();
            if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS ||
                    event == GpsStatus.GPS_EVENT_FIRST_FIX) {
                // getGpsStatus(null) returns a new GpsStatus snapshot. getSatellites gives only an
                // Iterable, so the count comes from walking its iterator.
                GpsStatus status = locationManager.getGpsStatus(null);
                Iterable<GpsSatellite> satellites = status.getSatellites();
                // Reset before counting, so the result is this event's count and not a running
                // total. For example, 7 satellites and then 5 leaves 5.
                satelliteCount = 0;
                Iterator<GpsSatellite> satelliteList = satellites.iterator();
                while (satelliteList.hasNext()) {
                    satelliteCount = satelliteCount + 1;
                    satelliteList.next();
                }
                if (ActivityCompat.checkSelfPermission(SOSActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(SOSActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {


                }
            }
        }
    };



    /**
     * Same handling as the GPS listener, writing the same fields. A network fix can overwrite a
     * GPS one, so messages reflects whichever provider reported last.
     */
    private final LocationListener networkLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if(ActivityCompat.checkSelfPermission(SOSActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    ||ActivityCompat.checkSelfPermission(SOSActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                locationManager.addGpsStatusListener(gpsstatuslistener);
                longitudes = String.valueOf(location.getLongitude());
                latitudes = String.valueOf(location.getLatitude());
                longs = location.getLongitude();
                lats = location.getLatitude();
                geocoder = new Geocoder(SOSActivity.this, Locale.getDefault());
                try {
                    addresses = geocoder.getFromLocation(lats, longs, 1);
                }catch (IOException e){
                    e.printStackTrace();
                    addresses = null;
                }
                if (addresses != null && !addresses.isEmpty()) {
                    addresses.get(0).getAddressLine(0);
                    String city = addresses.get(0).getLocality();
                    String state = addresses.get(0).getAdminArea();
                    String country = addresses.get(0).getCountryName();
                    addresses.get(0).getPostalCode();
                    addresses.get(0).getFeatureName();
                    messages = savedmessage + "\nI am located at " + city + state + country + "and the longitude:" + longitudes + ",latitudes:" + latitudes;
                }
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Same toasts as the GPS listener, but naming the network provider; unlisted statuses
            // are ignored.
            switch (status) {
                case LocationProvider.AVAILABLE:
                    Toast.makeText(SOSActivity.this, "Network location is available again", Toast.LENGTH_SHORT).show();
                    break;
                case LocationProvider.OUT_OF_SERVICE:
                    Toast.makeText(SOSActivity.this, "Network location is out of service", Toast.LENGTH_SHORT).show();
                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    Toast.makeText(SOSActivity.this, "Network location is unavailable", Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            Toast.makeText(SOSActivity.this, "Network provider is enabled", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onProviderDisabled(String provider) {
            Toast.makeText(SOSActivity.this, "Network provider is disabled", Toast.LENGTH_SHORT).show();

        }
    };

}
