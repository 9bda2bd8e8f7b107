/*
 * Stores one message priority as its numeric level.
 */
package br.com.bradafen.model.realmobjects;

import io.realm.RealmObject;

/**
 * The priority level of a message (MensagemDTO.getLevelValue: 1 normal, 2 and 3 higher).
 */
public class MessagePriorityRealm extends RealmObject {

    private int levelValue;
}
