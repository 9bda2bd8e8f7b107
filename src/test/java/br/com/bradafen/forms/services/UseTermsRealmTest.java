/*
 * Checks that UseTermsRealm keeps one terms-of-use record per id and finds it by company id. A
 * second save under the same id replaces the stored version and accept flag instead of adding a
 * row, and a company with no terms gives null. Each test starts from a Realm emptied of
 * UseTermsRealm rows.
 */
package br.com.bradafen.forms.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.ui.listeners.SchemaMigration;

import br.com.bradafen.model.TermsOfUseDTO;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.junit.Before;
import org.junit.Test;

public class UseTermsRealmTest {

    private Realm realm;

    @Before
    public void openEmptyRealm() {
        realm = Realm.getInstance(new RealmConfiguration.Builder().schemaVersion(48).migration(new SchemaMigration()).build());
        // Rows left by an earlier test would break the count of exactly one row checked below, so
        // they are all deleted before each test.
        realm.executeTransaction(r -> r.where(UseTermsRealm.class).findAll().deleteAllFromRealm());
    }

    private static TermsOfUseDTO terms(String id, String company, String version) {
        TermsOfUseDTO terms = new TermsOfUseDTO();
        terms.setId(id);
        terms.setAppCompanyId(company);
        terms.setVersion(version);
        return terms;
    }

    @Test
    public void termsAreUpdatedByIdAndFoundByCompany() {
        new UseTermsRealm().newOrUpdate(realm, terms("t1", "c1", "1"));
        TermsOfUseDTO accepted = terms("t1", "c1", "2");
        accepted.setAccept(true);
        new UseTermsRealm().newOrUpdate(realm, accepted);

        TermsOfUseDTO stored = new UseTermsRealm().getByAppCompanyId(realm, "c1");

        assertEquals("2", stored.getVersion());
        assertTrue(stored.isAccept());
        // Exactly one row shows that the second save under id "t1" replaced the first rather than
        // inserting beside it.
        assertEquals(1, realm.where(UseTermsRealm.class).count());
        assertNull(new UseTermsRealm().getByAppCompanyId(realm, "c2"));
    }
}
