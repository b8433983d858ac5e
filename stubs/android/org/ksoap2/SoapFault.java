// Stand-in for ksoap2-android, which no registry serves: a small SOAP 1.1 client with the members
// that this app calls.
package org.ksoap2;

import java.io.IOException;

/**
 * A SOAP Fault answered by the service.
 */
public class SoapFault extends IOException {
    public SoapFault(String faultcode, String faultstring) {
        super(faultcode + ": " + faultstring);
    }
}
