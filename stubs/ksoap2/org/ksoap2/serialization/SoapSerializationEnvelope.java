// Stand-in replacement for the ksoap2-android SoapSerializationEnvelope, written for this project
// (only the members the app uses). Not the original ksoap2 code.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** Kept for API compatibility; has no effect on the XML written. */
    public boolean dotNet;

    private final List<Object> marshals = new ArrayList<Object>();

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        bodyOut = soapObject;
    }

    /** Records a marshal (see {@link MarshalBase64#register}); nothing else is done with it. */
    public void addMarshal(Object marshal) {
        marshals.add(marshal);
    }
}
