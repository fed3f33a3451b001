package com.borland.gemini.focus.util;

import com.sun.xml.bind.marshaller.CharacterEscapeHandler;

import java.io.IOException;
import java.io.Writer;

/**
 * Escapes only the XML markup characters (&amp;, &lt;, &gt;, and &quot; in attribute values) and
 * writes every other character as is, since the output is UTF-8 and can carry any character.
 */
public class UTF8CharacterEscapeHandler implements CharacterEscapeHandler {

    public void escape(char[] ch, int start, int length, boolean isAttVal, Writer out) throws IOException {
        int limit = start + length;
        // from marks the start of the run not yet written. Each entity first flushes that run,
        // then skips the escaped character.
        int from = start;
        for (int i = start; i < limit; i++) {
            String entity;
            switch (ch[i]) {
            case '&':
                entity = "&amp;";
                break;
            case '<':
                entity = "&lt;";
                break;
            case '>':
                entity = "&gt;";
                break;
            case '"':
                entity = isAttVal ? "&quot;" : null;
                break;
            default:
                entity = null;
            }
            if (entity != null) {
                out.write(ch, from, i - from);
                out.write(entity);
                from = i + 1;
            }
        }
        // Writes the tail after the last escaped character, or the whole range when nothing needed
        // escaping.
        out.write(ch, from, limit - from);
    }
}
