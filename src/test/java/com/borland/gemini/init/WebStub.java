/*
 * Fakes a servlet request, its session and the response with dynamic proxies, so that code under
 * test can be called without a container. Each proxy hands the called method's name and arguments
 * to an Answer, which is backed by this object's public maps and lists. The shared adapter then
 * turns the Answer's result into a value that suits the method's return type. A test fills
 * session, parameters and cookies first and reads addedCookies and body afterwards.
 */
package com.borland.gemini.init;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * A request and its response for calling the servlets and the classes they use in-process: the
 * session attributes, parameters and cookies a test gives, and the cookies and body written back.
 */
public final class WebStub {

    /**
     * Backs every session that request() builds, so attributes stay across calls to request() on
     * the same stub.
     */
    public final Map<String, Object> session = new HashMap<String, Object>();
    public final Map<String, String> parameters = new HashMap<String, String>();
    public final List<Cookie> cookies = new ArrayList<Cookie>();
    public final List<Cookie> addedCookies = new ArrayList<Cookie>();
    public final StringWriter body = new StringWriter();
    /**
     * Every getWriter() call returns this one writer, so everything written collects in body.
     */
    private final PrintWriter writer = new PrintWriter(body);

    public HttpServletRequest request() {
        // Only getAttribute, setAttribute and removeAttribute are answered, and every other
        // session method gets null or the adapter's default.
        HttpSession httpSession = proxy(HttpSession.class, (name, args) -> {
            switch (name) {
            case "getAttribute": return session.get(args[0]);
            case "setAttribute": return session.put((String) args[0], args[1]);
            case "removeAttribute": return session.remove(args[0]);
            default: return null;
            }
        });
        return proxy(HttpServletRequest.class, (name, args) -> {
            switch (name) {
            case "getSession": return httpSession;
            case "getParameter": return parameters.get(args[0]);
            case "getParameterMap": return parameters;
            // No cookies means null rather than an empty array, as the servlet API reports a
            // request without cookies.
            case "getCookies": return cookies.isEmpty() ? null : cookies.toArray(new Cookie[0]);
            case "getMethod": return "GET";
            default: return null;
            }
        });
    }

    public HttpServletResponse response() {
        return proxy(HttpServletResponse.class, (name, args) -> {
            switch (name) {
            // The result of add is dropped, because addCookie returns void, and the proxy returns
            // null for it.
            case "addCookie": return addedCookies.add((Cookie) args[0]);
            case "getWriter": return writer;
            default: return null;
            }
        });
    }

    private interface Answer {
        Object answer(String method, Object[] args);
    }

    /**
     * A method that returns void gets null. A boolean method gets the Answer's Boolean, or false
     * when there is none. Any other primitive return type gets an Integer 0, and object return
     * types get the Answer's result unchanged.
     */
    private static <T> T proxy(Class<T> type, Answer answer) {
        return type.cast(Proxy.newProxyInstance(WebStub.class.getClassLoader(), new Class<?>[] {type},
            (self, method, args) -> {
                Object result = answer.answer(method.getName(), args);
                Class<?> returns = method.getReturnType();
                if (returns == void.class)
                    return null;
                if (returns == boolean.class)
                    return result instanceof Boolean ? result : Boolean.FALSE;
                return returns.isPrimitive() ? 0 : result;
            }));
    }
}
