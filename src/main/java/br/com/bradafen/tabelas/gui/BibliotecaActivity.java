/*
 * Shows one reference table at a time (AMB, CBHPM, CID10 or TUSS editions, chosen from side
 * buttons or an intent extra) inside a ViewBiblioteca, with tabs for results, recent and favourite
 * items and a search bar that also takes spoken commands. Each button id keys a LibraryDescriptor;
 * choosing one highlights the button, sets the header, logs the screen and binds that descriptor
 * to the view. Typed or spoken search text reaches ViewBiblioteca.pesquisarBiblioteca through the
 * SearchView listener. colorBase must be set before any header or tab colouring runs.
 */
package br.com.bradafen.tabelas.gui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.SearchView.OnQueryTextListener;
import android.widget.Toast;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.gui.BradaFenBaseActivity;
import br.com.bradafen.tabelas.gui.views.ViewBiblioteca;
import br.com.bradafen.tabelas.tools.LibraryDescriptor;
import br.com.bradafen.tabelas.tools.amb.AMB90Descriptors;
import br.com.bradafen.tabelas.tools.amb.AMB92Descriptors;
import br.com.bradafen.tabelas.tools.amb.AMB96Descriptors;
import br.com.bradafen.tabelas.tools.cbhpm.CBHPM2010Descriptors;
import br.com.bradafen.tabelas.tools.cbhpm.CBHPM2012Descriptors;
import br.com.bradafen.tabelas.tools.cbhpm.CBHPM2014Descriptors;
import br.com.bradafen.tabelas.tools.cbhpm.CBHPM2015Descriptors;
import br.com.bradafen.tabelas.tools.cbhpm.CBHPM2016Descriptors;
import br.com.bradafen.tabelas.tools.cbhpm.CBHPM5Descriptors;
import br.com.bradafen.tabelas.tools.cid10.Cid10Descriptors;
import br.com.bradafen.tabelas.tools.tuss.TUSSDescriptors;
import br.com.mtmtecnologia.mobilex.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import app.ui3.HeaderView;

@EActivity(R.layout.biblioteca_fragment)
public class BibliotecaActivity extends BradaFenBaseActivity
        implements OnCheckedChangeListener, OnQueryTextListener{

    @ViewById
    public RadioGroup tabs;

    @ViewById
    public RadioButton tabRecentes, tabFavoritos;

    @ViewById
    public HeaderView header;

    @ViewById
    public RelativeLayout barraPesquisa;

    @ViewById
    public SearchView tvPesquisa;

    @ViewById
    public ViewBiblioteca bibs;

    public FrameworkApp app;

    /**
     * Holds the view id of the chosen table's button, which is also its key in libraryDescriptors;
     * -1 means no table has been chosen yet.
     */
    public int bibliotecaSelecionada = -1;
    public int nivelSelecionado = 0;

    /**
     * Tags the speech recognition request so onActivityResult can show the retry message for
     * failed voice searches only.
     */
    private static final int REQUEST_CODE_FOR_VOICE = 1234;

    /**
     * The descriptor currently bound to bibs; it stays null until a table is chosen, which is why
     * the tab handler checks it before logging.
     */
    public LibraryDescriptor libraryDescriptor;
    public HashMap<Integer, LibraryDescriptor> libraryDescriptors;
    public String colorBase;

    @Override
    public void onBackPressed() {
        // ViewBiblioteca gets the first chance to handle back, for instance to leave an inner
        // level; only when it returns false does the activity close.
        if (!bibs.onClickBackText()) {
            super.onBackPressed();
        }
    }

    @AfterViews
    public void init() {
        tabs.setOnCheckedChangeListener(this);

        // The company's base colour is used when present; otherwise the hard-coded hex colour
        // applies. It must be set before loadBiblioteca, because setHeader and setTabsBackground
        // both read colorBase.
        if (NewMenuPrincipalActivity.companyInfo != null && NewMenuPrincipalActivity.companyInfo.getColorBase() != null) {
            colorBase = NewMenuPrincipalActivity.companyInfo.getColorBase();
        } else {
            colorBase = "#6811CA";
        }
        loadBiblioteca();

        tvPesquisa.setOnQueryTextListener(this);
        tvPesquisa.clearFocus();

        // The search plate is looked up by its framework id name at run time; if the platform has
        // no such view, getIdentifier yields no match and the null check skips the recolouring.
        int id = tvPesquisa.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
        View searchPlate = tvPesquisa.findViewById(id);

        if (searchPlate != null) {
            searchPlate.setBackgroundColor(Color.WHITE);
        }

        setTabsBackground();
    }

    public void loadBiblioteca() {
        libraryDescriptors = new HashMap<Integer, LibraryDescriptor>();
        libraryDescriptors.put(R.id.bib_AMB90, new AMB90Descriptors());
        libraryDescriptors.put(R.id.bib_AMB92, new AMB92Descriptors());
        libraryDescriptors.put(R.id.bib_AMB96, new AMB96Descriptors());
        libraryDescriptors.put(R.id.bib_CBHPM2010, new CBHPM2010Descriptors());
        libraryDescriptors.put(R.id.bib_CBHPM2012, new CBHPM2012Descriptors());
        libraryDescriptors.put(R.id.bib_CBHPM2014, new CBHPM2014Descriptors());
        libraryDescriptors.put(R.id.bib_CBHPM2015, new CBHPM2015Descriptors());
        libraryDescriptors.put(R.id.bib_CBHPM2016, new CBHPM2016Descriptors());
        libraryDescriptors.put(R.id.bib_CBHPM5, new CBHPM5Descriptors());
        libraryDescriptors.put(R.id.bib_CID10, new Cid10Descriptors());
        libraryDescriptors.put(R.id.bib_TUSS, new TUSSDescriptors());

        // The caller can preselect a table through the QualBiblioteca extra, passing a button id;
        // without it the value stays -1.
        bibliotecaSelecionada = getIntent().getIntExtra("QualBiblioteca", -1);

        // With no table chosen in the landscape layout, search and tabs stay hidden until a side
        // button is clicked; in every other case the screen opens with search and tabs shown and
        // the requested table loaded.
        if (bibliotecaSelecionada == -1 &&
                getResources().getString(R.string.orientation).equals(("landscape"))) {
            ocultarPesquisa();
            ocultarTabs();
        } else {
            exibirTabs();
            exibirPesquisa(null);
            libraryDescriptor = libraryDescriptors.get(bibliotecaSelecionada);
            carregarBiblioteca(bibliotecaSelecionada);
        }
    }

    public void ocultarPesquisa() {
        barraPesquisa.setVisibility(View.GONE);
    }

    public void ocultarTabs() {
        tabs.setVisibility(View.GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Click({ R.id.bib_AMB90, R.id.bib_AMB92, R.id.bib_AMB96, R.id.bib_CID10,
            R.id.bib_CBHPM5, R.id.bib_CBHPM2010, R.id.bib_CBHPM2012, R.id.bib_CBHPM2014, R.id.bib_CBHPM2015, R.id.bib_CBHPM2016, R.id.bib_TUSS })
    public void onMenuClick(View v) {
        int id = v.getId();

        // Clicking the table that is already open does nothing, so its list, tab and search text
        // are kept.
        if (bibliotecaSelecionada != id) {
            bibliotecaSelecionada = id;
            selecionarBiblioteca(id);
            // The descriptor must be assigned before carregarBiblioteca, because that method binds
            // libraryDescriptor and not the id it receives.
            libraryDescriptor = libraryDescriptors.get(bibliotecaSelecionada);
            carregarBiblioteca(bibliotecaSelecionada);
            // Checking the Resultados tab fires onCheckedChanged, which shows the results list and
            // logs the results screen for the new table.
            backToDefaultTab();
        }
    }

    private void carregarBiblioteca(int bibid) {

        // Sets the header title and logs the listing screen for the chosen table; an id not in
        // this list skips both but the view is still reset and bound below.
        switch (bibid) {
            case R.id.bib_AMB90:
                setHeader(getString(R.string.amb_90));
                app.logScreenById(R.string.Bibliotecas_AMB90_Listagem);
                break;
            case R.id.bib_AMB92:
                setHeader(getString(R.string.amb_92));
                app.logScreenById(R.string.Bibliotecas_AMB92_Listagem);
                break;
            case R.id.bib_AMB96:
                setHeader(getString(R.string.amb_96));
                app.logScreenById(R.string.Bibliotecas_AMB96_Listagem);
                break;
            case R.id.bib_CBHPM2010:
                setHeader(getString(R.string.cbhpm_2010));
                app.logScreenById(R.string.Bibliotecas_CBHPM2010_Listagem);
                break;
            case R.id.bib_CBHPM2012:
                setHeader(getString(R.string.cbhpm_2012));
                app.logScreenById(R.string.Bibliotecas_CBHPM2012_Listagem);
                break;
            case R.id.bib_CBHPM2014:
                setHeader(getString(R.string.cbhpm_2014));
                app.logScreenById(R.string.Bibliotecas_CBHPM2014_Listagem);
                break;
            case R.id.bib_CBHPM2015:
                setHeader(getString(R.string.cbhpm_2015));
                app.logScreenById(R.string.Bibliotecas_CBHPM2015_Listagem);
                break;
            case R.id.bib_CBHPM2016:
                setHeader(getString(R.string.cbhpm_2016));
                app.logScreenById(R.string.Bibliotecas_CBHPM2016_Listagem);
                break;
            case R.id.bib_CBHPM5:
                setHeader(getString(R.string.cbhpm_5));
                app.logScreenById(R.string.Bibliotecas_CBHPM5_Listagem);
                break;
            case R.id.bib_CID10:
                setHeader(getString(R.string.cid_10));
                app.logScreenById(R.string.Bibliotecas_CID10_Listagem);
                break;
            case R.id.bib_TUSS:
                setHeader(getString(R.string.tuss));
                app.logScreenById(R.string.Bibliotecas_TUSS_Listagem);
                break;
            default:
                break;
        }

        // Passing null empties the search field without submitting it, so a new table starts with
        // no query.
        exibirPesquisa(null);
        exibirTabs();
        // Clears the view's search flag before binding, so the new table opens in its plain
        // listing rather than in search results.
        bibs.isShowingPesquisa = false;
        bibs.bind(libraryDescriptor);
    }

    /**
     * Resets all eleven table buttons to transparent first, so only the chosen one keeps the light
     * grey highlight.
     */
    private void selecionarBiblioteca(int bibid) {
        findViewById(R.id.bib_AMB90).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.bib_AMB92).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.bib_AMB96).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.bib_CID10).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.bib_CBHPM5).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.bib_CBHPM2010).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.bib_CBHPM2012).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.bib_CBHPM2014).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.bib_CBHPM2015).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.bib_CBHPM2016).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.bib_TUSS).setBackgroundColor(Color.TRANSPARENT);

        findViewById(bibid).setBackgroundColor(getResources().getColor(R.color.cinza_claro_bg));
    }

    /**
     * Rebuilds the header each time a table loads: white text and icons on the colorBase
     * background, with the title of the chosen table.
     */
    public void setHeader(String title) {
        header.titleText.setText(title);
        header.titleText.setTextColor(Utils.parseColor("#FFFFFF"));
        header.subtitleText.setTextColor(Utils.parseColor("#FFFFFF"));
        header.actionIcon.setTextColor(Utils.parseColor("#FFFFFF"));
        header.backIcon.setTextColor(Utils.parseColor("#FFFFFF"));
        header.actionIcon.setText(getString(R.string.icon_tabelas_on));
        header.backIcon.setText(getString(R.string.icon_arrow_left));
        header.actionIcon.setVisibility(View.VISIBLE);
        header.backIcon.setVisibility(View.VISIBLE);

        header.setBackgroundColor(colorBase);

        // Re-setting the listener on each call replaces the previous one; the back arrow goes
        // through onBackPressed, so ViewBiblioteca can consume it first.
        header.backIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The close button skips ViewBiblioteca's back handling and ends the activity at once.
        header.closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab passes its own index to getIdGoogleAnalytics: 0 for Resultados, 1 for Recentes,
        // 2 for Favoritos.
        switch (checkedId) {
            case R.id.tab_resultados:
                barraPesquisa.setVisibility(View.VISIBLE);
                bibs.showViewResultados();
                // Google Analytics
                if (libraryDescriptor != null) {
                    app.logScreenById(libraryDescriptor.getIdGoogleAnalytics(0));
                }
                break;
            case R.id.tab_recentes:
                // Recentes is the only tab that hides the search bar.
                barraPesquisa.setVisibility(View.GONE);
                bibs.setListRecentes();
                if (libraryDescriptor != null) {
                    app.logScreenById(libraryDescriptor.getIdGoogleAnalytics(1));
                }
                break;
            case R.id.tab_favoritos:
                barraPesquisa.setVisibility(View.VISIBLE);
                bibs.setListFavoritos();
                if (libraryDescriptor != null) {
                    app.logScreenById(libraryDescriptor.getIdGoogleAnalytics(2));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Update the active tab to the default tab (Resultados).
     */
    public void backToDefaultTab() {
        tabs.check(R.id.tab_resultados);
    }

    @Click(R.id.btn_pesquisar)
    public void pesquisar() {
        // The search button does not submit text itself; it only switches to the Resultados tab
        // once a table is bound, and asks the user to pick a table otherwise.
        if (bibs.isBinded) {
            tabs.check(R.id.tab_resultados);
        } else {
            Toast.makeText(this, "Por favor, selecione uma tabela.", Toast.LENGTH_SHORT).show();
        }
    }

    @Click(R.id.btn_pesquisa_voz)
    public void pesquisaPorVoz() {
        startVoiceRecognitionActivity();
    }

    /**
     * Fire an intent to start the voice recognition activity.
     */
    private void startVoiceRecognitionActivity() {
        // Asks for a single free-form Brazilian Portuguese result; the command parsing in
        // onActivityResult expects that text.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
                getClass().getPackage().getName());
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "pt-BR");
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "D88D2428-2A3A-4426-9418-0EEDF872FBB3 - Fale agora...");
        try {
            // When no activity can handle speech recognition, startActivityForResult throws
            // ActivityNotFoundException and the user is asked to try again instead of the app
            // crashing.
            startActivityForResult(intent, REQUEST_CODE_FOR_VOICE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Por favor, tente novamente.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handle the results from the voice recognition activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK is handled whatever the request code was, so any sub-activity returning OK
        // reaches the voice command parsing.
        if (resultCode == RESULT_OK) {
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

            String result = "";

            // Each pass overwrites result, so it ends up holding the last match plus one trailing
            // space; with EXTRA_MAX_RESULTS set to 1 that is the only match.
            for (int i = 0; i < matches.size(); i++) {
                result = matches.get(i)+" ";
            }

            if (result.endsWith(" ")) {
                result = result.substring(0, result.lastIndexOf(" "));
            }

            // The spoken text must contain the word pesquisar, and what follows it becomes the
            // query. For "pesquisar dipirona" the split gives "" and " dipirona", so the query is
            // "dipirona"; saying only "pesquisar" gives an empty array because trailing empty
            // strings are dropped.
            String[] comandoExecutar = result.split("pesquisar");

            if (comandoExecutar != null) {
                if (comandoExecutar.length == 0) {
                    Toast.makeText(this, "Por favor, informe os termos que deseja pesquisar!", Toast.LENGTH_SHORT).show();
                }
                else if (comandoExecutar.length == 1) {
                    // One piece means pesquisar was not said at all, for example "dipirona".
                    Toast.makeText(this, "Comando inválido!", Toast.LENGTH_SHORT).show();
                }
                else {
                    // Only the text between the first and second pesquisar is used; anything after
                    // a second occurrence is dropped.
                    String query = comandoExecutar[1];
                    if (query.startsWith(" ")) {
                        query = query.substring(1, query.length());
                    }
                    // Submitting through setQuery triggers onQueryTextSubmit, which runs the table
                    // search; pesquisar then moves to the Resultados tab.
                    tvPesquisa.setQuery(query, true);
                    pesquisar();
                }
            }
            else {
                Toast.makeText(this, "Comando inválido!", Toast.LENGTH_SHORT).show();
            }
        }
        else if(resultCode == 321) {
            // A result code of 321 from any sub-activity closes this screen as well.
            finish();
        }
        else if (requestCode == REQUEST_CODE_FOR_VOICE) {
            // Other results, such as a cancelled voice prompt, show a retry message only for the
            // voice request.
            Toast.makeText(this, "Por favor, tente novamente.", Toast.LENGTH_SHORT).show();
        }
        // The superclass is always called last, after this activity's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void exibirTabs() {
        tabs.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the search bar and replaces its text without submitting it, then drops focus.
     */
    public void exibirPesquisa(String texto) {
        barraPesquisa.setVisibility(View.VISIBLE);
        tvPesquisa.setQuery(texto, false);
        tvPesquisa.clearFocus();
    }

    /**
     * Gives the tab strip the same base colour as the header.
     */
    private void setTabsBackground() {
        int color = Utils.parseColor(colorBase);
        tabs.setBackgroundColor(color);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Runs the search on the bound table and drops focus; returning true tells SearchView the
        // submit was handled.
        bibs.pesquisarBiblioteca(query);
        tvPesquisa.clearFocus();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Clearing the search field submits an empty query, so the list goes back to its
        // unfiltered state without a tap on search.
        if (newText.isEmpty()) {
            onQueryTextSubmit("");
        }
        // Returning false leaves SearchView's default handling of text changes in place.
        return false;
    }

    @Override
    public void showLoading(boolean mostrarLoading) {

    }
}
