/*
 * Shows a list that holds either PorteData rows read from the library database or a single row
 * with the UCO value, and two radio-button tabs switch between them. Once the views are bound,
 * init builds one adapter per tab, puts the porte adapter on the shared ListView, colours the tabs
 * and fills in the header. Callers must set the library descriptor and then call carregarListas to
 * fill both adapters. The tab click handler only swaps which adapter the list shows. The back
 * button closes the popup that hosts this view, if one was set.
 */
package br.com.bradafen.tabelas.gui.views;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.bradafen.framework.gui.adapters.GenericBaseAdapter;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.tabelas.tools.LibraryDescriptor;
import br.com.bradafen.tabelas.tools.cbhpm.CBHPMDescriptor;
import br.com.bradafen.tabelas.tools.cbhpm.PorteData;
import br.com.bradafen.tabelas.tools.database.LibraryDbConnection;
import br.com.mtmtecnologia.mobilex.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import app.views.ItemView;

import app.ui3.HeaderView;

@EViewGroup(R.layout.porte)
public class ViewValorPorte extends RelativeLayout implements CompoundButton.OnCheckedChangeListener {

    public ViewValorPorte(Context context) {
        super(context);
    }

    public ViewValorPorte(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @ViewById
    public ListView listaPorte;

    /**
     * Adapter for the porte tab, filled by carregarPortes. It is created in init, so it stays null
     * until the views are bound.
     */
    public GenericBaseAdapter<PorteData> adapterPortes;

    /**
     * Adapter for the UCO tab. It only ever holds the single row built by carregarUnidadeCO.
     */
    public GenericBaseAdapter<PorteData> adapterUnidadeCO;

    @ViewById
    public HeaderView header;

    /**
     * Must be set through setLibraryDescriptor before carregarListas. While it is null, both
     * loaders throw inside their try blocks and the lists keep their old contents.
     */
    private LibraryDescriptor libraryDescriptor;

    /**
     * Dialog that shows this view. It is kept only so the back button can close it.
     */
    private AlertDialog popup;

    public Utils util;

    @ViewById
    public RadioButton tabPorte;

    @ViewById
    public RadioButton tabUnidadeCo;

    @ViewById(R.id.title_text)
    public
    TextView titulo;

    @AfterViews
    public void init() {

        // Both adapters build the same item view type; only the lists they hold differ.
        adapterPortes = new GenericBaseAdapter<PorteData>() {

            @Override
            public ItemView<PorteData> buildItemView() {
                return ItemViewValorPorte_.build(ViewValorPorte.this.getContext());
            }

        };

        adapterUnidadeCO = new GenericBaseAdapter<PorteData>() {

            @Override
            public ItemView<PorteData> buildItemView() {
                return ItemViewValorPorte_.build(ViewValorPorte.this.getContext());
            }

        };

        listaPorte.setEmptyView(new TextView(getContext()));
        // The porte list is shown until a tab is clicked.
        listaPorte.setAdapter(adapterPortes);

        // NewMenuPrincipalActivity.companyInfo must already be set when this view is bound, or this
        // throws.
        tabPorte.setBackground(Utils.getBackgroundDrawable(NewMenuPrincipalActivity.companyInfo.getColor()));
        tabUnidadeCo.setBackground(Utils.getBackgroundDrawable(NewMenuPrincipalActivity.companyInfo.getColor()));

        tabPorte.setAllCaps(false);
        tabUnidadeCo.setAllCaps(false);

        setHeader();
    }

    @Click(R.id.bt_back)
    public void onClickBack() {
        // Without a popup, the back button does nothing.
        if (popup != null)
            popup.dismiss();
    }


    /**
     * All header text is white and the background takes the company base colour, so companyInfo
     * must already be set, just as in init.
     */
    public void setHeader() {

        header.titleText.setText("Portes");
        header.titleText.setTextColor(Utils.parseColor("#FFFFFF"));
        header.subtitleText.setTextColor(Utils.parseColor("#FFFFFF"));
        header.actionIcon.setTextColor(Utils.parseColor("#FFFFFF"));
        header.backIcon.setTextColor(Utils.parseColor("#FFFFFF"));

        header.actionIcon.setText(getContext().getString(R.string.icon_tabelas_on));
        header.backIcon.setText(getContext().getString(R.string.icon_arrow_left));
        header.actionIcon.setVisibility(VISIBLE);
        header.backIcon.setVisibility(VISIBLE);

        header.setBackgroundColor(NewMenuPrincipalActivity.companyInfo.getColorBase());

    }

    private void carregarPortes() {

        LibraryDbConnection db = new LibraryDbConnection(getContext());

        try {

            List<PorteData> listaPortes = db.getAllPorteData(libraryDescriptor.getTableDescriptor(3));

            // The loaded list replaces the adapter's contents, and the notify call makes the
            // ListView redraw if this adapter is the one showing. If loading fails, the failure is
            // printed and the previous list stays.
            adapterPortes.setList(listaPortes);
            adapterPortes.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void carregarUnidadeCO() {

        LibraryDbConnection db = new LibraryDbConnection(getContext());

        try {

            // The UCO value becomes a single row: its descricao is the value read from the
            // database and its codigo is the fixed label "Valor". The cast needs the descriptor to
            // be a CBHPMDescriptor. Any other type throws into the catch, and nothing changes.
            PorteData o = new PorteData();
            o.setDescricao(db.getUCO((CBHPMDescriptor) libraryDescriptor));
            o.setCodigo("Valor");

            List<PorteData> listaUCO = new ArrayList<>();

            listaUCO.add(o);

            adapterUnidadeCO.setList(listaUCO);
            adapterUnidadeCO.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Porte rows load first, then the UCO row. Each loader catches its own failures, so a failure
     * in the first one still lets the second run.
     */
    public void carregarListas() {
        carregarPortes();
        carregarUnidadeCO();
    }

    public LibraryDescriptor getLibraryDescriptor() {
        return libraryDescriptor;
    }

    public void setLibraryDescriptor(LibraryDescriptor libraryDescriptor) {
        this.libraryDescriptor = libraryDescriptor;
    }

    public AlertDialog getPopup() {
        return popup;
    }

    public void setPopup(AlertDialog popup) {
        this.popup = popup;
    }

    /**
     * Required by the listener interface but empty; tab switching is done by the click method
     * below.
     */
    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {    }

    @Click({R.id.tab_porte, R.id.tab_unidade_co})
    public void onCheckedChanged(View v) {

        ((RadioButton) findViewById(R.id.tab_porte)).setTextAppearance(getContext(), R.style.TabButtonStyle);
        ((RadioButton) findViewById(R.id.tab_unidade_co)).setTextAppearance(getContext(), R.style.TabButtonStyle);

        // Any id other than tab_porte shows the UCO list, so a click on tab_unidade_co goes to the
        // default branch.
        switch (v.getId()) {
            case R.id.tab_porte: {
                listaPorte.setAdapter(adapterPortes);
                break;
            }
            default: {
                listaPorte.setAdapter(adapterUnidadeCO);
                break;
            }
        }

    }
}
