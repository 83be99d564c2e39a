/*
 * Tests the SOS button. Before any fix it only shows a toast. After fixes it texts the stored
 * message and a location line to each non-blank contact and then to one fixed number. Destroying
 * the screen must remove its listeners. deliverFix and LOCATION_LINE are shared with
 * AlarmActivityTest and LocationListenersTest.
 */
package kit.finder.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowRecordingSmsManager.class, ShadowAddressGeocoder.class, ShadowGpsStatusLocationManager.class})
public class SOSActivityTest {
    // Built from ShadowAddressGeocoder's locality, admin area and country run together, plus the
    // fix from deliverFix. The leading newline is what separates it from the message.
    static final String LOCATION_LINE = "\nI am located at SpringfieldIllinoisUSAand the longitude:2.5,latitudes:1.5";
    private final Application app = RuntimeEnvironment.getApplication();

    /** Hands the providers a fix at latitude 1.5, longitude 2.5 and runs the listeners. */
    static void deliverFix(Context context, String provider) {
        Location location = new Location(provider);
        location.setLatitude(1.5);
        location.setLongitude(2.5);
        // Each call reports a fix for one provider; the tests call it for GPS and then for
        // network.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Idling the main looper runs the listener callbacks before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void saveContacts() {
        // Runs before each test: it clears the static SMS record and stores contacts 5551, 5552,
        // 5553 with the message Help me.
        ShadowRecordingSmsManager.reset();
        new QuizHelper(app).savecontacts("5551", "5552", "5553", "Help me");
    }

    @Test
    public void beforeAnyFixTheButtonOnlyAsksForGps() {
        // No permission is granted and no fix is delivered, so the click has no location to send.
        SOSActivity activity = Robolectric.buildActivity(SOSActivity.class).setup().get();

        activity.findViewById(R.id.button9).performClick();

        assertEquals("Obtain GPS FIRST", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowRecordingSmsManager.sent.isEmpty());
    }

    @Test
    public void afterAFixTheMessageAndLocationGoToTheSetContactsThenThePolice() {
        // A newer row with a blank second contact; the expected list shows that this row is used
        // and the blank number is skipped.
        new QuizHelper(app).savecontacts("5551", "", "5553", "Help me");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<SOSActivity> controller = Robolectric.buildActivity(SOSActivity.class).setup();
        deliverFix(controller.get(), LocationManager.GPS_PROVIDER);
        deliverFix(controller.get(), LocationManager.NETWORK_PROVIDER);

        controller.get().findViewById(R.id.button9).performClick();

        String text = "Help me" + LOCATION_LINE;
        // The order counts: contacts in slot order, then 05550100000 last, each with the same
        // message and location line.
        assertEquals(Arrays.asList("5551: " + text, "5553: " + text, "05550100000: " + text),
                ShadowRecordingSmsManager.sent);

        ShadowGpsStatusLocationManager locationManager = Shadow.extract(app.getSystemService(LocationManager.class));
        // Destroying the screen must unregister both the location-update listeners and the
        // GpsStatus listeners.
        controller.destroy();
        assertTrue(locationManager.getLocationUpdateListeners().isEmpty());
        assertTrue(locationManager.getGpsStatusListeners().isEmpty());
    }
}
