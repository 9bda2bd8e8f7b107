/*
 * Realm model that also holds its own data access. Every query goes through the private where
 * helper, which limits it to one user by a case-insensitive idUsuario. The list queries turn rows
 * back into ListagemLocaisUsuarioResponseDTO by parsing the stored JSON with Gson. insetOrUpdate
 * writes its arguments onto this object and then either inserts it or copies the values onto the
 * row matching the user and institution. The query and delete methods read no field of the
 * instance they are called on, so any instance serves.
 */
package br.com.bradafen.model.realmobjects;

import br.com.bradafen.model.ws.ListagemLocaisUsuarioResponseDTO;

import com.google.gson.Gson;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * The institutions (locais) a user is associated with, one row per institution and user, holding
 * the institution's JSON and the few fields that lists show without parsing it. Ids are matched
 * without regard to case.
 */
public class LocaisUsuarioRealm extends RealmObject {

    private String idLocal;
    private String idUsuario;
    private boolean isEnable;
    private String localJson;
    private String companyColor;
    private String name;
    private boolean isOwner;
    private String logoSecundary;
    private String authType;

    /**
     * Stores the institution for the user, updating the row already stored for the pair.
     */
    public void insetOrUpdate(Realm realm, String json, String idLocal, String idUsuario, String name, boolean isOwner,
                              String logoSecundary, String companyColor, String authType) {
        set(json, idLocal, idUsuario, name, isOwner, logoSecundary, companyColor, authType);
        // The lookup runs on the given realm before the transaction. Both ids are matched without
        // regard to case, so "ABC" and "abc" update the same row.
        LocaisUsuarioRealm stored = where(realm, idUsuario).equalTo("idLocal", idLocal, Case.INSENSITIVE).findFirst();
        realm.executeTransaction(r -> {
            if (stored == null) {
                // Inserts this object's values as a new row. Realm's insert copies the values and
                // leaves this object unmanaged.
                r.insert(this);
            } else {
                // Overwrites all eight values on the found row, including the ids, which take the
                // case passed in this call.
                stored.set(json, idLocal, idUsuario, name, isOwner, logoSecundary, companyColor, authType);
            }
        });
    }

    private void set(String json, String idLocal, String idUsuario, String name, boolean isOwner,
                     String logoSecundary, String companyColor, String authType) {
        this.localJson = json;
        this.idLocal = idLocal;
        this.idUsuario = idUsuario;
        this.name = name;
        this.isOwner = isOwner;
        this.logoSecundary = logoSecundary;
        this.companyColor = companyColor;
        this.authType = authType;
    }

    public ArrayList<ListagemLocaisUsuarioResponseDTO> getListaLocais(Realm realm, String idUsuario) {
        return toDTOs(where(realm, idUsuario).findAll());
    }

    public ArrayList<ListagemLocaisUsuarioResponseDTO> getLocalOwner(Realm realm, String idUsuario) {
        // Returns every row flagged as owner, so the list is empty when no row is flagged.
        return toDTOs(where(realm, idUsuario).equalTo("isOwner", true).findAll());
    }

    public ArrayList<ListagemLocaisUsuarioResponseDTO> getLocalById(Realm realm, String idLocal, String idUsuario) {
        return toDTOs(where(realm, idUsuario).equalTo("idLocal", idLocal, Case.INSENSITIVE).findAll());
    }

    /**
     * Counts the user's rows without loading or parsing them.
     */
    public long getTotalEndPoint(Realm realm, String idUsuario) {
        return where(realm, idUsuario).count();
    }

    /**
     * One row per institution of the user: id, secondary logo, name, colour, auth type and
     * "true" or "false" for owner.
     */
    public List<String[]> getLocaleBasicInformation(Realm realm, String idUsuario) {
        List<String[]> rows = new ArrayList<>();
        for (LocaisUsuarioRealm local : where(realm, idUsuario).findAll()) {
            // Built from the stored columns, so no JSON is parsed here.
            rows.add(new String[]{local.idLocal, local.logoSecundary, local.name, local.companyColor, local.authType,
                    String.valueOf(local.isOwner)});
        }
        return rows;
    }

    /**
     * The secondary logo and the name of an institution of the user, or null when not stored.
     */
    public String[] getSecundaryLogoById(Realm realm, String idLocal, String idUsuario) {
        LocaisUsuarioRealm local = where(realm, idUsuario).equalTo("idLocal", idLocal, Case.INSENSITIVE).findFirst();
        // Both values come from the first matching row only.
        return local == null ? null : new String[]{local.logoSecundary, local.name};
    }

    /**
     * Removes an institution of the user. False only when the removal failed.
     */
    public boolean deleteLocal(Realm realm, String idLocal, String idUsuario) {
        try {
            // Deletes every row that matches the pair. When nothing matches, the method still
            // returns true.
            realm.executeTransaction(r -> where(r, idUsuario).equalTo("idLocal", idLocal, Case.INSENSITIVE).findAll().deleteAllFromRealm());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public boolean deleteAllLocais(Realm realm, String idUsuario) {
        try {
            // Removes all of the user's rows in one transaction; rows of other users stay.
            realm.executeTransaction(r -> where(r, idUsuario).findAll().deleteAllFromRealm());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private static RealmQuery<LocaisUsuarioRealm> where(Realm realm, String idUsuario) {
        // Every query starts here, so no method in this class reaches another user's rows.
        return realm.where(LocaisUsuarioRealm.class).equalTo("idUsuario", idUsuario, Case.INSENSITIVE);
    }

    private static ArrayList<ListagemLocaisUsuarioResponseDTO> toDTOs(RealmResults<LocaisUsuarioRealm> locals) {
        ArrayList<ListagemLocaisUsuarioResponseDTO> list = new ArrayList<>();
        Gson gson = new Gson();
        for (LocaisUsuarioRealm local : locals) {
            // Each row is parsed anew on every call, so the returned DTOs are separate objects and
            // later changes to the rows do not affect them.
            list.add(gson.fromJson(local.localJson, ListagemLocaisUsuarioResponseDTO.class));
        }
        return list;
    }
}
