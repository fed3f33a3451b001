package com.melvario.util;

import java.io.InputStream;

/**
 * Object factory
 *
 * Creates primitive wrapper objects from strings, instantiates classes
 * by name via Class.forName() and Class.newInstance(), and offers a few
 * reflective helpers for testing class membership and implemented
 * interfaces.
 *
 */
public class ObjectFoundary {
    private static final String INTEGER = "Integer";
    private static final String FLOAT = "Float";
    private static final String LONG = "Long";
    private static final String DOUBLE = "Double";
    private static final String STRING = "String";
    private static final String BOOLEAN = "Boolean";


    /**
     * Primitive factory
     *
     * @param type String that represents a Primitive type
     *        (Integer, Float, Long, Double, String, Boolean)
     *
     * @param value String representing the value of the desired
     *        Primitive type
     *
     * @return Object that will internally represent a Primitive
     *         values for you, or null for an unknown type
     *
     */
    public static Object factory(String type, String value)  {
        // An unknown type leaves this null; a value that cannot be parsed makes the numeric
        // branches throw NumberFormatException.
        Object o = null;

        if(type.equals(INTEGER)) {
            o = Integer.valueOf(value);

        } else if(type.equals(LONG)) {
            o = Long.valueOf(value);

        } else if(type.equals(FLOAT)) {
            o = Float.valueOf(value);

        } else if(type.equals(DOUBLE)) {
            o = Double.valueOf(value);

        } else if(type.equals(STRING)) {
            // String.valueOf(Object) turns a null value into the text "null".
            o = String.valueOf(value);

        } else if(type.equals(BOOLEAN)) {
            o = Boolean.valueOf(value);

        }

        return o;
    } // factory() ends...


    /**
     * Class-types factory
     *
     * @param type String that represents a class
     *        (Anything that extends the Object Class)
     *
     * @param is unused
     *
     * @return Object Any class you care to use will be ok
     *
     */
    public static Object factory(String type, InputStream is)
            throws ClassNotFoundException,
                   InstantiationException,
                   IllegalAccessException {

        // Needs a public no-argument constructor; each failure is printed and then rethrown
        // unchanged.
        Class clss = null;
        Object obj = null;

        try {
            clss = Class.forName(type);
            obj = clss.newInstance();
            return obj;

        } catch (ClassNotFoundException cnfe) {
            // Handle this exception, and pass it along
            cnfe.printStackTrace();
            throw cnfe;

        } catch (InstantiationException ie) {
            // Handle this exception, and pass it along
            ie.printStackTrace();
            throw ie;

        } catch (IllegalAccessException iae) {
            // Handle this exception, and pass it along
            iae.printStackTrace();
            throw iae;

        }

    } // factory() ends...


    /**
     * Test to see if a Object is a member of a class, or a member
     * of any class that extends this class (deep)
     */
    public static boolean isKindOf(Object obj, String type)
            throws ClassNotFoundException {
        // Walks only the superclass chain, so an interface name never matches here; use
        // behavesLike() for that.
        Class clss = obj.getClass();
        Class tClass = Class.forName(type);

        // Compares Class identity, so a same-named class from another loader does not match.
        for(;clss != null; clss = clss.getSuperclass()) {
            if(clss == tClass) {
                return true;
            }
        }

        return false;

    } // isKindOf() ends...


    /**
     * Alternative to the isKindOf() method: if the named type is an
     * interface the test is delegated to behavesLike(), otherwise
     * to isKindOf().
     */
    public static boolean instanceOf(Object obj, String type)
            throws ClassNotFoundException {

        Class tClass = Class.forName(type);

        if(tClass.isInterface()) {
            return behavesLike(obj, type);
        } else {
            return isKindOf(obj, type);
        }

    } // instanceOf() ends...


    /**
     * Test to see if an Object provides a certain behavior... enforced via
     * being a member of any class that directly implements a certain Interface
     */
    public static boolean behavesLike(Object obj, String behavior)
            throws ClassNotFoundException {

        Class bClass = Class.forName(behavior);

        // Checks interfaces declared directly on each class in the chain; a sub-interface of the
        // one named does not count.
        for(Class clss = obj.getClass(); clss != null;
            clss = clss.getSuperclass()) {

            Class[] iaClasses = clss.getInterfaces();
            for(int i = 0; i < iaClasses.length; i++) {
                if(iaClasses[i] == bClass) {
                    return true;
                }
            }

        }
        return false;

    } // behavesLike() ends...

} // class ObjectFoundary ends...
