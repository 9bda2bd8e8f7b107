/*
 * Checks that ProfileUsuarioRealm keeps one row per user in Realm, opened with the schema version
 * and migration used by the app. Each test starts from an empty profile table, because setup
 * deletes every row. The tests show that insetOrUpdate replaces a user's row when called again
 * with the same id. They also show that getProfileById matches ids regardless of case, and that
 * deleteProfile removes only the given user.
 */
package br.com.bradafen.model.realmobjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.ui.listeners.SchemaMigration;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.junit.Before;
import org.junit.Test;

public class ProfileUsuarioRealmTest {

    private Realm realm;

    @Before
    public void openEmptyRealm() {
        // The configuration FrameworkApp.getRealmInstance opens
        realm = Realm.getInstance(new RealmConfiguration.Builder().schemaVersion(48).migration(new SchemaMigration()).build());
        // The default Realm persists between tests, so old rows are removed first.
        realm.executeTransaction(r -> r.where(ProfileUsuarioRealm.class).findAll().deleteAllFromRealm());
    }

    @Test
    public void savingAProfileAgainReplacesTheUsersOnlyRow() {
        new ProfileUsuarioRealm().insetOrUpdate(realm, "{\"userId\":\"u1\",\"name\":\"Ana\"}", "u1", "ana@x.br");
        new ProfileUsuarioRealm().insetOrUpdate(realm, "{\"userId\":\"u2\",\"name\":\"Bia\"}", "u2", "bia@x.br");
        // Same user id as the first call, so the row is replaced rather than a second one added.
        new ProfileUsuarioRealm().insetOrUpdate(realm, "{\"userId\":\"u1\",\"name\":\"Ana Maria\"}", "u1", "ana@x.br");

        // "U1" still finds the single row saved as "u1", so the lookup ignores case.
        assertEquals(1, new ProfileUsuarioRealm().getProfileById(realm, "U1").size());
        assertEquals("Ana Maria", new ProfileUsuarioRealm().getProfileById(realm, "u1").get(0).getName());
        assertEquals("Bia", new ProfileUsuarioRealm().getProfileById(realm, "u2").get(0).getName());
    }

    @Test
    public void deletingAProfileKeepsTheOtherUsers() {
        new ProfileUsuarioRealm().insetOrUpdate(realm, "{\"name\":\"Ana\"}", "u1", "ana@x.br");
        new ProfileUsuarioRealm().insetOrUpdate(realm, "{\"name\":\"Bia\"}", "u2", "bia@x.br");

        // deleteProfile reports true when it removed the row.
        assertTrue(new ProfileUsuarioRealm().deleteProfile(realm, "u1"));

        assertTrue(new ProfileUsuarioRealm().getProfileById(realm, "u1").isEmpty());
        assertEquals(1, new ProfileUsuarioRealm().getProfileById(realm, "u2").size());
    }
}
