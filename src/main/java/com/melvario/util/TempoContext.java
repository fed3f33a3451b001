/*
 * Holds per-thread request state: a user id, a method name, a scratch cache, a search expression,
 * a database connection, a rollback flag and a locale. Each value is visible only to the thread
 * that set it. It lasts until setUserId or clear runs, so values outlive a task on a reused thread
 * unless one of them is called.
 */
package com.melvario.util;

import com.melvario.search.Expression;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Locale;

public class TempoContext {
    private static ThreadLocal<String> session = new ThreadLocal<String>();
    
    private static ThreadLocal<String> methodName = new ThreadLocal<String>();
    
    private static ThreadLocal sessionCache = new ThreadLocal();

    private static ThreadLocal<Expression> expression = new ThreadLocal<Expression>();

    private static ThreadLocal<Connection> dbConn = new ThreadLocal<Connection>();

    private static ThreadLocal<Boolean> rollback = new ThreadLocal<Boolean>();

    private static ThreadLocal<Locale> locale = new ThreadLocal<Locale>();

    public static void setDatabaseConnection(Connection conn) {
        dbConn.set(conn);
    }

    public static Connection getDatabaseConnection() {
        return dbConn.get();
    }

    public static void setRollback(Boolean flag) {
        rollback.set(flag);
    }


    public static boolean isRollback() {
        Boolean f = rollback.get();
        // An unset flag counts as no rollback.
        if (f == null) return false;
        return f.booleanValue();
    }

    /**
     * Starts a fresh context. Every other value is reset to null, so the locale and cache are
     * rebuilt lazily for the new user.
     */
    public static void setUserId(String userId) {
        session.set(userId);
        sessionCache.set(null);
        expression.set(null);
        methodName.set(null);
        dbConn.set(null);
        rollback.set(null);
        locale.set(null);
    }
    
    /**
     * Removes every thread-local slot rather than setting it to null.
     */
    public static void clear() {
        session.remove();
        sessionCache.remove();
        expression.remove();
        methodName.remove();
        dbConn.remove();
        rollback.remove();
        locale.remove();
    }


    public static Locale getLocale() {
        // The locale is resolved once per context from the current user id, which may be the
        // DONTCARE marker, and reused until reset.
        if (locale.get() == null) {
            locale.set(LocaleInfo.getLocal(getUserId()));
        }

        return locale.get();
    }

    public static String getUserId() {
        if (session.get() == null) {
            return "DONTCARE";
        }
        return session.get();
    }

    public static void setMethodName(String name) {
        methodName.set(name);
    }
    
    public static String getMethodName() {
        return methodName.get(); 
    }    

    public static void setSearchExpression(Expression searchExpression) {
        expression.set(searchExpression);
    }

    public static Expression getSearchExpression() {
        return expression.get();
    }

    public static HashMap getContextCache() {
        if (sessionCache.get() == null) {
            // The cache is created on first access with initial capacity 17, and callers share and
            // mutate the same map for the rest of the context.
            sessionCache.set(new HashMap(17));
        }

        return (HashMap)sessionCache.get();
    }

}
