package app.async.tasks;

import br.com.bradafen.model.realmobjects.RealmString;

import com.google.gson.reflect.TypeToken;

import io.realm.RealmList;

/**
 * Class for type-safe definition of {@link TypeToken} for {@link RealmList}
 */
public final class RealmStringListToken extends TypeToken<RealmList<RealmString>> {
}
