/*
 * Declares an exporter subtype that adds nothing to Exporter.
 */
package com.melvario.itimpact.actionhandlers.exporter;

public class UserExporter extends Exporter {

}
