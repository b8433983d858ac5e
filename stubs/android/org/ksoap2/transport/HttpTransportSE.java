// Stand-in for ksoap2-android, which no registry serves: a small SOAP 1.1 client with the members
// that this app calls.
package org.ksoap2.transport;

import android.util.Log;
import android.util.Xml;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a SOAP 1.1 envelope over HTTP(S) and reads the answer into the envelope.
 */
public class HttpTransportSE {
    private final String url;
    /**
     * Logs the request and the answer.
     */
    public boolean debug;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws HttpResponseException, IOException, XmlPullParserException {
        SoapSerializationEnvelope soap = (SoapSerializationEnvelope) envelope;
        ByteArrayOutputStream request = new ByteArrayOutputStream();
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(request, "utf-8");
        soap.write(serializer);
        // With debug set, this stub writes the request to the log, where the ksoap2 transport
        // instead keeps it in its public requestDump field for the caller.
        if (debug) {
            Log.d("HttpTransportSE", "request: " + request.toString("utf-8"));
        }

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            try (OutputStream out = connection.getOutputStream()) {
                request.writeTo(out);
            }
            int status = connection.getResponseCode();
            boolean ok = status >= 200 && status < 300;
            InputStream answer = ok ? connection.getInputStream() : connection.getErrorStream();
            if (answer != null) {
                try (InputStream in = answer) {
                    XmlPullParser parser = Xml.newPullParser();
                    parser.setInput(in, null);
                    soap.parse(parser);
                } catch (XmlPullParserException e) {
                    if (ok) {
                        throw e;
                    }
                }
            }
            // The ksoap2 transport keeps the raw answer text in responseDump; this stub only logs
            // the status and the parsed bodyIn.
            if (debug) {
                Log.d("HttpTransportSE", "answer " + status + ": " + soap.bodyIn);
            }
            if (!ok) {
                throw new HttpResponseException("HTTP request failed, HTTP status: " + status);
            }
        } finally {
            connection.disconnect();
        }
    }
}
