/*
 * Stores the DtExecucao and Resultado strings as a Realm object and copies them to and from
 * ExameEvolutivoDTO. The DTO constructor copies them in, getDTO copies them out, and the public
 * accessors go through the realmGet$/realmSet$ pairs.
 */
package br.com.bradafen.model.realmobjects;

import br.com.bradafen.model.ExameEvolutivoDTO;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class ExameEvolutivoRealm extends RealmObject {

    private String            DtExecucao;
    private String            Resultado;

    public ExameEvolutivoRealm(){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
    /**
     * Copies both DTO fields as given, with no conversion or checks; a null dto throws
     * NullPointerException after the proxy context step.
     */
    public ExameEvolutivoRealm(ExameEvolutivoDTO dto){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$DtExecucao(dto.DtExecucao);
        this.realmSet$Resultado(dto.Resultado);
    }

    /**
     * Builds a fresh DTO on each call, so changing the returned DTO does not alter this object.
     */
    public ExameEvolutivoDTO getDTO(){
        ExameEvolutivoDTO dto = new ExameEvolutivoDTO();
        dto.DtExecucao = this.getDtExecucao();
        dto.Resultado = this.getResultado();
        return dto;
    }

    public String getDtExecucao() {
        return realmGet$DtExecucao();
    }

    public void setDtExecucao(String dtExecucao) {
        this.realmSet$DtExecucao(dtExecucao);
    }

    public String getResultado() {
        return realmGet$Resultado();
    }

    public void setResultado(String resultado) {
        this.realmSet$Resultado(resultado);
    }

    public String realmGet$DtExecucao() {
        return DtExecucao;
    }

    public void realmSet$DtExecucao(String s) {
        this.DtExecucao = s;
    }

    public String realmGet$Resultado() {
        return Resultado;
    }

    public void realmSet$Resultado(String s) {
        this.Resultado = s;
    }
}
