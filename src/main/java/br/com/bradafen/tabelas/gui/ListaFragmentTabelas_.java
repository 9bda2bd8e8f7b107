/*
 * Inflates the tables list and gives every table button one shared listener. That listener starts
 * BibliotecaActivity_ with the pressed view's id as QualBiblioteca, so the button ids double as
 * the table ids.
 */
package br.com.bradafen.tabelas.gui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import br.com.mtmtecnologia.mobilex.R;

/**
 * The main menu's Tabelas tab: the list of tables; a tap opens the library on that table.
 */
public final class ListaFragmentTabelas_ extends Fragment {

    /**
     * Every id must exist in lista_fragment_tabelas. Unlike in BibliotecaActivity_, there is no
     * null check, so a missing id makes findViewById return null and setOnClickListener throw.
     */
    public static final int[] BIBLIOTECAS = {R.id.bib_AMB90, R.id.bib_AMB92, R.id.bib_AMB96, R.id.bib_CBHPM2010,
            R.id.bib_CBHPM2012, R.id.bib_CBHPM2014, R.id.bib_CBHPM2015, R.id.bib_CBHPM2016, R.id.bib_CBHPM5,
            R.id.bib_CID10, R.id.bib_TUSS};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.lista_fragment_tabelas, container, false);
        View.OnClickListener abrir = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BibliotecaActivity_.intent(getActivity()).qualBiblioteca(v.getId()).start();
            }
        };
        for (int id : BIBLIOTECAS) {
            view.findViewById(id).setOnClickListener(abrir);
        }
        return view;
    }
}
