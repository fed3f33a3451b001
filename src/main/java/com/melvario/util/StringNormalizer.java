/*
 * Declares one method that maps a key string to another string.
 */
package com.melvario.util;

public interface StringNormalizer {
    public String normalize(String key);
}
