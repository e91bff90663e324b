package com.oblevex.tablet;

import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Plays the device's geocoding service for android.location.Geocoder, which Robolectric's own
 * shadow leaves without answers: a name is looked up at the geocode service of
 * maps.googleapis.com, which the stand-in content server answers through the JVM http proxy
 * (AppHost.startServer). Use with @Config(shadows = DeviceGeocoder.class).
 */
@Implements(Geocoder.class)
public class DeviceGeocoder {
    /**
     * The lazy groups with DOTALL pair each address with the next lat and lng after it, across
     * lines. The lat and lng tags must be adjacent.
     */
    private static final Pattern RESULT = Pattern.compile(
            "<formatted_address>(.*?)</formatted_address>.*?<lat>(.*?)</lat><lng>(.*?)</lng>", Pattern.DOTALL);

    @Implementation
    protected List<Address> getFromLocationName(String aName, int aMaxResults) throws IOException {
        String _xml;
        // Plain http, so the request goes through the http proxy. The name is URL-encoded as
        // UTF-8, so spaces become '+'.
        try (InputStream _in = new URL("http://maps.googleapis.com/maps/api/geocode/xml?address="
                + URLEncoder.encode(aName, "UTF-8")).openStream()) {
            _xml = new String(_in.readAllBytes(), StandardCharsets.UTF_8);
        }
        List<Address> _addresses = new ArrayList<>();
        Matcher _result = RESULT.matcher(_xml);
        // Stops at aMaxResults. A limit of 0 or no match gives an empty list, and a non-numeric
        // coordinate throws NumberFormatException.
        while (_addresses.size() < aMaxResults && _result.find()) {
            Address _address = new Address(Locale.getDefault());
            _address.setAddressLine(0, _result.group(1));
            _address.setLatitude(Double.parseDouble(_result.group(2)));
            _address.setLongitude(Double.parseDouble(_result.group(3)));
            _addresses.add(_address);
        }
        return _addresses;
    }
}
