/*
 * Caches combo payloads per id, user and company in Realm, storing the JSON encrypted with a hash
 * beside it. insertOrUpdate encrypts and saves a payload. getComboById and getLista read it back,
 * decrypting through decriptForm and parsing with Gson into ListaResponseDTO. getHashs collects
 * id-to-hash pairs for a user and company, and comboExist, deleteCombo and deleteAll check or
 * remove rows. Every lookup except getHashs lowercases its keys, matching the lowercasing
 * insertOrUpdate applies before saving.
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
import io.realm.internal.RealmObjectProxy;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ComboRealm extends RealmObject {

    /**
     * The primary key holds only the combo id, so saving the same id for another user or company
     * replaces the existing row rather than adding a second one.
     */
    @PrimaryKey
    public String     id;
    public String     userId;
    public String     companyId;
    public String     hash;
    /**
     * Holds encrypted JSON once saved through insertOrUpdate. setLocalJson stores whatever it is
     * given, and decriptForm later tells plain JSON apart by a leading '{'.
     */
    private String    comboJson;

    public ComboRealm(){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Returns true only when a row matches all three lowercased keys; the final expression reduces
     * to cr != null. A null argument or a query error is printed and reported as false.
     */
    public static boolean comboExist(Realm realm, String companyId, String id, String userId){
        ComboRealm cr = null;
        try{
            RealmQuery<ComboRealm> query = realm.where(ComboRealm.class);
            query.equalTo("id",id.toLowerCase());
            query.equalTo("userId",userId.toLowerCase());
            query.equalTo("companyId",companyId.toLowerCase());

            cr = query.findFirst();
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true ? cr != null : false;
    }

    /**
     * Returns the input unchanged when it starts with '{', treating it as plain JSON; otherwise it
     * returns the decrypted text. If decryption throws, the original string comes back, so the
     * caller's JSON parse then fails and is handled by that caller's catch.
     */
    private static String decriptForm(String comboJson){
        try {
            if (!comboJson.startsWith("{")) {
                comboJson = CryptoUtils.decrypt(comboJson);
            }
        }catch (IOException e){//do nothing
        }catch (Exception e){
            e.printStackTrace();
        }
        return comboJson;
    }

    /**
     * Matches userId and companyId exactly as passed, without lowercasing, so callers must pass
     * the lowercase form to find rows saved by insertOrUpdate. Each payload is parsed as a
     * ComboRealm, and its id and hash are read from the JSON, not from the row. Payloads lacking
     * either are skipped, and a repeated id keeps the last hash. An exception ends the loop and
     * returns the pairs gathered so far, possibly an empty map.
     */
    public static HashMap<String, String> getHashs(Realm realm, String userId, String companyId){
        HashMap<String, String> retorno = new HashMap<String, String>();
        try{
            RealmQuery<ComboRealm> query = realm.where(ComboRealm.class);
            query.equalTo("userId",userId);
            query.equalTo("companyId",companyId);
            RealmResults<ComboRealm> results = query.findAll();

            if(results.size() > 0) {
                String comboJson = null;
                Gson gson = new Gson();
                for (int i = 0; i < results.size(); i++){
                    comboJson = results.get(i).realmGet$comboJson();
                    comboJson = decriptForm(comboJson);
                    JsonParser parser = new JsonParser();
                    JsonElement mJson =  parser.parse(comboJson);
                    ComboRealm cr = gson.fromJson(mJson, ComboRealm.class);
                    if(cr.getId() != null && cr.realmGet$hash() != null)
                        retorno.put(cr.getId(), cr.realmGet$hash());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return retorno;
    }

    /**
     * Deletes every row for the lowercased user and company in one transaction. Returns true even
     * when nothing matched; any exception is printed and gives false.
     */
    public boolean deleteAll(Realm realm, String userId, String companyId){
        try{
            RealmQuery<ComboRealm> query = realm.where(ComboRealm.class);
            query.equalTo("userId",userId.toLowerCase());
            query.equalTo("companyId",companyId.toLowerCase());

            RealmResults<ComboRealm> results = query.findAll();

            realm.beginTransaction();
            results.deleteAllFromRealm();
            realm.commitTransaction();
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Removes the single row that matches all three keys. Returns true both when it was deleted
     * and when none existed, and false only on an exception.
     */
    public boolean deleteCombo(Realm realm, String companyId, String userId, String id){
        try{
            RealmQuery<ComboRealm> query = realm.where(ComboRealm.class);
            query.equalTo("id",id.toLowerCase());
            query.equalTo("userId",userId.toLowerCase());
            query.equalTo("companyId",companyId.toLowerCase());

            ComboRealm combo = query.findFirst();
            if(combo != null) {
                realm.beginTransaction();
                combo.deleteFromRealm();
                realm.commitTransaction();
            }
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Decrypts and parses the first matching row's payload into a ListaResponseDTO. Returns null
     * when no row matches or when the lookup, decryption or parsing throws.
     */
    public ListaResponseDTO getComboById(Realm realm, String companyId, String id, String userId){
        try{
            RealmQuery<ComboRealm> query = realm.where(ComboRealm.class);
            query.equalTo("id",id.toLowerCase());
            query.equalTo("userId",userId.toLowerCase());
            query.equalTo("companyId",companyId.toLowerCase());

            RealmResults<ComboRealm> results = query.findAll();

            ListaResponseDTO lista = null;
            String comboJson = null;
            if(results.size() > 0) {
                comboJson = results.get(0).realmGet$comboJson();
                comboJson = decriptForm(comboJson);
                Gson gson = new Gson();
                JsonParser parser = new JsonParser();
                JsonElement mJson =  parser.parse(comboJson);
                lista = gson.fromJson(mJson, ListaResponseDTO.class);
            }

            return lista;

        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Encrypts comboJson and lowercases the three keys before saving, so userId, companyId and id
     * must be non-null; hash is kept as given. If encryption throws, the error is printed and the
     * previous comboJson value, null on a fresh instance, is what gets saved. With a null realm
     * nothing is written.
     */
    public  void insertOrUpdate(Realm realm, String comboJson,
                                String id, String userId, String companyId, String hash){
        try {
            realmSet$comboJson(CryptoUtils.encrypt(comboJson));
        } catch (Exception e) {
            e.printStackTrace();
        }
        realmSet$userId(userId.toLowerCase());
        realmSet$companyId(companyId.toLowerCase());
        realmSet$id(id.toLowerCase());
        realmSet$hash(hash);
        boolean began = false;
        try {
            if (realm != null) {
                realm.beginTransaction();
                began = true;
                realm.insertOrUpdate(this);
                realm.commitTransaction();
            }
        } catch (RealmPrimaryKeyConstraintException | IllegalStateException e) {
            e.printStackTrace();
            if (began && realm.isInTransaction()) {
                realm.cancelTransaction();
            }
        }
    }

    public void setId(String id){
        realmSet$id(id);
    }

    public void setLocalJson(String comboJson){
        realmSet$comboJson(comboJson);
    }

    public String getId(){
        return realmGet$id();
    }

    public String getLocalJson(){
        return realmGet$comboJson();
    }

    /**
     * Same lookup and decoding as getComboById, but the one parsed ListaResponseDTO is wrapped in
     * a fixed-size list from Arrays.asList. Adding or removing elements throws
     * UnsupportedOperationException, and the result is null when nothing matched.
     */
    public List<ListaResponseDTO> getLista(Realm realm, String userId, String companyId, String id){
        try{
            RealmQuery<ComboRealm> query = realm.where(ComboRealm.class);
            query.equalTo("userId",userId.toLowerCase());
            query.equalTo("companyId",companyId.toLowerCase());
            query.equalTo("id", id.toLowerCase());

            RealmResults<ComboRealm> results = query.findAll();

            List<ListaResponseDTO> listas = null;
            String comboJson = null;
            if(results.size() > 0) {
                comboJson = results.get(0).realmGet$comboJson();
                comboJson = decriptForm(comboJson);
                Gson gson = new Gson();
                JsonParser parser = new JsonParser();
                JsonElement mJson =  parser.parse(comboJson);
                listas = Arrays.asList(gson.fromJson(mJson, ListaResponseDTO.class));
            }

            return listas;

        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    ////////////////////////////////GENERATED///////////////////////////////////////
    public String realmGet$comboJson() {
        return comboJson;
    }

    public void realmSet$comboJson(String s) {
        this.comboJson = s;
    }

    public String realmGet$id() {
        return id;
    }

    public void realmSet$id(String s) {
        this.id = s;
    }

    public String realmGet$userId() {
        return userId;
    }

    public void realmSet$userId(String s) {
        this.userId = s;
    }

    public String realmGet$companyId() {
        return companyId;
    }

    public void realmSet$companyId(String s) {
        this.companyId = s;
    }

    public String realmGet$hash() {
        return hash;
    }

    public void realmSet$hash(String s) {
        this.hash = s;
    }
}
