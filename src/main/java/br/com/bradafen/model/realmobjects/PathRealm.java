/*
 * Persists JSON lists per user and company as Realm rows keyed by a lower-cased id, and reads them
 * back as ListaResponseDTO values. insertOrUpdate passes the JSON through CryptoUtils.encrypt and
 * lower-cases id, user and company before writing. Every query lower-cases its arguments the same
 * way, so lookups match whatever casing the caller uses. getLista and getPathById decrypt the
 * stored text and parse it with Gson. The query methods catch any exception, print it and report
 * failure as false or null instead of throwing.
 */
package br.com.bradafen.model.realmobjects;

import app.exam.CryptoUtils;

import br.com.bradafen.model.ws.ListaResponseDTO;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.util.Arrays;
import java.util.List;

public class PathRealm extends RealmObject {

    @PrimaryKey
    private String id;
    private String pathJson;
    private String name;
    private String userId;
    private String companyId;

    public void LocaisUsuarioRealm() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLocalJson() {
        return pathJson;
    }

    public void setLocalJson(String pathJson) {
        this.pathJson = pathJson;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Fills this instance, then writes it with insertOrUpdate, so an existing row with the same
     * lower-cased id is replaced. A null userName, companyId or id throws before anything is
     * written.
     */
    public void insertOrUpdate(Realm realm, String json, String id, String userName, String name, String companyId) {
        try {
            json = CryptoUtils.encrypt(json);
            setLocalJson(json);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Lower-casing here matches the lower-cased query arguments: "ABC" is stored as "abc" and
        // is found when queried as "Abc".
        this.userId = userName.toLowerCase();
        this.companyId = companyId.toLowerCase();
        setId(id.toLowerCase());
        setName(name);
        if (realm != null) {
            // began guards the rollback. If beginTransaction itself throws, for instance because a
            // transaction is already open, that outer transaction is not cancelled.
            boolean began = false;
            try {
                realm.beginTransaction();
                began = true;
                realm.insertOrUpdate(this);
                realm.commitTransaction();
            } catch (RealmPrimaryKeyConstraintException | IllegalStateException exception) {
                exception.printStackTrace();
                if (began && realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
            }
        }

    }

    /**
     * Deletes every row for the user and company in one transaction. Returns true even when
     * nothing matched, and false on any exception.
     */
    public boolean deleteAll(Realm realm, String userName, String companyId) {
        try {
            RealmQuery<PathRealm> realmQuery = realm.where(PathRealm.class);
            realmQuery.equalTo("userId", userName.toLowerCase());
            realmQuery.equalTo("companyId", companyId.toLowerCase());
            RealmResults<PathRealm> rs = realmQuery.findAll();
            rs.toString();
            realm.beginTransaction();
            rs.deleteAllFromRealm();
            realm.commitTransaction();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Removes at most the first row that matches all three keys. When no row matches it still
     * returns true.
     */
    public boolean deleteLocal(Realm realm, String companyId, String userName, String idPath) {
        try {
            RealmQuery<PathRealm> realmQuery = realm.where(PathRealm.class);
            realmQuery.equalTo("id", idPath.toLowerCase());
            realmQuery.equalTo("userId", userName.toLowerCase());
            realmQuery.equalTo("companyId", companyId.toLowerCase());
            PathRealm pathRealm = realmQuery.findFirst();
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

    /**
     * Reads only the first matching row and expects its decrypted JSON to be an array. With no
     * match, get(0) throws, the exception is caught and null is returned; null also comes back
     * when decryption or parsing fails. The returned list is fixed-size and backed by the parsed
     * array.
     */
    public List<ListaResponseDTO> getLista(Realm realm, String userName, String companyId) {
        String json = null;
        List<ListaResponseDTO> listas = null;
        try {
            RealmQuery<PathRealm> realmQuery = realm.where(PathRealm.class);
            realmQuery.equalTo("userId", userName.toLowerCase());
            realmQuery.equalTo("companyId", companyId.toLowerCase());
            RealmResults<PathRealm> pathRealms = realmQuery.findAll();
            json = pathRealms.get(0).getLocalJson();
            json = CryptoUtils.decrypt(json);
            JsonParser parser = new JsonParser();
            JsonElement mJson = parser.parse(json);
            Gson gson = new Gson();
            ListaResponseDTO[] recuperaCacheAPIProduction = gson.fromJson(mJson, ListaResponseDTO[].class);
            listas = Arrays.asList(recuperaCacheAPIProduction);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return listas;
    }

    /**
     * Uses the same three-key lookup as pathExist, but parses the first match as a single
     * ListaResponseDTO object rather than an array. Returns null when nothing matches or when any
     * step fails.
     */
    public ListaResponseDTO getPathById(Realm realm, String companyId, String id, String idUsuario) {
        String json = null;
        try {
            RealmQuery<PathRealm> realmQuery = realm.where(PathRealm.class);
            realmQuery.equalTo("id", id.toLowerCase());
            realmQuery.equalTo("userId", idUsuario.toLowerCase());
            realmQuery.equalTo("companyId", companyId.toLowerCase());
            RealmResults<PathRealm> pathRealm = realmQuery.findAll();
            if (pathRealm.size() > 0) {
                json = pathRealm.get(0).getLocalJson();
                json = CryptoUtils.decrypt(json);
                JsonParser parser = new JsonParser();
                JsonElement mJson = parser.parse(json);
                Gson gson = new Gson();
                ListaResponseDTO dto = gson.fromJson(mJson, ListaResponseDTO.class);
                return dto;
            } else {
                return null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }
        return null;
    }

    /**
     * Static, so callers can check for a row without an instance. A query failure counts as
     * absent.
     */
    public static boolean pathExist(Realm realm, String companyId, String id, String idUsuario) {
        PathRealm pathRealm;
        try {
            RealmQuery<PathRealm> realmQuery = realm.where(PathRealm.class);
            realmQuery.equalTo("id", id.toLowerCase());
            realmQuery.equalTo("userId", idUsuario.toLowerCase());
            realmQuery.equalTo("companyId", companyId.toLowerCase());
            pathRealm = realmQuery.findFirst();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return (pathRealm != null);
    }
}
