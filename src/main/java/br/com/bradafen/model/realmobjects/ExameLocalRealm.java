/*
 * Stores a Realm record with a numeric id, a name, a normalized form of that name and a
 * description, with plain accessors and a name-only toString.
 */
package br.com.bradafen.model.realmobjects;

import io.realm.RealmObject;

public class ExameLocalRealm extends RealmObject {

    private long Id;
    private String Nome;
    private String Descricao;
    private String NomeNormalizado;

    public ExameLocalRealm() {
    }

    /**
     * Parameter order is name, normalized name, then description, which differs from the field
     * order; swapping the last two strings still compiles.
     */
    public ExameLocalRealm(long Id, String Nome, String NomeNormalizado, String Descricao) {
        setId(Id);
        setNome(Nome);
        setNomeNormalizado(NomeNormalizado);
        setDescricao(Descricao);
    }

    public String getDescricao() {
        return Descricao;
    }

    public void setDescricao(String descricao) {
        Descricao = descricao;
    }

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }

    public String getNome() {
        return Nome;
    }

    public void setNome(String nome) {
        Nome = nome;
    }

    public String getNomeNormalizado() {
        return NomeNormalizado;
    }

    public void setNomeNormalizado(String nomeNormalizado) {
        NomeNormalizado = nomeNormalizado;
    }

    /**
     * Returns only the name, so any text rendering of this object shows Nome, and it is null if
     * Nome was never set.
     */
    @Override
    public String toString() {
        return getNome();
    }
}
