/*
 * Defines the inbox message stored on the device, keyed by its id, with two static helpers that
 * delete stored messages. Each helper runs its delete in one Realm transaction, either on a realm
 * the caller passes in or on the default instance, and it closes only an instance it opened
 * itself.
 */
package br.com.bradafen.model.realmobjects;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A message of the inbox kept on the device, keyed by the message id. Stored messages are removed
 * when the inbox is read online and when a message is deleted.
 */
public class MensagemRealm extends RealmObject {

    /**
     * Primary key, so at most one stored message has a given id.
     */
    @PrimaryKey
    private String id;

    /**
     * Removes every stored message. A null realm means the default instance.
     */
    public static void removeAllFromRealm(Realm realm) {
        // A realm the caller passes in stays open, since the caller owns it; the default instance
        // opened here is closed in the finally block.
        Realm db = realm != null ? realm : Realm.getDefaultInstance();
        try {
            // An empty store makes this a no-op. A failure inside the transaction is printed and
            // not rethrown.
            db.executeTransaction(r -> r.where(MensagemRealm.class).findAll().deleteAllFromRealm());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (realm == null) {
                db.close();
            }
        }
    }

    /**
     * Removes the stored message with this id. A null realm means the default instance.
     */
    public static void removeByIdFromRealm(Realm realm, String id) {
        Realm db = realm != null ? realm : Realm.getDefaultInstance();
        try {
            // Since id is the primary key, this deletes at most one row; an unknown id leaves the
            // store unchanged.
            db.executeTransaction(r -> r.where(MensagemRealm.class).equalTo("id", id).findAll().deleteAllFromRealm());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (realm == null) {
                db.close();
            }
        }
    }
}
