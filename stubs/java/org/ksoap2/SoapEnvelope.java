package org.ksoap2;

/**
 * Stand-in for ksoap2-android's SoapEnvelope (not served on Maven Central): the SOAP version
 * constant and the body fields the client and HttpTransportSE use.
 */
public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";

    public final int version;
    /** The parsed first element of the reply's Body: a SoapObject, or a SoapFault. */
    public Object bodyIn;
    /** The request's operation object, written into the Body. */
    public Object bodyOut;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
