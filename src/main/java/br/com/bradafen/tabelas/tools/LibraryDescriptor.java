/*
 * Base of every table descriptor: subclasses supply the name, the key and the analytics ids, and
 * the key alone drives the data-file names, equality and hashing.
 */
package br.com.bradafen.tabelas.tools;

import java.io.Serializable;

/**
 * One table of the library (AMB, CBHPM, CID-10, TUSS): its name, its key in the data file
 * (assets/tabelas/tabelas.json) and the analytics screens of its tabs. Its rows come in three
 * levels (chapters, groups, items); CBHPM tables also carry the portes and the UCO value.
 */
public abstract class LibraryDescriptor implements Serializable {

    public static final int TABELA_CAPITULOS = 0;
    public static final int TABELA_GRUPOS = 1;
    public static final int TABELA_ITENS = 2;
    public static final int TABELA_PORTES = 3;

    /**
     * Indexed by the TABELA_* constants, so their order must match; an index outside 0 to 3 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] TABELAS = {"capitulos", "grupos", "itens", "portes"};

    /** Shown in the header and the table list, e.g. "CBHPM 2016". */
    public abstract String getNome();

    /** The table's key in the data file, e.g. "CBHPM2016". */
    public abstract String getChave();

    /**
     * The analytics screen of a tab: 0 results, 1 recents, 2 favourites.
     */
    public abstract int getIdGoogleAnalytics(int index);

    /**
     * Names one part of this table in the data file: "CBHPM2016.portes" for TABELA_PORTES.
     */
    public String getTableDescriptor(int index) {
        return getChave() + "." + TABELAS[index];
    }

    /** Whether an item of this table opens the price calculator. */
    public boolean isValoravel() {
        // Default for tables whose items show a detail dialog instead of the calculator.
        return false;
    }

    @Override
    public boolean equals(Object o) {
        // Equal by key alone, even across separate instances or classes; hashCode uses the same
        // key, so the two agree.
        return o instanceof LibraryDescriptor && ((LibraryDescriptor) o).getChave().equals(getChave());
    }

    @Override
    public int hashCode() {
        return getChave().hashCode();
    }
}
