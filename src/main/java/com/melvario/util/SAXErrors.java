package com.melvario.util;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

/**
 *      ErrorHandler implementation for the SAX2 API that
 *      reports problems on the console
 *
 * invocation...
 * XMLReader tempoReader = ... create parser reference
 * tempoReader.setErrorHandler( new SAXErrors() );
 *
 */
public class SAXErrors
implements org.xml.sax.ErrorHandler {


    /**
     *      This method will be invoked in the case of a fatal
     *      error during parsing
     *
     * @param spe Parse exception associated to error
     */
    public void fatalError( SAXParseException spe ) {
        // None of these handlers rethrows, so after a fatal error the parser decides alone whether
        // to go on.
        System.out.println("Fatal error has occured: " + spe);

    } // end:fatalError()


    /**
     *      This method will be invoked in the case of a
     *      general parse error, this is somewhere between
     *      common and fatal...
     *
     * @param spe Parse exception associated to error
     */
    public void error( SAXParseException spe ) {
        // Recoverable errors, such as validity errors, are only printed and parsing continues.
        System.out.println("A parse error has occured: " + spe);

    } // end:error()


    /**
     *      This method will be invoked in the case of a min
     *      irregularities during XML parsing, but not enough to
     *      stop the parsing
     *
     * @param spe Parse exception associated to error
     */
    public void warning( SAXParseException spe ) {
        // Warnings are printed only.
        System.out.println("Parse warning were issued: " + spe);

    } // end:warning()

} // end:class SAXErrors{}
