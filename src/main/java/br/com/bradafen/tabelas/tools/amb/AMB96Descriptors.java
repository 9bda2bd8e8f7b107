/*
 * Describes the AMB 96 table: its shown name, its data-file key and the string resource ids of its
 * analytics screens. Because it does not override isValoravel, its items open the detail dialog.
 */
package br.com.bradafen.tabelas.tools.amb;

import br.com.bradafen.tabelas.tools.LibraryDescriptor;
import br.com.mtmtecnologia.mobilex.R;

public class AMB96Descriptors extends LibraryDescriptor {

    @Override
    public String getNome() {
        return "AMB 96";
    }

    @Override
    public String getChave() {
        return "AMB96";
    }

    @Override
    public int getIdGoogleAnalytics(int index) {
        switch (index) {
            case 1:
                return R.string.Bibliotecas_AMB96_Recentes;
            case 2:
                return R.string.Bibliotecas_AMB96_Favoritos;
            default:
                return R.string.Bibliotecas_AMB96_Listagem;
        }
    }
}
