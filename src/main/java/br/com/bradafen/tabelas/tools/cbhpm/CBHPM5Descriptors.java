/*
 * Describes the CBHPM 5 edition like the dated ones (index 1 Recentes, 2 Favoritos, anything else
 * Listagem), but with the children addition turned off.
 */
package br.com.bradafen.tabelas.tools.cbhpm;

import br.com.mtmtecnologia.mobilex.R;

public class CBHPM5Descriptors extends CBHPMDescriptor {

    @Override
    public String getNome() {
        return "CBHPM 5\u00aa edi\u00e7\u00e3o";
    }

    @Override
    public String getChave() {
        // Only this key, not the shown name, is used to find the edition's table in tabelas.json.
        return "CBHPM5";
    }

    @Override
    public int getIdGoogleAnalytics(int index) {
        switch (index) {
            case 1:
                return R.string.Bibliotecas_CBHPM5_Recentes;
            case 2:
                return R.string.Bibliotecas_CBHPM5_Favoritos;
            default:
                return R.string.Bibliotecas_CBHPM5_Listagem;
        }
    }

    /** The 5th edition has no children addition. */
    @Override
    public boolean temOpcaoCriancas() {
        return false;
    }
}
