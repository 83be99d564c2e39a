/*
 * Runs one shared check on SOSActivity and on AlarmActivity, which are expected to react the same
 * way. Switching the GPS and network providers must show the matching toast, and each GpsStatus
 * report must set satelliteCount. The ToIntFunction reads that field from whichever activity type
 * is passed in.
 */
package kit.finder.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.location.GnssStatus;
import android.location.LocationManager;
import android.os.Looper;

import java.util.function.ToIntFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowRecordingSmsManager.class, ShadowAddressGeocoder.class, ShadowGpsStatusLocationManager.class})
public class LocationListenersTest {
    @Test
    public void sosListenersToastProviderChangesAndCountSatellites() {
        check(SOSActivity.class, activity -> ((SOSActivity) activity).satelliteCount);
    }

    @Test
    public void alarmListenersToastProviderChangesAndCountSatellites() {
        check(AlarmActivity.class, activity -> ((AlarmActivity) activity).satelliteCount);
    }

    private void check(Class<? extends Activity> type, ToIntFunction<Activity> satellites) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity activity = Robolectric.buildActivity(type).setup().get();
        // The shadow from @Config is extracted so the test can switch providers and push satellite
        // reports.
        ShadowGpsStatusLocationManager locationManager = Shadow.extract(activity.getSystemService(LocationManager.class));

        assertToast("GPS disabled", locationManager, LocationManager.GPS_PROVIDER, false);
        assertToast("GPS Provider Enabled", locationManager, LocationManager.GPS_PROVIDER, true);
        assertToast("Network provider is enabled", locationManager, LocationManager.NETWORK_PROVIDER, true);
        // satelliteCount stays at -1 until the first GpsStatus report.
        assertEquals(-1, satellites.applyAsInt(activity));
        // A network fix is delivered before that provider is disabled.
        SOSActivityTest.deliverFix(activity, LocationManager.NETWORK_PROVIDER);
        assertToast("Network provider is disabled", locationManager, LocationManager.NETWORK_PROVIDER, false);

        GnssStatus.Builder status = new GnssStatus.Builder();
        for (int svid = 1; svid <= 3; svid++) {
            // Three GPS satellites with ids 1 to 3. reportSatellites makes this the status that
            // getGpsStatus returns, then notifies each listener.
            status.addSatellite(GnssStatus.CONSTELLATION_GPS, svid, 30f, 45f, 90f, true, true, true, false, 0f, false, 0f);
        }
        locationManager.reportSatellites(status.build());
        assertEquals(3, satellites.applyAsInt(activity));
        // An empty status must bring the count from 3 down to 0, so the count is taken from each
        // report and not added to the previous one.
        locationManager.reportSatellites(new GnssStatus.Builder().build());
        assertEquals(0, satellites.applyAsInt(activity));
    }

    // Changes the provider state, idles the main looper so the listeners and toast run, then
    // compares only the newest toast.
    private static void assertToast(String toast, ShadowGpsStatusLocationManager locationManager, String provider, boolean enabled) {
        locationManager.setProviderEnabled(provider, enabled);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }
}
