/*
 * A Realm row of one form submission: the user, the schedule, the content id and key, and its
 * photos.
 */
package br.com.bradafen.forms.services;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * A form submission kept in Realm: its schedule, its content and the photos that go with it.
 */
public class FormDinamicoEnvioRealm extends RealmObject {

    private String userId;
    private String scheduleId;
    private int contentId;
    private String contentKey;
    /**
     * Each entry is a photo of this submission.
     */
    private RealmList<PhotoRequestRealm> photoRequestRealm;
}
