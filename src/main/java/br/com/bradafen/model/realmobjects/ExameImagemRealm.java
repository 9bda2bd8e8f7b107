/*
 * Holds the Url, Descricao and Arquivo strings of an image as a Realm object and converts them to
 * and from ExameImagemDTO. The DTO constructor copies the three public DTO fields in, and getDTO
 * copies them back out. The public accessors all go through the realmGet$/realmSet$ pairs.
 */
package br.com.bradafen.model.realmobjects;

import br.com.bradafen.model.ExameImagemDTO;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class ExameImagemRealm extends RealmObject {

    private String            Url;
    private String            Descricao;
    private String            Arquivo;

    public ExameImagemRealm(){
        // On a Realm proxy instance the object context is injected first; a plain instance skips
        // this.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
    /**
     * Field-for-field copy; dto must be non-null, and values are stored as given, nulls included.
     */
    public ExameImagemRealm(ExameImagemDTO dto){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$Url(dto.Url);
        this.realmSet$Descricao(dto.Descricao);
        this.realmSet$Arquivo(dto.Arquivo);
    }

    /**
     * Returns a new DTO on each call, filled through the public getters so that a proxy's
     * overridden accessors supply the values.
     */
    public ExameImagemDTO getDTO(){
        ExameImagemDTO dto = new ExameImagemDTO();
        dto.Url = this.getUrl();
        dto.Descricao = this.getDescricao();
        dto.Arquivo = this.getArquivo();
        return dto;
    }

    public String getArquivo() {
        return realmGet$Arquivo();
    }

    public void setArquivo(String arquivo) {
        this.realmSet$Arquivo(arquivo);
    }

    public String getDescricao() {
        return realmGet$Descricao();
    }

    public void setDescricao(String descricao) {
        this.realmSet$Descricao(descricao);
    }

    public String getUrl() {
        return realmGet$Url();
    }

    public void setUrl(String url) {
        this.realmSet$Url(url);
    }

    public String realmGet$Arquivo() {
        return Arquivo;
    }

    public void realmSet$Arquivo(String s) {
        this.Arquivo = s;
    }

    public String realmGet$Descricao() {
        return Descricao;
    }

    public void realmSet$Descricao(String s) {
        this.Descricao = s;
    }

    public String realmGet$Url() {
        return Url;
    }

    public void realmSet$Url(String s) {
        this.Url = s;
    }
}
