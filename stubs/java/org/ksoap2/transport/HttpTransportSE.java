package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Stand-in for ksoap2-android's HttpTransportSE: posts the envelope to the service URL over
 * HttpURLConnection and reads the reply into it. A reply with a SOAP fault (HTTP 500) is read
 * into the envelope; any other HTTP error throws an IOException.
 */
public class HttpTransportSE {
    private final String url;
    private final int timeout = 20000;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setConnectTimeout(timeout);
            c.setReadTimeout(timeout);
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            // Only Content-Type and SOAPAction headers are sent here, unlike ksoap2-android, whose
            // HttpTransportSE also sends a User-Agent header and asks for gzip with
            // Accept-Encoding.
            c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            c.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            try (Writer w = new OutputStreamWriter(c.getOutputStream(), "UTF-8")) {
                envelope.write(w);
            }
            int status = c.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_INTERNAL_ERROR)
                throw new IOException("HTTP request failed, HTTP status: " + status);
            try (InputStream in = status == HttpURLConnection.HTTP_OK ? c.getInputStream() : c.getErrorStream()) {
                if (in == null)
                    throw new IOException("HTTP request failed, HTTP status: " + status);
                envelope.parse(in);
            }
        } finally {
            c.disconnect();
        }
    }
}
