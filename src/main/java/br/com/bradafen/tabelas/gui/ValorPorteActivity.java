/*
 * Shows a portes screen with two radio tabs sharing one ListView. One tab lists porte rows read
 * from the library database and sorted by porte value; the other shows a single row holding the
 * UCO value. init() runs once the views are bound: it reads the library descriptor from the
 * launching intent, creates both adapters, fills them and styles the header. The header close
 * button finishes with result 321, and a 321 result from a screen started here makes this one
 * finish with 321 too.
 */
package br.com.bradafen.tabelas.gui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.gui.adapters.GenericBaseAdapter;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.BradaFenBaseActivity;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.tabelas.gui.views.ItemViewValorPorte_;
import br.com.bradafen.tabelas.tools.LibraryDescriptor;
import br.com.bradafen.tabelas.tools.cbhpm.CBHPMDescriptor;
import br.com.bradafen.tabelas.tools.cbhpm.PorteData;
import br.com.bradafen.tabelas.tools.database.LibraryDbConnection;
import br.com.mtmtecnologia.mobilex.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import app.views.ItemView;

import app.ui3.HeaderView;

@EActivity(R.layout.porte)
public class ValorPorteActivity extends BradaFenBaseActivity {

    /**
     * Assigned in ValorPorteActivity_.init_ before onCreate; used by track().
     */
    public FrameworkApp app;

    public Utils util;

    @ViewById(R.id.title_text)
    public TextView titulo;

    @ViewById
    public ListView listaPorte;

    @ViewById
    public HeaderView header;

    @ViewById
    public RadioButton tabPorte;

    @ViewById
    public RadioButton tabUnidadeCo;

    @ViewById
    public RadioGroup tabs;

    public GenericBaseAdapter<PorteData> adapterPortes;
    public GenericBaseAdapter<PorteData> adapterUnidadeCO;


    private LibraryDescriptor libraryDescriptor;

    /**
     * Reads the porte rows for table descriptor 3 of the library, sorts them ascending by
     * getValorPorte() and gives them to adapterPortes. Any exception, including one from a null
     * libraryDescriptor, is only printed, and the adapter keeps its previous list.
     */
    private void carregarPortes() {

        final LibraryDbConnection dbConnection = new LibraryDbConnection(this);
        try {
            List<PorteData> portes = dbConnection.getAllPorteData(libraryDescriptor.getTableDescriptor(3));

            // Each element is cast to PorteData and ordered by the natural compareTo of its porte
            // value; a null value throws, and the catch below then skips the adapter update.
            Collections.sort(portes, new Comparator<Object>() {
                @Override
                public int compare(Object o1, Object o2) {

                    return ((PorteData)o1).getValorPorte().compareTo(((PorteData)o2).getValorPorte());
                }
            });

            adapterPortes.setList(portes);
            adapterPortes.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Wraps the UCO value in one PorteData so the item view used for portes can show it: codigo
     * holds the label "Valor" and descricao holds the value. libraryDescriptor must be a
     * CBHPMDescriptor; otherwise the ClassCastException is printed and the list stays as it was.
     */
    private void carregarUnidadeCO(){
        final LibraryDbConnection dbConnection = new LibraryDbConnection(this);
        try{
            PorteData porteData = new PorteData();
            porteData.setDescricao(dbConnection.getUCO((CBHPMDescriptor)libraryDescriptor));
            porteData.setCodigo("Valor");
            List<PorteData> portes = new ArrayList<PorteData>();
            portes.add(porteData);
            adapterUnidadeCO.setList(portes);
            adapterUnidadeCO.notifyDataSetChanged();
        } catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Both tabs show their rows in the same listaPorte, and only the adapter changes. Any clicked
     * id other than tab_porte selects the UCO adapter.
     */
    @Click({R.id.tab_porte, R.id.tab_unidade_co})
    public void onCheckedChanged(View view) {

        ListView listView = listaPorte;
        GenericBaseAdapter<PorteData> adapter = adapterPortes;

        if(view.getId() == R.id.tab_porte){
            listView = listaPorte;
            adapter = adapterPortes;
        } else {
            listView = listaPorte;
            adapter = adapterUnidadeCO;
        }

        listView.setAdapter(adapter);
    }

    @AfterViews
    public void init() {

        header.titleText.setText("Portes");

        // If the extra is absent, libraryDescriptor stays null and both loads fail inside their
        // catch blocks.
        libraryDescriptor = (LibraryDescriptor) getIntent().getSerializableExtra("libraryDescriptor");

        // Both adapters must exist before carregarListas, because the loaders call setList on
        // them.
        adapterPortes = new GenericBaseAdapter<PorteData>() {
            @Override
            public ItemView<PorteData> buildItemView() {
                return ItemViewValorPorte_.build(getApplicationContext());
            }
        };
        adapterUnidadeCO = new GenericBaseAdapter<PorteData>() {
            @Override
            public ItemView<PorteData> buildItemView() {
                return ItemViewValorPorte_.build(getApplicationContext());
            }
        };

        listaPorte.setEmptyView(new TextView(this));
        // The porte adapter is shown first, matching the porte tab.
        listaPorte.setAdapter(adapterPortes);


        carregarListas();

        setHeader();

    }


    public void carregarListas(){
        carregarPortes();
        carregarUnidadeCO();
    }

    public void track() {
        app.logScreenById(R.string.Bibliotecas_CBHPM_Valoracao_ValorPorte);
    }



    @Override
    public void showLoading(boolean b) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A child finishing with 321 makes this screen finish with 321 too, the same code the
        // close button sets. The code thus passes back to whichever screen started this one.
        if (resultCode == 321) {
            setResult(resultCode);
            finish();
        }


    }

    /**
     * The toolbar up action behaves exactly like the back button.
     */
    @Override
    public boolean onSupportNavigateUp(){
        onBackPressed();
        return true;
    }

    public void setHeader() {

        header.titleText.setTextColor(Utils.parseColor("#FFFFFF"));
        header.leftText.setTextColor(Utils.parseColor("#FFFFFF"));
        header.actionIcon.setTextColor(Utils.parseColor("#FFFFFF"));
        header.backIcon.setTextColor(Utils.parseColor("#FFFFFF"));

        header.actionIcon.setText(getString(R.string.icon_tabelas_on));
        header.backIcon.setText(getString(R.string.icon_arrow_left));



        header.actionIcon.setVisibility(View.VISIBLE);
        header.backIcon.setVisibility(View.VISIBLE);
        // NewMenuPrincipalActivity.companyInfo is a static read here and must be set before this
        // screen opens, since a null value throws outside any catch.
        header.setBackgroundColor(NewMenuPrincipalActivity.companyInfo.getColorBase());

        header.backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });



        header.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(321);
                finish();
            }
        });

        tabs.setBackground(Utils.getBackgroundDrawableNoRadius(NewMenuPrincipalActivity.companyInfo.getColor()));
    }





    private AlertDialog popup;

}
