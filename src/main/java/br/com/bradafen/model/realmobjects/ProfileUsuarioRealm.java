/*
 * Caches a user's profile JSON in Realm, one row per lower-cased idUsuario, and turns stored rows
 * back into DadosUsuarioResponseDTO objects with Gson. The write path first fills this unmanaged
 * instance. It then either inserts the instance or copies its fields onto the managed row already
 * stored for that user, since the class declares no primary key that would let Realm merge them.
 * Lookup and delete both query idUsuario after lower-casing the argument. The JSON is stored and
 * parsed exactly as given.
 */
package br.com.bradafen.model.realmobjects;

import br.com.bradafen.model.ws.DadosUsuarioResponseDTO;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.util.ArrayList;

public class ProfileUsuarioRealm extends RealmObject {

    private String idUsuario;

    private String userName;

    private String profileJson;

    public void LocaisUsuarioRealm() {
    }

    /**
     * The field stores idUsuario lower-cased, the same form the lookup uses. With a null realm
     * only this instance's fields change.
     */
    public void insetOrUpdate(Realm realm, String json, String idUsuario, String userName) {

        // The instance fields are set first because both the insert branch and the update branch
        // read them back.
        this.setProfileJson(json);
        this.setIdUsuario(idUsuario != null ? idUsuario.toLowerCase() : null);
        this.setUsername(userName);

        if (realm != null) {
            RealmQuery<ProfileUsuarioRealm> realmQuery = realm.where(ProfileUsuarioRealm.class);
            // idUsuario must be non-null whenever a realm is given: the field above accepts null,
            // but this call throws on it.
            realmQuery.equalTo("idUsuario", idUsuario.toLowerCase());
            // This lookup is what keeps a user from getting a second row, because nothing in the
            // schema enforces uniqueness.
            ProfileUsuarioRealm result = realmQuery.findFirst();
            boolean began = false;
            try {
                if (result == null) {
                    realm.beginTransaction();
                    began = true;
                    realm.insert(this);
                    realm.commitTransaction();
                } else {
                    // A managed row can only be changed inside a transaction. executeTransaction
                    // cancels on its own if the body throws, which is why began stays false on
                    // this branch.
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            result.setIdUsuario(ProfileUsuarioRealm.this.getIdUsuario());
                            result.setProfileJson(ProfileUsuarioRealm.this.getProfileJson());
                            result.setUsername(ProfileUsuarioRealm.this.getUsername());
                        }
                    });
                }
            } catch (RealmPrimaryKeyConstraintException | IllegalStateException exception) {
                exception.printStackTrace();
                if (began && realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
            }
        }
    }

    public String getIdUsuario() {
        return idUsuario;
    }

    public void setIdUsuario(String idUsuario) {
        this.idUsuario = idUsuario;
    }

    public String getUsername() {
        return userName;
    }

    public void setUsername(String userName) {
        this.userName = userName;
    }

    public String getProfileJson() {
        return profileJson;
    }

    public void setProfileJson(String profileJson) {
        this.profileJson = profileJson;
    }

    /**
     * Returns an empty list when no row matches. If a row's JSON fails to parse, the loop stops
     * and the list holds only the rows parsed before it. A null idUsuario throws before the list
     * exists, so the result is null.
     */
    public ArrayList<DadosUsuarioResponseDTO> getProfileById(Realm realm, String idUsuario) {
        ArrayList<DadosUsuarioResponseDTO> listDadosUsuario = null;
        try {
            RealmQuery<ProfileUsuarioRealm> query = realm.where(ProfileUsuarioRealm.class);
            query.equalTo("idUsuario", idUsuario.toLowerCase());
            RealmResults<ProfileUsuarioRealm> profile = query.findAll();
            listDadosUsuario = new ArrayList<>();

            if (profile.size() > 0) {
                for (int i = 0; i < profile.size(); i++) {

                    DadosUsuarioResponseDTO dadosUsuarioLocais;
                    ProfileUsuarioRealm profileUsuario = profile.get(i);
                    JsonParser parserCache = new JsonParser();
                    JsonElement meCache = parserCache.parse(profileUsuario.getProfileJson());
                    Gson gsonCache = new Gson();
                    dadosUsuarioLocais = gsonCache.fromJson(meCache, DadosUsuarioResponseDTO.class);
                    listDadosUsuario.add(dadosUsuarioLocais);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return listDadosUsuario;
    }

    /**
     * The userName argument is matched against the idUsuario field, so callers must pass the id.
     * Only the first match is deleted, and no match still returns true.
     */
    public boolean deleteProfile(Realm realm, String userName) {
        try {
            RealmQuery<ProfileUsuarioRealm> realmQuery = realm.where(ProfileUsuarioRealm.class);
            realmQuery.equalTo("idUsuario", userName.toLowerCase());
            ProfileUsuarioRealm pathRealm = realmQuery.findFirst();
            if (pathRealm != null) {
                realm.beginTransaction();
                pathRealm.deleteFromRealm();
                realm.commitTransaction();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }
}
