/*
 * Describes the CBHPM 2014 edition: its shown name, the CBHPM2014 key under which
 * LibraryDbConnection finds its object in tabelas.json, and its string resources, with index 1
 * giving Recentes, 2 Favoritos and any other value Listagem.
 */
package br.com.bradafen.tabelas.tools.cbhpm;

import br.com.mtmtecnologia.mobilex.R;

public class CBHPM2014Descriptors extends CBHPMDescriptor {

    @Override
    public String getNome() {
        return "CBHPM 2014";
    }

    @Override
    public String getChave() {
        return "CBHPM2014";
    }

    @Override
    public int getIdGoogleAnalytics(int index) {
        switch (index) {
            case 1:
                return R.string.Bibliotecas_CBHPM2014_Recentes;
            case 2:
                return R.string.Bibliotecas_CBHPM2014_Favoritos;
            default:
                return R.string.Bibliotecas_CBHPM2014_Listagem;
        }
    }
}
