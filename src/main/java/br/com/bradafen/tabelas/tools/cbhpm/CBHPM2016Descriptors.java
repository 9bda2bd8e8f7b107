/*
 * Describes the CBHPM 2016 edition: its shown name, the CBHPM2016 key of its object in
 * tabelas.json, and its string resources, with index 1 giving Recentes, 2 Favoritos and every
 * other index Listagem; the children addition stays on.
 */
package br.com.bradafen.tabelas.tools.cbhpm;

import br.com.mtmtecnologia.mobilex.R;

public class CBHPM2016Descriptors extends CBHPMDescriptor {

    @Override
    public String getNome() {
        return "CBHPM 2016";
    }

    @Override
    public String getChave() {
        return "CBHPM2016";
    }

    @Override
    public int getIdGoogleAnalytics(int index) {
        switch (index) {
            case 1:
                return R.string.Bibliotecas_CBHPM2016_Recentes;
            case 2:
                return R.string.Bibliotecas_CBHPM2016_Favoritos;
            default:
                return R.string.Bibliotecas_CBHPM2016_Listagem;
        }
    }
}
