/*
 * Holds one result line of an exam in Realm and converts it both ways against ExameItemDTO. The
 * constructor copies a DTO's fields and turns each evolutive result into an ExameEvolutivoRealm,
 * while getDTO rebuilds a fresh DTO from the stored fields and list. Nested conversion is
 * delegated to the evolutive types' own getRealmObject and getDTO, so both directions must be
 * updated together when those shapes change.
 */
package br.com.bradafen.model.realmobjects;

import br.com.bradafen.model.ExameEvolutivoDTO;
import br.com.bradafen.model.ExameItemDTO;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.List;

public class ExameItemRealm extends RealmObject {

    private String Id;
    private String Nome;
    private String Resultado;
    private String UnidadeMedida;
    private String IdSituacao;
    private String ValorRef;
    private String ValorRefMin;
    /**
     * Evolutive results of this item, kept in the order received; both conversions preserve that
     * order element by element.
     */
    private RealmList<ExameEvolutivoRealm> LstResultadoEvolutivo;

    public ExameItemRealm(){}

    /**
     * Expects item.LstResultadoEvolutivo to be non-null, since the loop below dereferences it
     * without a check; an empty list yields an empty RealmList.
     */
    public ExameItemRealm(ExameItemDTO item){
        setId(item.Id);
        setNome(item.Nome);
        setResultado(item.Resultado);
        setUnidadeMedida(item.UnidadeMedida);
        setIdSituacao(item.IdSituacao);
        setValorRef(item.ValorRef);

        // A new list is filled before it is assigned, so the stored list holds exactly the
        // converted entries; for example, three DTO results become three ExameEvolutivoRealm
        // objects in the same order.
        RealmList<ExameEvolutivoRealm> lstResultadoEvolutivo = new RealmList<>();

        for (ExameEvolutivoDTO e : item.LstResultadoEvolutivo){
            lstResultadoEvolutivo.add(e.getRealmObject());
        }

        setLstResultadoEvolutivo(lstResultadoEvolutivo);
    }

    /**
     * Returns a new DTO with a new ArrayList on each call, so adding to or removing from its list
     * leaves this object's RealmList unchanged.
     */
    public ExameItemDTO getDTO(){
        ExameItemDTO exameItemDTO = new ExameItemDTO();

        exameItemDTO.Id = getId();
        exameItemDTO.Nome = getNome();
        exameItemDTO.Resultado = getResultado();
        exameItemDTO.UnidadeMedida = getUnidadeMedida();
        exameItemDTO.IdSituacao = getIdSituacao();
        exameItemDTO.ValorRef = getValorRef();

        List<ExameEvolutivoDTO> lstResultadoEvolutivo = new ArrayList<>();

        for (ExameEvolutivoRealm e : getLstResultadoEvolutivo()){
            lstResultadoEvolutivo.add(e.getDTO());
        }
        exameItemDTO.LstResultadoEvolutivo = lstResultadoEvolutivo;

        return exameItemDTO;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getIdSituacao() {
        return IdSituacao;
    }

    public void setIdSituacao(String idSituacao) {
        IdSituacao = idSituacao;
    }

    public RealmList<ExameEvolutivoRealm> getLstResultadoEvolutivo() {
        return LstResultadoEvolutivo;
    }

    public void setLstResultadoEvolutivo(RealmList<ExameEvolutivoRealm> lstResultadoEvolutivo) {
        LstResultadoEvolutivo = lstResultadoEvolutivo;
    }

    public String getNome() {
        return Nome;
    }

    public void setNome(String nome) {
        Nome = nome;
    }

    public String getResultado() {
        return Resultado;
    }

    public void setResultado(String resultado) {
        Resultado = resultado;
    }

    public String getUnidadeMedida() {
        return UnidadeMedida;
    }

    public void setUnidadeMedida(String unidadeMedida) {
        UnidadeMedida = unidadeMedida;
    }

    public String getValorRef() {
        return ValorRef;
    }

    public void setValorRef(String valorRef) {
        ValorRef = valorRef;
    }

    public String getValorRefMin() {
        return ValorRefMin;
    }

    public void setValorRefMin(String valorRefMin) {
        ValorRefMin = valorRefMin;
    }
}
