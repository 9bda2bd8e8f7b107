/*
 * Describes TUSS as a plain library: its name, the TUSS key of its object in tabelas.json, and
 * resources Recentes for index 1, Favoritos for 2 and Listagem otherwise; its rows load as
 * ToolsData.
 */
package br.com.bradafen.tabelas.tools.tuss;

import br.com.bradafen.tabelas.tools.LibraryDescriptor;
import br.com.mtmtecnologia.mobilex.R;

public class TUSSDescriptors extends LibraryDescriptor {

    @Override
    public String getNome() {
        return "TUSS";
    }

    @Override
    public String getChave() {
        return "TUSS";
    }

    @Override
    public int getIdGoogleAnalytics(int index) {
        switch (index) {
            case 1:
                return R.string.Bibliotecas_TUSS_Recentes;
            case 2:
                return R.string.Bibliotecas_TUSS_Favoritos;
            default:
                return R.string.Bibliotecas_TUSS_Listagem;
        }
    }
}
