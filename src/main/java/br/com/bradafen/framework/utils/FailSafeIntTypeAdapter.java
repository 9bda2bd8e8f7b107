/*
 * Gson TypeAdapter for Integer. read peeks at the next token and converts each token kind to an
 * int; write emits the number or a JSON null. read never returns null, so a JSON null in an int
 * field reads as 0.
 */
package br.com.bradafen.framework.utils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads an int that the server may send as a number, a numeric string, a boolean or nothing;
 * whatever is not a whole number reads as 0.
 */
public class FailSafeIntTypeAdapter extends TypeAdapter<Integer> {

    @Override
    public void write(JsonWriter out, Integer value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            // Written as a plain JSON number, never in one of the string forms that read accepts.
            out.value(value);
        }
    }

    @Override
    public Integer read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        switch (token) {
            case NUMBER:
            case STRING:
                // nextString also takes a NUMBER token and returns its literal text, so numbers
                // and strings share this path; surrounding spaces are trimmed first.
                String text = in.nextString().trim();
                try {
                    // "42" and 42 both give 42.
                    return Integer.parseInt(text);
                } catch (NumberFormatException e) {
                    try {
                        // Decimals and exponents are cut toward zero: "3.9" gives 3, "-2.5" gives
                        // -2, and "1e10" saturates at 2147483647.
                        return (int) Double.parseDouble(text);
                    } catch (NumberFormatException e2) {
                        // Any other text, such as "abc" or "", gives 0.
                        return 0;
                    }
                }
            case BOOLEAN:
                return in.nextBoolean() ? 1 : 0;
            case NULL:
                // The null has to be consumed, or the reader would stay on it.
                in.nextNull();
                return 0;
            default:
                // skipValue consumes a whole object or array, so the reader stays in step with the
                // rest of the document.
                in.skipValue();
                return 0;
        }
    }
}
