package com.borland.gemini.common.web;

import com.melvario.util.TempoContext;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base of the web (AJAX) actions. The servlet container calls service for each request; the
 * request and response are kept per thread while perform() runs, since one servlet instance serves
 * all requests. The current user is the session's "userid" and is set as the thread's TempoContext
 * user for the duration of the request.
 */
public abstract class BaseAction extends HttpServlet {

    private static Logger logger = LoggerFactory.getLogger(BaseAction.class.getName());

    /**
     * These are static, so all action subclasses share them. That works because each thread
     * handles one request at a time.
     */
    private static final ThreadLocal<HttpServletRequest> request = new ThreadLocal<HttpServletRequest>();
    private static final ThreadLocal<HttpServletResponse> response = new ThreadLocal<HttpServletResponse>();

    /**
     * Handles the current request, writing the reply through getResponse and print.
     */
    public abstract void perform();

    @Override
    protected void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        request.set(req);
        response.set(resp);
        try {
            // getCurrentUserId reads the request from the ThreadLocal, so it must run after
            // request.set.
            TempoContext.setUserId(getCurrentUserId());
            perform();
            // The flush runs only when perform returns normally. An exception skips it and
            // propagates to the container.
            resp.getWriter().flush();
        } finally {
            // This is cleanup in finally because container threads are reused. A leftover value
            // would hand the next request on this thread the previous user, request or response.
            TempoContext.clear();
            request.remove();
            response.remove();
        }
    }

    protected HttpServletRequest getRequest() {
        return request.get();
    }

    protected HttpServletResponse getResponse() {
        return response.get();
    }

    protected String getParameter(String name) {
        return getRequest().getParameter(name);
    }

    /**
     * The id of the logged-in user, or null when the request has no session or no user in it.
     */
    protected String getCurrentUserId() {
        // false, so that a request without a session does not create one.
        HttpSession session = getRequest().getSession(false);
        return (session == null) ? null : (String) session.getAttribute("userid");
    }

    /**
     * Writes the text to the response body.
     */
    protected void print(String text) {
        try {
            getResponse().getWriter().print(text);
        } catch (IOException e) {
            throw new IllegalStateException("Unable to write the response", e);
        }
    }

    protected void logRequest() {
        if (logger.isDebugEnabled()) {
            HttpServletRequest req = getRequest();
            logger.debug(getClass().getSimpleName() + ": " + req.getRequestURI()
                    + " user=" + getCurrentUserId() + " parameters=" + req.getParameterMap().keySet());
        }
    }

    /**
     * Logs the failure and answers in the actions' reply format, with success false and the
     * error message.
     */
    protected void handleAjaxException(Exception e) {
        logger.error(getClass().getSimpleName() + " failed", e);
        String msg = (e.getMessage() != null) ? e.getMessage() : e.getClass().getName();
        // Only msg comes from the exception. JSONObject.quote escapes it, so quotes or newlines in
        // the message cannot break the reply.
        print("{success:false, data:[{'msg':" + JSONObject.quote(msg) + "}]}");
    }
}
