package kit.finder.com;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the geocoding service. The app makes a new Geocoder for every fix, so
 * Robolectric's per-instance ShadowGeocoder can't be primed; this one answers every
 * getFromLocation with one address in Springfield, Illinois, USA at the asked position.
 */
@Implements(Geocoder.class)
public class ShadowAddressGeocoder {
    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        Address address = new Address(Locale.US);
        address.setLocality("Springfield");
        address.setAdminArea("Illinois");
        address.setCountryName("USA");
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        List<Address> addresses = new ArrayList<>();
        addresses.add(address);
        return addresses;
    }
}
