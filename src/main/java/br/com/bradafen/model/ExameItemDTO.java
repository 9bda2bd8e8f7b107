/*
 * Exam item read into public fields. getRealmObject passes this object to a new ExameItemRealm on
 * every call. LstResultadoEvolutivo holds the earlier results as ExameEvolutivoDTO objects.
 */
package br.com.bradafen.model;

import br.com.bradafen.model.realmobjects.ExameItemRealm;

import java.io.Serializable;
import java.util.List;

/**
 * One measured item of an exam with its unit, reference value and earlier results.
 */
public class ExameItemDTO implements Serializable {

    public String Id;
    public String Nome;
    public String Resultado;
    public String UnidadeMedida;
    public String IdSituacao;
    public String ValorRef;
    public List<ExameEvolutivoDTO> LstResultadoEvolutivo;

    public ExameItemRealm getRealmObject() {
        return new ExameItemRealm(this);
    }
}
