// Stand-in for ksoap2-android, which no registry serves: a small SOAP 1.1 client with the members
// that this app calls.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * An element with named children: a request's method and its parameters, or a parsed answer,
 * whose leaf children are their text.
 */
public class SoapObject {
    final String namespace;
    final String name;
    final List<PropertyInfo> properties = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        PropertyInfo property = new PropertyInfo();
        property.setName(name);
        property.setValue(value);
        return addProperty(property);
    }

    public SoapObject addProperty(PropertyInfo property) {
        properties.add(property);
        return this;
    }

    public String getPropertyAsString(String name) {
        for (PropertyInfo property : properties) {
            if (property.name.equals(name)) {
                return String.valueOf(property.value);
            }
        }
        throw new RuntimeException("illegal property: " + name);
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(name).append("{");
        for (PropertyInfo property : properties) {
            text.append(property.name).append("=").append(property.value).append("; ");
        }
        return text.append("}").toString();
    }
}
