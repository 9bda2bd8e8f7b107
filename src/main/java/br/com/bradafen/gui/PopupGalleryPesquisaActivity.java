/*
 * Loads a gallery list from the server and shows it in a one-column RecyclerView, with a search
 * field wired to GalleryFilterWatcher. init resets retryCount, registers this activity as the
 * LoginService handler and starts the load on BackgroundExecutor. onConnectionSuccess copies a
 * non-empty result list into allResults and filteredResults and binds a GalleryAdapter to
 * filteredResults, or disables search and shows emptyText when the list is empty. A 401 goes to
 * app.retryLogin, and an authentication reply is saved through FrameworkApp and prefs before the
 * load starts again.
 */
package br.com.bradafen.gui;

import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;
import br.com.bradafen.model.ws.GalleryResponseDTO;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.EditTextPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import java.util.ArrayList;

import app.async.tasks.LoginService;
import app.async.tasks.NoArgTask;
import app.ui.GalleryAdapter;
import app.ui.handlers.GalleryFilterWatcher;
import app.ui.handlers.GalleryItemClickListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.actv_popup_gallery_pesquisa)
public class PopupGalleryPesquisaActivity extends BradaFenBaseActivity implements ConnectionHandler {

    /**
     * Static, so it is shared by all instances; init resets it to 0 and onConnectionError stores
     * the value retryLogin returns.
     */
    public static int retryCount;

    @Bean
    public LoginService requestManager;

    @ViewById
    public EditTextPlus searchField;

    @ViewById
    public RecyclerView resultsList;

    /**
     * Both lists start empty in init and receive the same items on success; the adapter is bound
     * to filteredResults only.
     */
    public ArrayList<GalleryResponseDTO> allResults;
    public ArrayList<GalleryResponseDTO> filteredResults;

    public GalleryAdapter adapter;

    /**
     * Shown in labelText through concatenation, so an absent extra shows "null".
     */
    @Extra("title")
    public String valueText;

    /**
     * When present, the button gets a rounded drawable in this color; when absent, companyInfo's
     * base color is used, so companyInfo must then be set.
     */
    @Extra("companyColor")
    public String colorHex;

    @ViewById
    public TextViewPlus titleText;

    @ViewById
    public TextViewPlus descriptionText;

    @ViewById
    public TextViewPlus labelText;

    @ViewById
    public TextViewPlus emptyText;

    @ViewById
    public ButtonPlus actionButton;

    @AfterViews
    public final void init() {
        retryCount = 0;
        requestManager.setHandler(this);

        if(colorHex != null) {
            GradientDrawable gDrawable = new GradientDrawable();
            gDrawable.setColor(Utils.parseColor(colorHex));
            gDrawable.setCornerRadius(60);

            android.graphics.Paint paint = new android.graphics.Paint();
            paint.setColor(Utils.parseColor("#F40000"));

            Canvas canvas = new Canvas();

            canvas.drawCircle(1, 1, 1, paint);
            gDrawable.draw(canvas);

            actionButton.setBackground(gDrawable);
        } else {
            actionButton.setBackgroundColor(Utils.parseColor(NewMenuPrincipalActivity.companyInfo.getColorBase()));
        }

        labelText.setText("" + valueText);

        // A staggered grid with a span count of 1 and vertical orientation lays items out as a
        // single column.
        resultsList.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        resultsList.setHasFixedSize(true);

        allResults = new ArrayList<GalleryResponseDTO>();
        filteredResults = new ArrayList<GalleryResponseDTO>();

        searchField.addTextChangedListener(new GalleryFilterWatcher((PopupGalleryPesquisaActivity_) this));

        // Button text uses companyInfo's font color, or "#FFF" when companyInfo or that color is
        // missing.
        String color = NewMenuPrincipalActivity.companyInfo!=null && NewMenuPrincipalActivity.companyInfo.getColorBaseFont() != null ? NewMenuPrincipalActivity.companyInfo.getColorBaseFont() : "#FFF";
        actionButton.setTextColor(Utils.parseColor(color));
        // loads the gallery in the background
        BackgroundExecutor.execute(new NoArgTask(requestManager));
    }

    @Override
    public final void onConnectionSuccess(int requestCode, int resultCode, Object content) {
        // Only 200 is handled here; the content type tells which request answered: a list from the
        // gallery load, or an AutenticacaoResponseGenericDTO from a re-login.
        if(resultCode == 200) {
            if (content instanceof ArrayList) {
                // Unchecked cast; the elements are assumed to be GalleryResponseDTO.
                ArrayList<GalleryResponseDTO> results = (ArrayList<GalleryResponseDTO>) content;
                if(results.size() > 0) {
                    searchField.setEnabled(true);
                    emptyText.setVisibility(View.GONE);

                    String t = results.get(0).getLink();
                    // Items are appended to both lists, and neither list is cleared first.
                    for(int i =0; i < results.size(); i++) {
                        allResults.add(results.get(i));
                        filteredResults.add(results.get(i));
                    }

                    // The click listener receives the raw results list, while the adapter displays
                    // filteredResults.
                    GalleryItemClickListener listener = new GalleryItemClickListener(this, results);
                    adapter = new GalleryAdapter(this, filteredResults, listener);
                    resultsList.setAdapter(adapter);

                    resultsList.setVisibility(View.VISIBLE);
                } else {
                    searchField.setEnabled(false);
                    emptyText.setVisibility(View.VISIBLE);
                }
            } else if (content instanceof AutenticacaoResponseGenericDTO) {
                // Saves the new authentication, stores the user id and token in prefs, then starts
                // the gallery load again; an exception here is only logged.
                FrameworkApp.saveAuthentication((AutenticacaoResponseGenericDTO)content);
                try {
                    prefs.setUserId(((AutenticacaoResponseGenericDTO) content).userId);
                    prefs.setToken(((AutenticacaoResponseGenericDTO) content).access_token);
                    showLoading(false);
                    BackgroundExecutor.execute(new NoArgTask(requestManager));
                } catch (Exception x) {
                    x.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onDialogCanceled() {

    }

    @Override
    public final void onNoConnection() {

    }

    @Override
    public final void onConnectionError(int requestCode, int resultCode, Object content) {
        // Only 401 is handled, and any other error leaves the screen unchanged; retryLogin
        // receives the current count and its return value replaces it.
        if(resultCode == 401) {
            PopupGalleryPesquisaActivity.retryCount = app.retryLogin(this, requestManager, retryCount, null);
        }
    }

    @Override
    public final void showLoading(boolean show) {

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
