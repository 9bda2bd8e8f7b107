/*
 * Date and value of one earlier result. getRealmObject builds a new ExameEvolutivoRealm from this
 * object on every call.
 */
package br.com.bradafen.model;

import br.com.bradafen.model.realmobjects.ExameEvolutivoRealm;

import java.io.Serializable;

/**
 * An earlier result of an exam item, for its evolution chart.
 */
public class ExameEvolutivoDTO implements Serializable {

    public String DtExecucao;
    public String Resultado;

    public ExameEvolutivoRealm getRealmObject() {
        return new ExameEvolutivoRealm(this);
    }
}
