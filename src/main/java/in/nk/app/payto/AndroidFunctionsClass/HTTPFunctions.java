/*
 * Performs a blocking HTTP GET and returns the response body as a UTF-8 string, so Android
 * requires it to run off the main thread.
 */
package in.nk.app.payto.AndroidFunctionsClass;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HTTPFunctions {

    /**
     * The body of the answer to a GET of url; a failure or an error status throws.
     */
    public static String GET(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // It waits up to 15 s to connect and 30 s between reads, and a timeout surfaces as an
        // IOException.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            // getResponseCode sends the request, and any status other than 200, even another 2xx
            // code, throws.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            // The bytes are collected whole before decoding, so a multi-byte character split
            // across two reads is still decoded correctly.
            return out.toString("UTF-8");
        } finally {
            // disconnect runs on both the success path and the throwing path.
            connection.disconnect();
        }
    }
}
