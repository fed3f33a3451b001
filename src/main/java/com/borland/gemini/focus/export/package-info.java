/**
 * Places every element of this package in the BMS namespace, and qualifies local elements too.
 */
@XmlSchema(namespace = "http://www.borland.com/BMS", elementFormDefault = XmlNsForm.QUALIFIED)
package com.borland.gemini.focus.export;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
