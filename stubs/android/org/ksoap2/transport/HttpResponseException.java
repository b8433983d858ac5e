// Stand-in for ksoap2-android, which no registry serves: a small SOAP 1.1 client with the members
// that this app calls.
package org.ksoap2.transport;

import java.io.IOException;

/**
 * The service answered with an HTTP status other than 2xx.
 */
public class HttpResponseException extends IOException {
    public HttpResponseException(String message) {
        super(message);
    }
}
