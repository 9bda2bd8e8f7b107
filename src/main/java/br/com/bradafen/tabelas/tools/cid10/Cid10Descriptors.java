/*
 * Describes CID-10 as a plain library: its name, the CID10 key of its object in tabelas.json, and
 * resources Recentes for index 1, Favoritos for 2 and Listagem otherwise; its rows load as
 * ToolsData, not CBHPMData.
 */
package br.com.bradafen.tabelas.tools.cid10;

import br.com.bradafen.tabelas.tools.LibraryDescriptor;
import br.com.mtmtecnologia.mobilex.R;

public class Cid10Descriptors extends LibraryDescriptor {

    @Override
    public String getNome() {
        return "CID-10";
    }

    @Override
    public String getChave() {
        return "CID10";
    }

    @Override
    public int getIdGoogleAnalytics(int index) {
        switch (index) {
            case 1:
                return R.string.Bibliotecas_CID10_Recentes;
            case 2:
                return R.string.Bibliotecas_CID10_Favoritos;
            default:
                return R.string.Bibliotecas_CID10_Listagem;
        }
    }
}
