/*
 * Geocodes an address by sending it to the public Google geocoding web service over HTTP and
 * reading the coordinates of the first result. It returns {latitude, longitude}, or null when the
 * request or parsing fails.
 */
package jp.co.albetro.library.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Google Map Utility
 *
 */
public class UtilMap {
	/**
	 * Geo Encoding
	 * @param address 住所文字列
	 * @return LatLng[0]=latitude, LatLng[1]=longitude
	 */
	public static double[] getMapLatLng(String address) {
        HttpEntity httpEntity = null;
        DefaultHttpClient httpClient = null;
        double[] ret = null;

        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // URLEncodedUtils form-encodes the address and sensor=false as UTF-8 into the query
            // string.
            params.add(new BasicNameValuePair("address", address));
            params.add(new BasicNameValuePair("sensor", "false"));

            String parameterStr = URLEncodedUtils.format(params, "UTF-8");

            HttpGet httpGet = new HttpGet("http://maps.googleapis.com/maps/api/geocode/json?"
            		+ parameterStr);
            httpClient = new DefaultHttpClient();
            HttpResponse response = httpClient.execute(httpGet);
            httpEntity = response.getEntity();
            String json = EntityUtils.toString(httpEntity);
            JSONObject jsonObj = new JSONObject(json);
            // Only the first result is read. An empty results array or a missing key throws
            // JSONException, which the empty catch swallows.
            JSONObject location = jsonObj.getJSONArray("results").getJSONObject(0).getJSONObject("geometry").getJSONObject("location");
            // The array is allocated only after the location is found, so any earlier failure
            // returns null rather than zeros.
            ret = new double[2];
            ret[0] = location.getDouble("lat");
            ret[1] = location.getDouble("lng");
        }catch(Exception e) {
        } finally {
            // The connection manager is shut down and the entity consumed on every path, and
            // errors from this cleanup are ignored.
            if (httpClient != null) httpClient.getConnectionManager().shutdown();
            try {
                if (httpEntity != null) httpEntity.consumeContent();
            } catch (IOException e) {
            }
        }
        return ret;
    }
}
