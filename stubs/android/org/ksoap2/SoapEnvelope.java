// Stand-in for ksoap2-android, which no registry serves: a small SOAP 1.1 client with the members
// that this app calls.
package org.ksoap2;

/**
 * A SOAP envelope: bodyOut is the request element written by the transport, bodyIn the answer
 * read back.
 */
public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";

    public final int version;
    public Object bodyOut;
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
