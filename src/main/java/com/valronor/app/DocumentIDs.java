package com.valronor.app;

import java.util.ArrayList;

/**
 * A list of base64 documents, given as one SOAP property's value.
 */
public class DocumentIDs extends ArrayList<String> {
}
