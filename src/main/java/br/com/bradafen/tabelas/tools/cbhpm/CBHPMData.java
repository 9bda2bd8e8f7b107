/*
 * Holds one CBHPM procedure row as LibraryDbConnection.toData reads it: the inherited code,
 * description and parent, plus the five pricing values. It also lays those values out as labelled
 * text placed after the inherited fields.
 */
package br.com.bradafen.tabelas.tools.cbhpm;

import br.com.bradafen.tabelas.tools.LibraryDescriptor;
import br.com.bradafen.tabelas.tools.ToolsData;

import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * A CBHPM procedure: its porte (e.g. "3B"), the operating cost in UCO, the number of assistants,
 * the anaesthetic porte (0 to 8) and the film in m2.
 */
public class CBHPMData extends ToolsData {

    private String porte;
    private double custoOperacional;
    private int numeroAuxiliares;
    private int porteAnestesico;
    private double filme;

    public CBHPMData() {
    }

    /**
     * Always builds an item-level row (TABELA_ITENS); the pricing values stay 0 or null until the
     * setters fill them.
     */
    public CBHPMData(String codigo, String descricao, String codigoPai) {
        super(codigo, descricao, LibraryDescriptor.TABELA_ITENS, codigoPai);
    }

    public String getPorte() {
        return porte;
    }

    public void setPorte(String porte) {
        this.porte = porte;
    }

    public double getCustoOperacional() {
        return custoOperacional;
    }

    public void setCustoOperacional(double custoOperacional) {
        this.custoOperacional = custoOperacional;
    }

    public int getNumeroAuxiliares() {
        return numeroAuxiliares;
    }

    public void setNumeroAuxiliares(int numeroAuxiliares) {
        this.numeroAuxiliares = numeroAuxiliares;
    }

    public int getPorteAnestesico() {
        return porteAnestesico;
    }

    public void setPorteAnestesico(int porteAnestesico) {
        this.porteAnestesico = porteAnestesico;
    }

    public double getFilme() {
        return filme;
    }

    public void setFilme(double filme) {
        this.filme = filme;
    }

    @Override
    public LinkedHashMap<String, String> toGenericResponseDTO() {
        // Starts from the parent's map, so the inherited entries come first and these five follow
        // in insertion order.
        LinkedHashMap<String, String> fields = super.toGenericResponseDTO();
        // A row read without a porte leaves this null, and the map then holds null under this
        // label.
        fields.put("Porte", porte);
        // Three decimals with the Brazilian comma: 12.5 becomes 12,500.
        fields.put("Custo operacional (UCO)", String.format(new Locale("pt", "BR"), "%.3f", custoOperacional));
        fields.put("N\u00ba de auxiliares", String.valueOf(numeroAuxiliares));
        fields.put("Porte anest\u00e9sico", String.valueOf(porteAnestesico));
        // Four decimals: 0.25 becomes 0,2500.
        fields.put("Filme (m\u00b2)", String.format(new Locale("pt", "BR"), "%.4f", filme));
        return fields;
    }
}
