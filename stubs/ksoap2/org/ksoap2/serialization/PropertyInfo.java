// Stand-in replacement for the ksoap2-android PropertyInfo, written for this project
// (only the members the app uses). Not the original ksoap2 code.
package org.ksoap2.serialization;

/** A named, typed value of a SoapObject. */
public class PropertyInfo {
    public static final Class<?> STRING_CLASS = String.class;

    private String name;
    private Object type = STRING_CLASS;
    private Object value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(Object type) {
        this.type = type;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
