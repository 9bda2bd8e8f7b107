/*
 * Carries one porte row built by LibraryDbConnection.getAllPorteData: codigo as written in the
 * file, valorPorte as the number and descricao as the same number formatted as currency.
 */
package br.com.bradafen.tabelas.tools.cbhpm;

import java.io.Serializable;

/**
 * One row of the portes list: the porte's code (e.g. "3B") with its value, or the single UCO row.
 */
public class PorteData implements Serializable {

    private String codigo;
    private String descricao;
    /**
     * Boxed Double, so it is null until set; unboxing it while null throws.
     */
    private Double valorPorte;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    /** The value as shown, e.g. "R$ 25,51". */
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public Double getValorPorte() {
        return valorPorte;
    }

    public void setValorPorte(Double valorPorte) {
        this.valorPorte = valorPorte;
    }
}
