/*
 * A plain serializable row that the library view passes in intent extras. Only the code and
 * description can change after construction, and a row's identity rests on its code plus its
 * level.
 */
package br.com.bradafen.tabelas.tools;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * One row of a table: a chapter, a group or an item (procedure, disease), with its code, its
 * description, its level (LibraryDescriptor.TABELA_*) and the code of the row above it.
 */
public class ToolsData implements Serializable {

    private String codigo;
    private String descricao;
    private int nivel;
    private String codigoPai;

    /**
     * The no-argument constructor leaves the strings null and the level 0, the chapter level, so
     * isItem is false.
     */
    public ToolsData() {
    }

    public ToolsData(String codigo, String descricao, int nivel, String codigoPai) {
        this.codigo = codigo;
        this.descricao = descricao;
        this.nivel = nivel;
        this.codigoPai = codigoPai;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public int getNivel() {
        return nivel;
    }

    public String getCodigoPai() {
        return codigoPai;
    }

    /** An item, the last level, rather than a chapter or group. */
    public boolean isItem() {
        return nivel == LibraryDescriptor.TABELA_ITENS;
    }

    /** The fields shown by the detail view, label to value. */
    public LinkedHashMap<String, String> toGenericResponseDTO() {
        // Insertion order is kept, so the detail view shows the code's row above the
        // description's; a null field is shown there as a dash.
        LinkedHashMap<String, String> fields = new LinkedHashMap<>();
        fields.put("C\u00f3digo", codigo);
        fields.put("Descri\u00e7\u00e3o", descricao);
        return fields;
    }

    @Override
    public boolean equals(Object o) {
        // Description and parent are ignored, so rows at the same level with the same code are
        // equal; String.valueOf keeps a null code from throwing.
        return o instanceof ToolsData && ((ToolsData) o).nivel == nivel && String.valueOf(codigo).equals(((ToolsData) o).codigo);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal rows hash alike.
        return String.valueOf(codigo).hashCode() * 31 + nivel;
    }

    @Override
    public String toString() {
        return codigo + " - " + descricao;
    }
}
