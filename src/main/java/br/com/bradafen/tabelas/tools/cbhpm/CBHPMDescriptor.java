/*
 * Gives every CBHPM edition the shared pricing percentages and marks it as valued; being a
 * subclass of it is what makes LibraryDbConnection.toData build CBHPMData for item rows. Assistant
 * shares are indexed from 0 for the first assistant, so a porte of R$ 100 gives R$ 30, then R$ 20
 * for each later one.
 */
package br.com.bradafen.tabelas.tools.cbhpm;

import br.com.bradafen.tabelas.tools.LibraryDescriptor;

/**
 * A CBHPM edition: its procedures are priced by the calculator from the portes, the UCO value and
 * the film value of the edition, with the edition's rules for the additions below.
 */
public abstract class CBHPMDescriptor extends LibraryDescriptor {

    /** Share of the surgeon's porte paid to each assistant, first to fourth. */
    public static final double[] PERCENTUAL_AUXILIARES = {0.30, 0.20, 0.20, 0.20};
    /** Private room: the fees are doubled. */
    public static final double ACRESCIMO_ACOMODACAO = 1.0;
    /** Urgency (nights, weekends and holidays): fees plus 30%. */
    public static final double ACRESCIMO_URGENCIA = 0.30;
    /** Children up to 12 years: fees plus 30%. */
    public static final double ACRESCIMO_CRIANCAS = 0.30;
    /** Further procedures through the same access: 50% of their porte. */
    public static final double PERCENTUAL_MESMA_VIA = 0.50;
    /** Further procedures through different accesses: 70% of their porte. */
    public static final double PERCENTUAL_DIFERENTES_VIAS = 0.70;

    /**
     * True for every CBHPM edition; no subclass shown overrides it.
     */
    @Override
    public boolean isValoravel() {
        return true;
    }

    /** Whether the children addition applies to this edition. */
    public boolean temOpcaoCriancas() {
        // Default for the dated editions; CBHPM5Descriptors overrides it to false.
        return true;
    }
}
