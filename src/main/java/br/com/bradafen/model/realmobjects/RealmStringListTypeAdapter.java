/*
 * Converts JSON string arrays to RealmList<RealmString> and back for Gson. INSTANCE is wrapped
 * with nullSafe, so a JSON null reads as a null list and a null list writes as JSON null.
 */
package br.com.bradafen.model.realmobjects;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import io.realm.RealmList;

import java.io.IOException;

public class RealmStringListTypeAdapter extends TypeAdapter<RealmList<RealmString>> {

    public static final TypeAdapter<RealmList<RealmString>> INSTANCE = new RealmStringListTypeAdapter().nullSafe();

    private RealmStringListTypeAdapter() {
    }

    @Override
    public RealmList<RealmString> read(JsonReader in) throws IOException {
        RealmList<RealmString> list = new RealmList<>();
        in.beginArray();
        while (in.hasNext()) {
            if (in.peek() == JsonToken.NULL) {
                // null entries are skipped
                in.nextNull();
            } else {
                // nextString also accepts a number token and returns its text, so [1] yields one
                // element "1".
                String element = in.nextString();
                RealmString realmString = new RealmString();
                realmString.value = element;
                list.add(realmString);
            }
        }
        in.endArray();
        return list;
    }

    @Override
    public void write(JsonWriter out, RealmList<RealmString> list) throws IOException {

        out.beginArray();
        for (RealmString string : list) {
            // A null value is written as JSON null, which read then skips, so a list written as
            // ["a", null] reads back with one element.
            out.value(string.value);
        }
        out.endArray();
    }
}
