/*
 * Describes the CBHPM 2010 table: its name, its key and its analytics string ids, with 1 for
 * recents, 2 for favourites and any other index for the listing. Everything else is inherited from
 * CBHPMDescriptor.
 */
package br.com.bradafen.tabelas.tools.cbhpm;

import br.com.mtmtecnologia.mobilex.R;

public class CBHPM2010Descriptors extends CBHPMDescriptor {

    @Override
    public String getNome() {
        return "CBHPM 2010";
    }

    @Override
    public String getChave() {
        return "CBHPM2010";
    }

    @Override
    public int getIdGoogleAnalytics(int index) {
        switch (index) {
            case 1:
                return R.string.Bibliotecas_CBHPM2010_Recentes;
            case 2:
                return R.string.Bibliotecas_CBHPM2010_Favoritos;
            default:
                return R.string.Bibliotecas_CBHPM2010_Listagem;
        }
    }
}
