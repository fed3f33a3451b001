/*
 * Declares three text-formatting hooks: a line break, a whitespace token and bolded text.
 */
package com.borland.bms.platform.util;

public interface Markup {
    String newline();

    String whitespace();

    String bold(String text);
}
