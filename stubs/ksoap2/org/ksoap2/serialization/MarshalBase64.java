// Stand-in replacement for the ksoap2-android MarshalBase64, written for this project
// (only the members the app uses). Not the original ksoap2 code.
package org.ksoap2.serialization;

/** Registration only: the replacement transport sends every value as text. */
public class MarshalBase64 {
    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMarshal(this);
    }
}
