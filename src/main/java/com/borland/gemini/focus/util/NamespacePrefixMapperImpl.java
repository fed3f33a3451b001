package com.borland.gemini.focus.util;

import com.sun.xml.bind.marshaller.NamespacePrefixMapper;

/**
 * Gives the JAXB marshaller fixed prefixes: "bms" for the BMS namespace and "xsi" for XML Schema
 * instance, the same prefixes the hand-written export elements use. Other namespaces keep the
 * marshaller's suggestion.
 */
public class NamespacePrefixMapperImpl extends NamespacePrefixMapper {

    public static final String BMS_NAMESPACE = "http://www.borland.com/BMS";
    public static final String XSI_NAMESPACE = "http://www.w3.org/2001/XMLSchema-instance";

    /**
     * requirePrefix is not consulted. Any namespace other than the two constants gets the
     * marshaller's suggestion back unchanged.
     */
    @Override
    public String getPreferredPrefix(String namespaceUri, String suggestion, boolean requirePrefix) {
        if (BMS_NAMESPACE.equals(namespaceUri))
            return "bms";
        if (XSI_NAMESPACE.equals(namespaceUri))
            return "xsi";
        return suggestion;
    }
}
