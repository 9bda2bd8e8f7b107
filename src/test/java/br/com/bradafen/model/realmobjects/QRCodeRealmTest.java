/*
 * Checks QR code readings stored with QRCodeRealm in the app's Realm configuration. Setup empties
 * the table. save inserts one reading at a time through inserir, which gives each reading an id.
 * getLista returns the readings as QRCodeDTOs, newest first, and delete removes the reading with a
 * given id.
 */
package br.com.bradafen.model.realmobjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.ui.listeners.SchemaMigration;

import br.com.bradafen.model.QRCodeDTO;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class QRCodeRealmTest {

    private Realm realm;

    @Before
    public void openEmptyRealm() {
        realm = Realm.getInstance(new RealmConfiguration.Builder().schemaVersion(48).migration(new SchemaMigration()).build());
        // Clears readings left in the persistent default Realm by earlier tests.
        realm.executeTransaction(r -> r.where(QRCodeRealm.class).findAll().deleteAllFromRealm());
    }

    /**
     * The id is left unset. The test asserts that inserir gives the two readings different ids.
     */
    private static void save(Realm realm, String info, String createAt) {
        QRCodeRealm reading = new QRCodeRealm();
        reading.info = info;
        reading.createAt = createAt;
        // inserir takes a list, so the single reading is wrapped in a mutable ArrayList.
        new QRCodeRealm().inserir(realm, new ArrayList<>(Collections.singletonList(reading)));
    }

    @Test
    public void readingsGetAnIdAndListNewestFirst() {
        save(realm, "first", "2024-01-01 10:00");
        // "second" has both the later createAt and the later insert, so the test does not tell
        // which of the two sets the order.
        save(realm, "second", "2024-01-02 09:00");

        List<QRCodeDTO> readings = new QRCodeRealm().getLista(realm);

        assertEquals(2, readings.size());
        assertEquals("second", readings.get(0).getInfo());
        assertEquals("first", readings.get(1).getInfo());
        assertFalse(readings.get(0).getId().equals(readings.get(1).getId()));
    }

    @Test
    public void deleteRemovesTheReadingWithThatId() {
        save(realm, "kept", "2024-01-01 10:00");
        save(realm, "deleted", "2024-01-02 09:00");
        // Index 0 is the newest reading, "deleted".
        String id = new QRCodeRealm().getLista(realm).get(0).getId();

        new QRCodeRealm().delete(realm, id);

        List<QRCodeDTO> readings = new QRCodeRealm().getLista(realm);
        assertEquals(1, readings.size());
        assertEquals("kept", readings.get(0).getInfo());
    }
}
