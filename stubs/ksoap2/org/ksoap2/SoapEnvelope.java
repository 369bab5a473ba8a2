// Stand-in replacement for the ksoap2-android SoapEnvelope, written for this project
// (only the members the app uses). Not the original ksoap2 code.
package org.ksoap2;

/** Holds the outgoing and incoming SOAP body objects. Only SOAP 1.1 is written on the wire. */
public class SoapEnvelope {
    public static final int VER11 = 110;

    /** SOAP 1.1 envelope namespace. */
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** SOAP version constant passed to the constructor. */
    public int version;
    /** Parsed response body (a {@link org.ksoap2.serialization.SoapObject}) after a call. */
    public Object bodyIn;
    /** Request body to send (set via setOutputSoapObject). */
    public Object bodyOut;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
