// Stand-in replacement for the ksoap2-android HttpTransportSE, written for this project
// (only the members the app uses). Not the original ksoap2 code.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Posts a SOAP 1.1 request with HttpURLConnection (so the JVM proxy settings apply) and parses
 * the answer into envelope.bodyIn: a SoapObject for the first element of the SOAP Body, whose
 * properties are its child elements (text children as Strings, nested ones as SoapObjects).
 */
public class HttpTransportSE {
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    private static final int TIMEOUT_MS = 20000;

    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        if (!(envelope.bodyOut instanceof SoapObject)) {
            throw new IOException("No request SoapObject set on the envelope");
        }
        byte[] request = buildRequest((SoapObject) envelope.bodyOut).getBytes("UTF-8");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setUseCaches(false);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            conn.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
            conn.setFixedLengthStreamingMode(request.length);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(request);
            } finally {
                out.close();
            }
            int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            byte[] body = readAll(in);
            if (status >= 400) {
                String reason = "HTTP request failed, HTTP status: " + status + " " + conn.getResponseMessage();
                try {
                    SoapObject fault = readBody(body);
                    if (isFault(fault)) {
                        reason += ": " + faultString(fault);
                    }
                } catch (Exception ignored) {
                    // no readable SOAP fault in the error body
                }
                throw new IOException(reason);
            }
            SoapObject result = readBody(body);
            // A SOAP fault in a successful response is thrown here as an IOException carrying its
            // faultstring, unlike ksoap2, where call stores a SoapFault in envelope.bodyIn and
            // getResponse throws it.
            if (isFault(result)) {
                throw new IOException("SOAP fault: " + faultString(result));
            }
            envelope.bodyIn = result;
        } finally {
            conn.disconnect();
        }
    }

    private static String buildRequest(SoapObject body) {
        String ns = body.getNamespace();
        String prefix = ns == null || ns.isEmpty() ? "" : "n0:";
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<soap:Envelope xmlns:soap=\"").append(SoapEnvelope.ENV).append("\"><soap:Body>");
        sb.append('<').append(prefix).append(body.getName());
        if (!prefix.isEmpty()) {
            sb.append(" xmlns:n0=\"");
            escape(sb, ns);
            sb.append('"');
        }
        sb.append('>');
        writeProperties(sb, body);
        sb.append("</").append(prefix).append(body.getName()).append('>');
        return sb.append("</soap:Body></soap:Envelope>").toString();
    }

    private static void writeProperties(StringBuilder sb, SoapObject obj) {
        for (int i = 0; i < obj.getPropertyCount(); i++) {
            PropertyInfo p = obj.getPropertyInfo(i);
            Object v = p.getValue();
            sb.append('<').append(p.getName()).append('>');
            if (v instanceof SoapObject) {
                writeProperties(sb, (SoapObject) v);
            } else if (v != null) {
                escape(sb, v.toString());
            }
            sb.append("</").append(p.getName()).append('>');
        }
    }

    private static void escape(StringBuilder sb, String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                case '\r': sb.append("&#13;"); break;
                default: sb.append(c);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        if (in == null) {
            return buf.toByteArray();
        }
        try {
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buf.write(chunk, 0, n);
            }
        } finally {
            in.close();
        }
        return buf.toByteArray();
    }

    private static XmlPullParser newParser() throws XmlPullParserException {
        XmlPullParser p;
        try {
            p = android.util.Xml.newPullParser();
        } catch (RuntimeException | LinkageError e) {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            p = factory.newPullParser();
        }
        p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        return p;
    }

    /** Returns the first element inside the SOAP Body as a SoapObject. */
    private static SoapObject readBody(byte[] data) throws IOException, XmlPullParserException {
        XmlPullParser p = newParser();
        p.setInput(new ByteArrayInputStream(data), null);
        for (int ev = p.next(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
            if (ev == XmlPullParser.START_TAG && p.getDepth() == 2 && "Body".equals(p.getName())) {
                for (ev = p.next(); ev != XmlPullParser.END_TAG && ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
                    if (ev == XmlPullParser.START_TAG) {
                        return (SoapObject) readElement(p, true);
                    }
                }
                break;
            }
        }
        throw new XmlPullParserException("No element found in the SOAP Body of the response");
    }

    /** Reads the element at the current START_TAG: a String for text-only, else a SoapObject. */
    private static Object readElement(XmlPullParser p, boolean asObject) throws IOException, XmlPullParserException {
        String ns = p.getNamespace();
        String name = p.getName();
        String nil = p.getAttributeValue(XSI, "nil");
        SoapObject obj = asObject ? new SoapObject(ns, name) : null;
        StringBuilder text = new StringBuilder();
        for (int ev = p.next(); ev != XmlPullParser.END_TAG; ev = p.next()) {
            if (ev == XmlPullParser.START_TAG) {
                if (obj == null) {
                    obj = new SoapObject(ns, name);
                }
                String childName = p.getName();
                obj.addProperty(childName, readElement(p, false));
            } else if (ev == XmlPullParser.TEXT) {
                text.append(p.getText());
            } else if (ev == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("Unexpected end of document in <" + name + ">");
            }
        }
        if (obj != null) {
            return obj;
        }
        // A child element holding only text comes back as a plain String, or as null when xsi:nil
        // is "true" or "1". In ksoap2, such an element is read as a SoapPrimitive instead.
        return "true".equals(nil) || "1".equals(nil) ? null : text.toString();
    }

    private static boolean isFault(SoapObject o) {
        return "Fault".equals(o.getName());
    }

    private static String faultString(SoapObject fault) {
        for (int i = 0; i < fault.getPropertyCount(); i++) {
            if ("faultstring".equals(fault.getPropertyInfo(i).getName())) {
                return String.valueOf(fault.getProperty(i));
            }
        }
        return fault.toString();
    }
}
