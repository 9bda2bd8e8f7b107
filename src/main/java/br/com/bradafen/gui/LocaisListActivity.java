/*
 * Lists the signed-in user's locales by name from the Realm store, rebuilding the adapter on first
 * layout and on every resume. loadLocales builds the locales field and the adapter rows together,
 * so a row position indexes straight into locales. openLocal copies that entry into a CompanyInfo
 * and starts the settings screen with it. With no user data the list is empty and the empty text
 * is shown.
 */
package br.com.bradafen.gui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.ui3.HeaderView;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.realmobjects.LocaisUsuarioRealm;
import br.com.bradafen.model.ws.ListagemLocaisUsuarioResponseDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * "My institutions": the user's locales stored in Realm. A row opens the locale's settings
 * (LocaisConfiguracaoActivity_), the add button the search for a new one (AddLocaisActivity_).
 */
@EActivity(R.layout.actv_meus_locais)
public class LocaisListActivity extends BradaFenBaseActivity {

    @ViewById public HeaderView headerBar;
    @ViewById public ListView localesList;
    @ViewById public TextViewPlus emptyText;

    /**
     * Kept in the same order as the adapter rows, which openLocal relies on to map a clicked
     * position back to its locale.
     */
    public ArrayList<ListagemLocaisUsuarioResponseDTO> locales = new ArrayList<>();

    @AfterViews
    public void init() {
        headerBar.titleText.setText(getString(R.string.lb_meus_locais));
        headerBar.backIcon.setText(getString(R.string.icon_chevron_thin_left));
        headerBar.backIcon.setVisibility(View.VISIBLE);
        localesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openLocal(position);
            }
        });
        loadLocales();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Settings may have removed a locale, and the add screen may have joined one.
        if (localesList != null) {
            loadLocales();
        }
    }

    public void loadLocales() {
        // Reset first, so a missing user yields an empty list rather than the previous contents.
        locales = new ArrayList<>();
        if (FrameworkApp.userData != null) {
            locales = new LocaisUsuarioRealm().getListaLocais(FrameworkApp.getRealmInstance(this), FrameworkApp.userData.getUserId());
        }
        ArrayList<String> names = new ArrayList<>();
        for (ListagemLocaisUsuarioResponseDTO local : locales) {
            names.add(local.getName());
        }
        localesList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        // Example: zero locales give zero names, so the empty text shows over a blank list; one or
        // more hide it.
        emptyText.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Opens the settings of the locale at the position, with the extras that the menu's locale panel passes. */
    public void openLocal(int position) {
        // position comes from the adapter built from this same list, so it stays in range until
        // the next reload.
        ListagemLocaisUsuarioResponseDTO local = locales.get(position);
        CompanyInfo companyInfo = new CompanyInfo();
        companyInfo.setName(local.getName());
        companyInfo.setAuthType(local.getAuthType());
        // Only the colour depends on appStyle; without one the CompanyInfo keeps its default
        // colour.
        if (local.getAppStyle() != null) {
            companyInfo.setColor(local.getAppStyle().getColorBase());
        }
        companyInfo.setId(local.getId());
        companyInfo.setAuthAction(local.getAuthAction());
        companyInfo.setAuthPath(local.getAuthPath());
        Intent intent = new Intent(this, LocaisConfiguracaoActivity_.class);
        intent.putExtra("companyInfo", companyInfo);
        intent.putExtra("enablePushNotification", local.isEnablePushNotification());
        intent.putExtra("isCompanyOwner", local.isCompanyOwner());
        // This class has no onActivityResult; on return, onResume reloads the list instead.
        startActivityForResult(intent, 6544);
    }

    /**
     * Left empty, so loading requests on this screen show nothing.
     */
    @Override
    public void showLoading(boolean show) {
    }

    @Click(R.id.bt_adicionar_local)
    public void addLocal() {
        startActivity(new Intent(this, AddLocaisActivity_.class));
    }
}
