package com.melvario.util;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 * XMLPost.java This class provides a simple interface for posting XML data
 */
public class XMLPost {
    private String handler = null;

    private String xmlMethodSignature = null;

    private String xmlResponse = null;

    public static XMLPost getInstance() {
        return new XMLPost();
    }

    public void setHandler(String handler) {
        this.handler = handler;
    }

    public void setXMLCommand(String xmlMethodSignature) {
        this.xmlMethodSignature = xmlMethodSignature;
    }

    public String invoke() throws Exception {
        // Create a standard post object and set up the parameters
        PostMethod post = new PostMethod(this.handler);
        post.setRequestBody(this.xmlMethodSignature);
        // A Java String length is always below Integer.MAX_VALUE, so this branch always runs; the
        // length counts chars, not encoded bytes.
        if (this.xmlMethodSignature.length() < Integer.MAX_VALUE) {
            post
                    .setRequestContentLength(this.xmlMethodSignature
                            .length());
        } else {
            post.setRequestContentLength(PostMethod.CONTENT_LENGTH_CHUNKED);
        }
        // The body is sent as ISO-8859-1, so characters outside Latin-1 cannot be sent.
        post.setRequestHeader("Content-type",
                "text/xml; charset=ISO-8859-1");

        // Get HTTP client
        HttpClient httpclient = new HttpClient();

        // Execute request
        int result = HttpStatus.SC_INTERNAL_SERVER_ERROR; // result == 500 (server execution error)

        // Any transport error is thrown out of here before the release below, so the connection is
        // not released on that path.
        result = httpclient.executeMethod(post);

        // Store the response to this post
        this.xmlResponse = post.getResponseBodyAsString();

        // Release the connection and return our status code...
        post.releaseConnection();

        // Returns the HTTP status as text; the body is read through getXMLResponse().
        return Integer.toString(result);

    } // end-invoke()

    public String getXMLResponse() {
        return this.xmlResponse;
    }
}
