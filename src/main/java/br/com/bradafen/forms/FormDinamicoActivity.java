/*
 * Runs a dynamic form spread over several pages. One SubFormFragment is built for each child
 * SubFormDTO of the form, plus an optional review page, and a FormPageController steps through
 * them while a StateProgressView shows the steps. init runs once the views are bound: it picks the
 * form, themes the buttons, loads the user data, parses queryString and builds the pages.
 * Confirming either stores the answers in Realm for offline sync or collects them into the static
 * queryStringResultado and passes the form to formRetornoInterface. Child screens are launched
 * with request codes chosen by the target's type, and their results go back to the stored target.
 */
package br.com.bradafen.forms;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.fragments.SubFormFragment;
import br.com.bradafen.forms.services.FormDinamicoEmbarcadoAnswersRealm;
import br.com.bradafen.forms.services.FormRetornoInterface;
import br.com.bradafen.forms.ws.ActivityResultTarget;
import br.com.bradafen.forms.ws.AudioRequestDTO;
import br.com.bradafen.forms.ws.FileRequestDTO;
import br.com.bradafen.forms.ws.FormDinamicoDTO;
import br.com.bradafen.forms.ws.FormDinamicoNewResponseDTO;
import br.com.bradafen.forms.ws.FormViewsCallback;
import br.com.bradafen.forms.ws.LocationDTO;
import br.com.bradafen.forms.ws.SubFormDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.LoadFormActivity;
import br.com.bradafen.gui.BradaFenBaseActivity;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto;
import br.com.bradafen.model.realmobjects.ProfileUsuarioRealm;
import br.com.bradafen.model.ws.AttachmentsDTO;
import br.com.bradafen.model.ws.DadosUsuarioResponseDTO;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import com.google.gson.Gson;

import io.realm.Realm;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import views.ExamFavoriteHandler;
import app.ui3.HeaderView;
import app.ui3.LoaderView;
import views.StateProgressView;
import views.StepIndicatorView;
import views.StepIndicatorView_;

@EActivity(R.layout.actv_form_dinamico)
public class FormDinamicoActivity extends BradaFenBaseActivity implements FormViewsCallback{

    /**
     * Static, so it is shared by every instance. While it is true, proxPagina and confirmar return
     * at once without doing anything. antPagina and gotoFirstPage reset it to false on every call.
     */
    public static boolean isComboLoading;
    /**
     * Results for this code and REQUEST_FILE are passed to mActivityResultTarget only when the
     * result is RESULT_OK. startActvForResult also uses 100 for any target type it does not list.
     */
    private final int REQUEST_IMG = 100;
    private final int REQUEST_FILE = 220;
    /**
     * Static. The location listener in init stores the first fix here. onRequestPermissionsResult
     * reuses it so the maps view gets a position without asking again.
     */
    public static Location location;
    public FrameworkApp app;
    /**
     * Checked in onResume: when it is true, the screen finishes and the flag is reset to false.
     */
    public static boolean isSuccess;

    /**
     * queryString is cut in init into path, queryStringParams and the form's NumeroOrdem. When
     * valuesToEdit is not null, bindFormToEdit is called before the pages are built.
     */
    @Extra
    public String queryString, actionPath, serviceId, attendanceId, unidadeExameAgendado, valuesToEdit;
    @Extra
    public CompanyInfo companyInfo;
    @Extra
    public boolean isCadastro;
    @Extra
    public boolean isAgendamento, isAtendimento, isPesquisa, isEdit;
    /**
     * init replaces this with LoadFormActivity.currentForm when that is set. If it is still null,
     * the screen ends with RESULT_CANCELED. confirmar edits it in place before it is sent or
     * returned.
     */
    @Extra
    public FormDinamicoDTO formulario;
    /**
     * isSubForm marks a nested screen opened by startActvForResult. It shows Adicionar instead of
     * Confirmar and returns the form through closeSubForm. isSubFormRevision hides the whole page
     * control bar, and cancelar then simply finishes.
     */
    @Extra
    public boolean isSubForm, isSubFormRevision, isRegistroAmostra, showInfEditOfflineForm, offlineFormEdition;
    /**
     * Static, so the last value set is seen by every instance. It is passed on to nested subform
     * screens and decides whether cancelar adds the query string to the result.
     */
    @Extra
    public static boolean isFromNewMenuPrincipal;
    @Bean
    public Utils utils;
    @Extra
    public ArrayList<String> listaHtmlCheckins;
    @Extra
    public String hashFormParameters;
    @Bean
    public AppPrefsCripto prefs;
    /**
     * Created in loadForm only when the form has at least one page, so it stays null for an empty
     * form. Its mPage is the index of the page on screen, which the progress-bar code reads after
     * each move.
     */
    public FormPageController formPageController;
    public Utils util;
    /**
     * The pieces of queryString split on "&" after every "?" was removed. The array is handed to
     * each page fragment.
     */
    public String[] queryStringParams;
    @ViewById
    public ButtonPlus btConfirmar, btAnterior, btProximo;
    @ViewById
    public ButtonPlus btAdicionar;
    @ViewById
    public HeaderView header;
    @ViewById
    public FrameLayout fragSubform;
    @ViewById
    public LinearLayout llLoadingContainer, llTabList, llPageIndicator;
    @ViewById
    public HorizontalScrollView svPageIndicator;
    @ViewById(R.id.your_state_progress_bar_id)
    public StateProgressView stateProgressBar;
    /**
     * subforms and pageIndicators are kept index for index: one page, one indicator. allFields
     * holds the children of every page in one flat list, which the review page and confirmar read.
     */
    public ArrayList<SubFormFragment> subforms;
    public ArrayList<PageIndicatorView> pageIndicators;
    public ArrayList<SubFormDTO> allFields;
    /**
     * Static, so one progress dialog is shared across instances. showDialogo replaces it and
     * hideDialogo clears it. init creates a default one only when none exists yet.
     */
    public static ProgressDialog dialog;
    @ViewById
    public LoaderView viewloading;
    @ViewById
    public TextViewPlus tvpLableCarregando;
    public static boolean active;
    public AlertDialog dialog_offline;
    public static String identifierUnique, formRootParentId, formId, modulo, dtCreated;
    public static AttachmentsDTO attachmentsDTO;
    public static boolean isPublished;
    @ViewById(R.id.rl_page_control)
    public RelativeLayout rlPageControl;
    public static SharedPreferences sharedPref;
    public String[] permissoes;
    public boolean hasPermission;
    /**
     * Static result map, keyed by field identifier. confirmar replaces it with a new empty object
     * at the start of every confirm.
     */
    public static JSONObject queryStringResultado = new JSONObject();
    /**
     * Set by init only when the form arrived through LoadFormActivity.currentForm. getFormAtual
     * returns it.
     */
    public static FormDinamicoActivity formDinamicoActivity;
    public static final String EXTRA_FORM_ID = "br.com.einstein.paciente.forms.extra_form_id";

    /**
     * The offline save stores PENDENTE when validateBeforeSave passes and NOT_FINALIZADO when it
     * does not.
     */
    public static final String STATUS_FORM_OFFLINE_PENDENTE = "Sincronização pendente";
    public static final String STATUS_FORM_OFFLINE_ERRO_AO_SINCRONIZAR = "Erro ao sincronizar";
    public static final String STATUS_FORM_OFFLINE_NOT_FINALIZADO = "Não finalizado";
    public static final String OPEN_ANSWER_OFFLINE_FORM = "OPEN_FORM_ANSWER";
    public static final String OPEN_LIST_OFFLINE_FORM = "OPEN_LIST_OFFLINE_FORM";
    public static final String SYNC_SINGLE_ANSWER_OFFLINE_FORM = "SYNC_SINGLE_FORM_ANSWER";
    public static final String SYNC_ALL_ANSWER_OFFLINE_FORM = "SYNC_ALL_FORM_ANSWER";

    /**
     * The view that launched the last child screen. onActivityResult passes results to it. Only
     * one is held at a time, so a later launch replaces it.
     */
    private ActivityResultTarget mActivityResultTarget;

    //conecta com a interface na classe FormLoadActivity
    public static FormRetornoInterface formRetornoInterface;
    private Realm realm;
    public static ArrayList<Media> midiasParaRemocao = new ArrayList();

    /**
     * onResume resets this to false whenever it finds it true.
     */
    public boolean exibirMensagemSalvamento;
    /**
     * The maps view, registered through bindViewInterface. Location results for request code 300
     * and permission results for 100 are sent to it.
     */
    public ViewMapsForm view;

    /**
     * Set in init to the part of queryString before the "?", or to the whole string when it has
     * neither "?" nor "=". Otherwise it stays empty.
     */
    public String path = "";

    /**
     * Must run after every page change, because it reads hasPreviousPage and hasNextPage from
     * formPageController. In a main form, Próximo shows on every page except the last, where
     * Confirmar takes its place. A subform always shows Próximo and Adicionar; a subform in review
     * mode hides the whole control bar instead.
     */
    private void setPageControls(){
        if(formPageController.hasPreviousPage()){
            btAnterior.setVisibility(View.VISIBLE);
        }else{
            btAnterior.setVisibility(View.GONE);
        }

        if(isSubForm){
            btProximo.setVisibility(View.VISIBLE);
            btConfirmar.setVisibility(View.GONE);
            btAdicionar.setVisibility(View.VISIBLE);
            if(isSubFormRevision){
                rlPageControl.setVisibility(View.GONE);
            }else {
                btAdicionar.setText(getString(R.string.btn_adicionar));
            }
        }else {
            btAdicionar.setVisibility(View.GONE);
            // btProximo is re-enabled only here. proxPagina disables it and does not enable it
            // again after a successful move.
            if(formPageController.hasNextPage()){
                btProximo.setVisibility(View.VISIBLE);
                btConfirmar.setVisibility(View.GONE);
                btProximo.setEnabled(true);
            }else{
                btProximo.setVisibility(View.GONE);
                btConfirmar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds one SubFormFragment and one PageIndicatorView for each child of formulario, in the
     * order getChildren returns them. Then it shows the first page. When no page could be built,
     * nothing is shown and formPageController stays null.
     */
    private void loadForm() {
        subforms = new ArrayList<>();
        pageIndicators = new ArrayList<>();

        allFields = new ArrayList<>();

        try {
            // An exception here stops the loop. The pages built before it stay in subforms, so the
            // form opens with fewer pages.
            for (SubFormDTO dto : formulario.getChildren()){
                SubFormFragment fragment = new SubFormFragment();
                fragment.setFields(this, dto,queryStringParams, attendanceId, companyInfo.getId(), companyInfo, isSubFormRevision, isAgendamento);
                fragment.setSubFormValues(dto);
                subforms.add(fragment);

                if(dto.getChildren() != null) {
                    allFields.addAll(dto.getChildren());
                }

                PageIndicatorView pageIndicator = PageIndicatorView_.build(this, companyInfo);
                pageIndicator.setDescription(dto.getTitle());
                pageIndicator.setNumber(dto.getOrder());
                pageIndicators.add(pageIndicator);
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        // The review page, controller and indicators are set up only when at least one page
        // exists. Otherwise the fragment container stays empty.
        if(subforms.size() > 0) {
            // The review page receives allFields, the children of every page, so it can list all
            // answers. With three pages, its indicator is numbered 3 + 1 = 4.
            if(formulario.isScreenRevision()) {
                SubFormFragment fragment = new SubFormFragment();
                fragment.setRevisionFields(this, allFields);
                subforms.add(fragment);

                PageIndicatorView pageIndicator = PageIndicatorView_.build(this, companyInfo);
                pageIndicator.setDescription("Confirmação");
                pageIndicator.setNumber(pageIndicators.size()+1);
                pageIndicators.add(pageIndicator);
            }

            svPageIndicator.setVisibility(formulario.isHasStepsHeader() ? View.VISIBLE : View.GONE);
            // The controller must exist before drawPageIndicators and setPageControls, because
            // setPageControls reads it.
            formPageController = new FormPageController(subforms);
            drawPageIndicators();
            setPageControls();

            FragmentManager fragmentManager = this.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The first page replaces whatever the container holds. The page moves that follow are
            // made with add or replace on the same container.
            transaction.replace(R.id.frag_subform, formPageController.getCurrentPage());
            transaction.commit();
        }

    }


    /**
     * Runs only when isComboLoading is false. The button is disabled at once so a second tap
     * cannot move twice. It is re-enabled when validation fails, or by setPageControls when the
     * new page of a main form has a next page.
     */
    @Click(R.id.btProximo)
    public void proxPagina() {

        if (!isComboLoading) {
            Utils.hideKeyboard(this);
            btProximo.setEnabled(false);
            // Only the page on screen is validated. Earlier pages were checked when the user left
            // them.
            if (formPageController.getCurrentPage().validateFields()) {

                if (Utils.isLollipop())
                    TransitionManager.beginDelayedTransition(fragSubform);

                //verifica se existe outra pagina
                if (formPageController != null && formPageController.hasNextPage()) {
                    FragmentManager fragmentManager = this.getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // goToNextPage advances mPage before the fragment is returned. The new page is
                    // added on top of the container with a back-stack entry, rather than replacing
                    // it.
                    transaction.add(R.id.frag_subform, formPageController.goToNextPage(), null);
                    transaction.addToBackStack(null);
                    transaction.commit();

                    // mPage already points at the new page, so the new step becomes the selected
                    // one.
                    stateProgressBar.selectStep(formPageController.mPage);

                    StateProgressView stateProgressBar = this.stateProgressBar;

                    int position = this.formPageController.mPage;
                    // The step just left is mPage - 1. For example, moving from page 0 to page 1
                    // gives mPage 1 and marks step 0 as done.
                    int pos = position - 1;
                    // marca a etapa anterior como concluida
                    StepIndicatorView previousStep = (StepIndicatorView) stateProgressBar.stepsContainer.getChildAt(pos);
                    previousStep.tvIcon.setTextColor(Color.parseColor(StepIndicatorView.doneColor));
                    previousStep.tvIcon.setText("\ue929");
                    previousStep.tvNumber.setVisibility(View.INVISIBLE);
                    previousStep.tvDescription.setTextColor(Color.parseColor(StepIndicatorView.doneColor));

                    StateProgressView stateProgressBarView = this.stateProgressBar;
                    int pageNumber = this.formPageController.mPage;
                    // desenha a linha de progresso ate a etapa atual
                    try {
                        int startX = stateProgressBarView.stepsContainer.getChildAt(0).getWidth() / 2;
                        int endX = stateProgressBarView.stepsContainer.getChildAt(pageNumber).getRight()
                                - stateProgressBarView.stepsContainer.getChildAt(pageNumber).getWidth() / 2;
                        for (int i = 0; i <= pageNumber; i++) {
                            if (stateProgressBarView.stepsContainer.getChildAt(i) instanceof StepIndicatorView) {
                                int halfWidth = stateProgressBarView.stepsContainer.getChildAt(i).getMeasuredWidth() / 2;
                            }
                        }
                        int lineY = stateProgressBarView.stepsContainer.getHeight() / 2;
                        stateProgressBarView.stepsContainer.getChildCount();
                        // The line is kept in the static StateProgressView.progressLine. It is
                        // inserted before the last child of lineContainer, so that last child
                        // stays drawn on top.
                        StateProgressView.progressLine = new StateProgressView.ProgressLineView(stateProgressBarView.context,
                                lineY, startX, endX, stateProgressBarView.progressLinePaint);
                        stateProgressBarView.lineContainer.addView(StateProgressView.progressLine,
                                stateProgressBarView.lineContainer.getChildCount() - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Updates the buttons for the new page. This also re-enables Próximo when yet
                    // another page follows.
                    setPageControls();
                }
            } else {
                btProximo.setEnabled(true);
            }
        }
    }
    /**
     * Saves the form's current state to Realm for later sync, then closes the screen. The whole
     * form is wrapped in a FormDinamicoNewResponseDTO and stored as Gson JSON, together with ids,
     * the status and the time. requestCode is passed to setResult as the result code, and both
     * callers pass 668. The "refresh" extra tells the caller to reload.
     */
    private void salvarFormOfflineResult(boolean bLoading, int requestCode){
        // NOTE: Salva os resultados do formulário offline
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        // The time is written as day/month/year with 24-hour hours, minutes and seconds. The same
        // string goes on the form and on the Realm record.
        String lastUpdate = f.format(Calendar.getInstance().getTime());
        FormDinamicoNewResponseDTO offlineAnswer = new FormDinamicoNewResponseDTO();
        formulario.setLastUpdate(lastUpdate);
        formulario.setUrlIntegration(actionPath);

        offlineAnswer.setResult(formulario);
        offlineAnswer.setAutoLocation(formulario.isAutoLocation());
        if (formulario.getLocation() != null) offlineAnswer.setLocation(formulario.getLocation());
        FormDinamicoEmbarcadoAnswersRealm formDinamicoEmbarcadoAnswers = new FormDinamicoEmbarcadoAnswersRealm();
        formDinamicoEmbarcadoAnswers.realmSet$jsonFormDinamico(new Gson().toJson(offlineAnswer));
        // The status depends on validateBeforeSave, which checks the rules of every page and not
        // only the page on screen.
        formDinamicoEmbarcadoAnswers.realmSet$status( ( validateBeforeSave() ? STATUS_FORM_OFFLINE_PENDENTE : STATUS_FORM_OFFLINE_NOT_FINALIZADO ));
        formDinamicoEmbarcadoAnswers.realmSet$formId(formulario.getId());
        formDinamicoEmbarcadoAnswers.realmSet$rootParentId(formulario.getRootParent());
        formDinamicoEmbarcadoAnswers.realmSet$identifier(formulario.getIdentifierUnique());
        formDinamicoEmbarcadoAnswers.realmSet$hashFormParameters(hashFormParameters);
        // Left null if reading FrameworkApp.userData throws.
        DadosUsuarioResponseDTO dadosUsuarioResponseDTO = null;
        try {
            dadosUsuarioResponseDTO = FrameworkApp.userData;
        }catch (Exception e){}
        // This needs FrameworkApp.userData to be set. init tries to load it from the stored
        // profile when it is missing.
        formDinamicoEmbarcadoAnswers.realmSet$userId(dadosUsuarioResponseDTO.getUserId());
        formDinamicoEmbarcadoAnswers.realmSet$companyId(companyInfo.getId());
        formDinamicoEmbarcadoAnswers.realmSet$serviceId(serviceId);
        formDinamicoEmbarcadoAnswers.realmSet$lastUpdate(lastUpdate);
        formDinamicoEmbarcadoAnswers.realmSet$numeroOrdem(formulario.getNumeroOrdem());
        // newOrUpdate writes the record through the Realm instance that initRealm just fetched.
        formDinamicoEmbarcadoAnswers.newOrUpdate(initRealm());

        //dismiss loading
        showLoading(false);
        // bLoading is true when the save comes from the cancel dialog, which skips the success
        // message. confirmar passes false, so the message is shown just before finish.
        if(!bLoading){
            Utils.successMessage(this, "", getString(R.string.msg_sucesso), getString(R.string.msg_salvar_form_offline), getString(R.string.bt_ok), "", false, null);
        }

        Intent refreshIntent = new Intent();
        refreshIntent.putExtra("refresh", true);
        setResult(requestCode, refreshIntent);
        finish();
    }

    /**
     * Disabled first so a double tap cannot close the screen twice. A valid page returns the
     * edited formulario to the parent; an invalid page enables the button again.
     */
    @Click(R.id.btAdicionar)
    public void adicionar () {
        btAdicionar.setEnabled(false);
        if (formPageController.getCurrentPage().validateFields()) {
            closeSubForm();
        } else {
            btAdicionar.setEnabled(true);
        }
    }

    /**
     * Moves one page back, replacing the container content with the previous fragment.
     * revalidateVisibilityOnReturn runs before the page is shown, and validateFields runs right
     * after the commit. commitAllowingStateLoss lets this run even after the activity state was
     * saved. isComboLoading is cleared even when there is no previous page.
     */
    @Click(R.id.btAnterior)
    public void antPagina() {

        Utils.hideKeyboard(this);
        if (formPageController != null && formPageController.hasPreviousPage()) {

            //navega ate a pagina
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            SubFormFragment frag = formPageController.goToPreviousPage();
            frag.revalidateVisibilityOnReturn();

            transaction.replace(R.id.frag_subform, frag);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
            frag.validateFields();

            stateProgressBar.selectStep(formPageController.mPage);
            StateProgressView stateProgressBar = this.stateProgressBar;

            int position = this.formPageController.mPage;
            // After going back, mPage + 1 is the step just left. For example, going from page 2 to
            // page 1 sets step 2 inactive.
            int pos = position + 1;
            ((StepIndicatorView) stateProgressBar.stepsContainer.getChildAt(pos)).setInactive();


            StateProgressView stateProgressBarView = this.stateProgressBar;
            int pageNumber = this.formPageController.mPage;
            // The progress line is redrawn to end at the step now current.
            stateProgressBarView.drawProgressLine(pageNumber);

            setPageControls();
        }

        isComboLoading = false;
    }


    /**
     * Jumps straight to the first page and calls cleanComponentsConnection with the given list. It
     * then rebuilds the step indicators, which draws step 1 as active and every other step as
     * inactive. On the first page it does nothing except clear isComboLoading.
     */
    public void gotoFirstPage(ArrayList<String> listaHtmlCheckins) {

        if (formPageController != null && formPageController.hasPreviousPage()) {

            //navega ate a pagina
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            SubFormFragment frag = formPageController.goToFirstPage();

            transaction.replace(R.id.frag_subform, frag);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();

            this.formPageController.cleanComponentsConnection(listaHtmlCheckins);


            StateProgressView stateProgressBarView = this.stateProgressBar;
            int pageNumber = this.formPageController.mPage;
            stateProgressBarView.drawProgressLine(pageNumber);

            drawPageIndicators();
            setPageControls();
        }


        isComboLoading = false;
    }


    /**
     * Three paths. In review mode the screen just finishes without a result. When the company has
     * offline mode and this is not a subform, a dialog offers to save offline, to close, or to
     * stay. Otherwise a Sim/Não dialog asks for confirmation.
     */
    private void cancelar(){
        if(!isSubFormRevision){
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which){
                        case DialogInterface.BUTTON_POSITIVE:
                            // Clears the shared LoadFormActivity.currentForm as well, so no later
                            // screen reopens this form.
                            Intent formInfo = new Intent();
                            LoadFormActivity.currentForm = null;
                            formulario = null;
                            // Callers from the main menu get a plain cancel. Others get the query
                            // string back, prefixed with "?".
                            if (isFromNewMenuPrincipal) {
                                setResult(RESULT_CANCELED);
                            } else {
                                formInfo.putExtra("queryString", "?" + queryString);
                                setResult(RESULT_CANCELED, formInfo);
                            }
                            finish();
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            //No button clicked
                            break;
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            if (companyInfo.getEnableOffline() && !isSubForm) {
                View dialogLayout = LayoutInflater.from(FormDinamicoActivity.this).inflate(R.layout.dialog_cancel_form, null);

                View btVoltarEditar = dialogLayout.findViewById(R.id.btn01);
                // btn01 saves the answers offline with result code 668 and without the success
                // message.
                btVoltarEditar.setOnClickListener(new View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View view) {
                                                          dialog_offline.dismiss();
                                                          showLoading(false);
                                                          //Salva o formulário offline
                                                          salvarFormOfflineResult(true, 668);
                                                      }
                                                  }
                );

                View btSalvar = dialogLayout.findViewById(R.id.btn02);
                // btn02 finishes without calling setResult, so the caller gets the default result.
                btSalvar.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    dialog_offline.dismiss();
                                                    //Descartar alterações
                                                    finish();
                                                }
                                            }
                );

                View btDescartar = dialogLayout.findViewById(R.id.btn03);
                btDescartar.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View view) {
                                                       dialog_offline.dismiss();
                                                   }
                                               }
                );

                builder.setCancelable(false);
                // dialog_offline must be set before any button can be tapped, because each
                // listener dismisses it.
                dialog_offline = builder.setView(dialogLayout).show();
            } else {
                builder.setMessage(getString(R.string.msg_tem_certeza_cancelar))
                        .setPositiveButton("Sim", dialogClickListener)
                        .setNegativeButton("Não", null).setTitle("Atenção").show();
            }
        } else {
            finish();
        }
    }

    /**
     * The whole formulario, with the values entered here, goes back as "subFormulario" with
     * RESULT_OK. The parent receives it under request code 888 and passes it to its stored
     * SubFormView.
     */
    private void closeSubForm() {
        Intent retorno = new Intent();
        retorno.putExtra("subFormulario", formulario);
        setResult(RESULT_OK, retorno);
        finish();
    }

    @UiThread
    public void showDialogo(String mensagemErro,String mensagem) {
        try {
            if(dialog != null){
                dialog.dismiss();
            }

            if(!isFinishing())
                dialog = ProgressDialog.show(this, mensagem, mensagemErro, true, true);
            dialog.setTitle(mensagem);
            dialog.setMessage(mensagemErro);
            dialog.setCancelable(true);
            if(!isFinishing())
                dialog.show();

        } catch (Exception ex) {

        }
    }

    /**
     * Always sets the shared dialog to null, so init's check creates a new one next time.
     */
    @UiThread
    public void hideDialogo() {
        try {
            if (dialog != null)
                dialog.dismiss();
            dialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs once the injected views exist. Any exception inside the try shows the generic error
     * message, and currentForm is still cleared afterwards. Its steps: pick the form, theme the
     * buttons, make sure user data is loaded, open the per-user preferences, parse queryString,
     * then build the pages.
     */
    @AfterViews
    public void init(){
        if (app == null)
            app = FrameworkApp.instance;

        try {

            if (showInfEditOfflineForm) {
                Utils.infoMessage(this, "", null,
                        getString(R.string.msg_info_edit_offline_form), getString(R.string.bt_ok),
                        "",
                        false, false);
            }

            // A form handed over through LoadFormActivity.currentForm replaces the extra. It is
            // cleared at the end of init, so a later screen does not pick it up again.
            if (LoadFormActivity.currentForm != null) {
                formDinamicoActivity = this;
                formulario = LoadFormActivity.currentForm;
            }
            // Buttons are themed only when the company has a color. The font color falls back to
            // "#FFF" when none is set.
            if (companyInfo.getColor() != null) {
                String corFonte = companyInfo.getColorBaseFont() != null ? companyInfo.getColorBaseFont() : "#FFF";
                btConfirmar.setTextColor(Utils.parseColor(corFonte));
                btAnterior.setTextColor(Utils.parseColor(corFonte));
                btProximo.setTextColor(Utils.parseColor(corFonte));
                btAdicionar.setTextColor(Utils.parseColor(corFonte));

                btConfirmar.setBackground(Utils.getBackgroundDrawable(companyInfo.getColor()));
                btConfirmar.setAllCaps(false);
                btAnterior.setBackground(Utils.getBackgroundDrawable(companyInfo.getColor()));
                btAnterior.setAllCaps(false);
                btProximo.setBackground(Utils.getBackgroundDrawable(companyInfo.getColor()));
                btProximo.setAllCaps(false);
                btAdicionar.setBackground(Utils.getBackgroundDrawable(companyInfo.getColor()));
                btAdicionar.setAllCaps(false);
            }
            // Falls back to the profile stored in Realm. If no profile is found, userData stays
            // null, the next line throws, and the outer catch shows the generic error.
            if (FrameworkApp.userData == null) {
                ArrayList<DadosUsuarioResponseDTO> carregarProfile = getCarregarProfile();
                if (carregarProfile.size() > 0) {
                    FrameworkApp.userData = carregarProfile.get(0);
                }
            }
            // The preference file name is the user id followed directly by the company id, so each
            // user and company pair has its own file.
            sharedPref = getSharedPreferences(FrameworkApp.userData.getUserId() + companyInfo.getId(), Context.MODE_PRIVATE);
            sharedPref.getString("CompanyToken", "");

            if (formulario != null && formulario.getTitle() != null) {
                // The logged screen name is the FormDinamico string, with "::" and the title
                // appended when the title is not empty.
                final String mensagemLogScreen = getString(R.string.FormDinamico) + (!formulario.getTitle().isEmpty() ? "::" + formulario.getTitle() : "");
                app.logScreen(mensagemLogScreen);
                setHeader();
            }


            // Examples for path: "form/x?a=1" gives "form/x", "form/x" gives "form/x", and "a=1"
            // or "?a=1" leave it empty. Every "?" is then removed and the rest is split on "&", so
            // "?a=1&b=2" gives ["a=1", "b=2"].
            if (queryString != null && !queryString.isEmpty()) {
                    if (queryString.contains("?") || queryString.contains("=")) {
                        if (queryString.contains("?")) {
                            if (!queryString.substring(0, queryString.indexOf("?")).isEmpty()) {
                                path = queryString.substring(0, queryString.indexOf("?"));
                            }
                        }
                    } else {
                        path = queryString;
                    }

                queryString = queryString.replace("?","");
                queryStringParams = queryString.split("\\&");

                try {
                    if (queryString.contains("NumeroOrdem")) {
                        // The order number is cut out of the query string after every "?" was
                        // removed. "NumeroOrdem=" is 12 characters long. Example:
                        // "a=1&NumeroOrdem=45&b=2" gives a start of 4 + 12 = 16. The rest is then
                        // "45&b=2", whose "&" is at 2, so the end is 18 and the value is "45".
                        // When no "&" follows the value, the value runs to the end of the string.
                        String restoNumeroOrdem = queryString.substring(queryString.indexOf("NumeroOrdem=") + 12);
                        formulario.setNumeroOrdem(restoNumeroOrdem.contains("&") ? restoNumeroOrdem.substring(0, restoNumeroOrdem.indexOf("&")) : restoNumeroOrdem);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //faz a busca dos campos do formularios
            if (formulario != null) {
                if (valuesToEdit != null) {
                    bindFormToEdit();
                }
                loadForm();

                // Location is looked up only when the form asks for it and has none. A listener
                // takes the first fix, stores it statically and on the form, then unregisters
                // itself so only one update is used. Meanwhile the last known position fills the
                // form at once; a later fix replaces it.
                if (formulario.isAutoLocation() && formulario.getLocation() == null) {
                    Utils.getLocation(this, new LocationListener() {
                        @Override
                        public void onLocationChanged(Location realLocation) {
                            location = realLocation;
                            LocationManager mlocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                            mlocManager.removeUpdates(this);

                            if (realLocation != null && formulario != null) {
                                formulario.setLocation(new LocationDTO());
                                formulario.getLocation().setLat("" + realLocation.getLatitude());
                                formulario.getLocation().setLon("" + realLocation.getLongitude());
                            }
                        }

                        @Override
                        public void onStatusChanged(String provider, int status, Bundle extras) {

                        }

                        @Override
                        public void onProviderEnabled(String provider) {

                        }

                        @Override
                        public void onProviderDisabled(String provider) {

                        }
                    });

                    Location oldRealLocation = Utils.getLastKnownLocation(this);
                    if (oldRealLocation != null) {
                        formulario.setLocation(new LocationDTO());
                        formulario.getLocation().setLat("" + oldRealLocation.getLatitude());
                        formulario.getLocation().setLon("" + oldRealLocation.getLongitude());

                        Gson gson = new Gson();
                        String json = gson.toJson(formulario.getLocation());

                    }
                }
            } else {
                // Without a form there is nothing to show, so the caller gets RESULT_CANCELED.
                setResult(RESULT_CANCELED);
                finish();
            }


            utils.removeDialog();
            if (formulario != null) {
                // The confirm button uses the form's own label, or "Enviar" when the form gives
                // none.
                btConfirmar.setText(formulario.getOkButtonLabel() != null ? formulario.getOkButtonLabel() : "Enviar");
            } else {
                btConfirmar.setText("Enviar");
            }

            btConfirmar.setAllCaps(false);

            // The default "Enviando..." dialog is created only when the static field is empty, so
            // a dialog that already exists is kept.
            if (dialog == null) {
                dialog = new ProgressDialog(FormDinamicoActivity.this);
                dialog.setTitle(getString(R.string.app_name));
                dialog.setMessage("Enviando...");
                dialog.setCancelable(false);
            }

            if (viewloading != null) {
                // For a light company color, the loader background and the "carregando" label are
                // tinted with it.
                if(!Utils.isColorDark(Utils.parseColor(companyInfo.getColor()))) {
                    Utils.loadingBackgroundColor(this, viewloading, companyInfo.getColor());
                    tvpLableCarregando.setTextColor(Utils.parseColor(companyInfo.getColor()));
                }
            }
            // callFormFinalize sends the form through this interface. It is read from
            // LoadFormActivity on each init.
            formRetornoInterface = LoadFormActivity.currentInstance;
        } catch (Exception e) {
            e.printStackTrace();
            Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString(R.string.ok), "", false);
        }
        LoadFormActivity.currentForm = null;
    }

    /**
     * Recolors the loader on each call, using white text when the company color is dark. The empty
     * click listener makes the loading container take every tap, so views beneath it cannot be
     * pressed while it shows. Exceptions are only printed.
     */
    @Override
    public void showLoading(boolean mostrar) {
        try {
            if (!Utils.isColorDark(Utils.parseColor(companyInfo.getColor())))
            {
                tvpLableCarregando.setTextColor(Utils.parseColor(companyInfo.getColor()));
                Utils.loadingBackgroundColor(this, viewloading, companyInfo.getColor());
            }else{
                tvpLableCarregando.setTextColor(getResources().getColor(R.color.white));
            }
            if (mostrar){
                llLoadingContainer.setVisibility(View.VISIBLE);
                viewloading.setVisibility(View.VISIBLE);
            }else {
                llLoadingContainer.setVisibility(View.GONE);
                viewloading.setVisibility(View.GONE);
            }
            // consome os toques enquanto carrega
            llLoadingContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

        }catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Picks the request code from the target's type: drawing 666, signature 777, QR code 888, the
     * select views 741, maps 999, file upload 220, and 100 for anything else. The target is stored
     * after the launch so onActivityResult can return the result to it.
     */
    @Override
    public void startActvForResult(Intent intent, ActivityResultTarget target) {
        if (target instanceof DesenhoFormViewV2) {
            startActivityForResult(intent, 666);
        } else if (target instanceof AssignatureFormViewV2) {
            startActivityForResult(intent, 777);
        }else if(target instanceof QrCodeFormView){
            startActivityForResult(intent,888);
        }else if (target instanceof SimpleSelectListFormView || target instanceof SimpleSelectExtensiveListFormView || target instanceof SimpleSelectFormView || target instanceof MultiSelectFormView){
            startActivityForResult(intent, 741);
        }else if (target instanceof ViewMapsForm) {
            startActivityForResult(intent, 999);
        } else if (target instanceof SubFormView) {
            if (intent != null && intent.getExtras() != null) {
                mActivityResultTarget = target;
                isSubFormRevision = intent.getBooleanExtra("isSubFormRevision", false);
                FormDinamicoDTO subForm = (FormDinamicoDTO) intent.getSerializableExtra("subFormulario");
                FormDinamicoActivity_.intent(FormDinamicoActivity.this)
                        .serviceId(serviceId)
                        .formulario(subForm)
                        .isSubForm(true)
                        .attendanceId(attendanceId)
                        .companyInfo(companyInfo)
                        .isSubFormRevision(isSubFormRevision)
                        .extra("isFromNewMenuPrincipal", isFromNewMenuPrincipal)
                        .isEdit(isEdit)
                        .startForResult(888);
            }
            return;
        } else if (target instanceof FileUploadFormView) {
            startActivityForResult(intent, REQUEST_FILE);
        } else {
                startActivityForResult(intent, 100);
        }

        mActivityResultTarget = target;
    }

    /**
     * On the first page, Back asks to cancel the form. On later pages it goes back one page.
     * Without a controller, when the form had no pages, the default Back runs.
     */
    @Override
    public void onBackPressed() {
        if (formPageController != null) {
            if (!formPageController.hasPreviousPage())
                cancelar();
            else {
                hideKeyboard();
                antPagina();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Clears the static attachmentsDTO. unregisterReceiver throws when no receiver is registered,
     * and that exception is ignored.
     */
    @Override
    public void onDestroy() {
        try{
            attachmentsDTO = null;
            unregisterReceiver(receiver);
        }catch (Exception e){

        }
        super.onDestroy();
    }

    public BroadcastReceiver receiver;

    /**
     * Codes 100 and 220 reach the target only with RESULT_OK, and an exception there, such as a
     * null target, is only printed. Request 300 asks the maps view for the location unless
     * cancelled. A result under 666, 777, 999 or 888, or a result code of 741, goes to the target.
     * Request 578 cancelled drops the form and closes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if ((requestCode == REQUEST_IMG && resultCode == RESULT_OK) || (requestCode == REQUEST_FILE && resultCode == RESULT_OK)) {
                mActivityResultTarget.actvResult(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (requestCode == 300 && resultCode != RESULT_CANCELED && view != null) {
            this.view.getUserLocation(true);
        } else if(requestCode == 666 || requestCode == 777 || requestCode == 999 || requestCode == 888 || resultCode == 741){
            if(mActivityResultTarget!=null){
                mActivityResultTarget.actvResult(data);
            }
        }

        if(requestCode == 578 && resultCode != RESULT_OK){
            if (resultCode == RESULT_CANCELED) {
                formulario = null;
                finish();
            }
        }

    }



    /**
     * For request 100 the maps view gets the cached static location when there is one. Otherwise
     * it is asked to locate, with true only when the first permission was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            if (view != null) {
                if (location != null) {
                    view.setUserLocation(location);
                } else {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        view.getUserLocation(true);
                    } else {
                        view.getUserLocation(false);
                    }
                }
            }
        }
    }

    /**
     * Each call fetches a Realm from FrameworkApp and replaces the one held in the field.
     */
    public Realm initRealm() {
        realm = FrameworkApp.getRealmInstance(this);
        return realm;
    }

    /**
     * The title comes from the form's short title, or "Formulário" when there is no form. The
     * action text is always visible and calls cancelar; it is set to "Cancelar" only outside
     * review mode. Every header text takes the company font color, defaulting to "#FFF".
     */
    public void setHeader() {

        String titulo = formulario != null ? formulario.getShortTitle() : "Formulário";

        header.titleText.setText(titulo);

        if (!isSubFormRevision) {
            header.actionText.setText( getString( R.string.bt_cancelar));
        }
        header.actionText.setVisibility(View.VISIBLE);
        header.actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelar();
            }
        });

        String corFonte = companyInfo.getColorBaseFont() != null ? companyInfo.getColorBaseFont() : "#FFF";

        header.setBackgroundColor( companyInfo.getColor() );
        header.leftText.setTextColor(Utils.parseColor(corFonte));
        header.backIcon.setTextColor(Utils.parseColor(corFonte));
        header.actionText.setTextColor(Utils.parseColor(corFonte));
        header.titleText.setTextColor(Utils.parseColor(corFonte));
        header.subtitleText.setTextColor(Utils.parseColor(corFonte));
        header.logoView.setVisibility(View.GONE);
        header.backIcon.setText(getResources().getString(R.string.icon_arrow_left));
        header.backIcon.setVisibility(View.VISIBLE);
        header.backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelar();
            }
        });
        header.backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelar();
            }
        });
    }

    /**
     * Unregisters any earlier receiver first, so only one is registered at a time. A
     * "remove_loading" broadcast then hides the loader. callFormFinalize calls this before
     * sending, so whoever finishes the send can hide the loader.
     */
    public void registerBroadCastReceiver(){
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("remove_loading");
            if (receiver != null) {
                unregisterReceiver(receiver);
            }
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context contxt, Intent intent) {
                    showLoading(false);
                }
            };
            registerReceiver(receiver, filter);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Also sets FrameworkApp.userData itself. Returns an empty list when nothing is found or
     * reading fails.
     */
    private ArrayList<DadosUsuarioResponseDTO> getCarregarProfile() {
        ArrayList<DadosUsuarioResponseDTO> profiles = new ArrayList<DadosUsuarioResponseDTO>();
        ProfileUsuarioRealm profileRealm = new ProfileUsuarioRealm();
        try {
            // Profiles are looked up by the user id kept in the encrypted prefs.
            profiles = profileRealm.getProfileById(initRealm(), prefs.getUserId());
            if (profiles.size() > 0) {
                FrameworkApp.userData = profiles.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return profiles;
    }

    /**
     * Returns the instance stored by init. This may belong to an earlier screen, or be null if no
     * form ever came through LoadFormActivity.currentForm.
     */
    public static FormDinamicoActivity getFormAtual(){
        return formDinamicoActivity;
    }

    public CompanyInfo getCompanyInfo(){
        return companyInfo;
    }

    /**
     * Only the text between the first and second "?" is read. Keys and values are URL-decoded as
     * UTF-8, and repeated keys collect every value in order. For example, "x?a=1&a=2&b" gives {a:
     * [1, 2], b: [""]}, and "a=b=c" keeps only "b" as the value.
     */
    public static Map<String, List<String>> getUrlParameters(String url) {
        Map<String, List<String>> params = new HashMap<String, List<String>>();
        try {
            String[] urlParts = url.split("\\?");
            if (urlParts.length > 1) {
                String query = urlParts[1];
                for (String param : query.split("&")) {
                    String[] pair = param.split("=");
                    String key = URLDecoder.decode(pair[0], "UTF-8");
                    String value = "";
                    if (pair.length > 1) {
                        value = URLDecoder.decode(pair[1], "UTF-8");
                    }

                    List<String> values = params.get(key);
                    if (values == null) {
                        values = new ArrayList<String>();
                        params.put(key, values);
                    }
                    values.add(value);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return params;
    }



    /**
     * Hides the soft keyboard for the window that holds the given view.
     */
    public static void hideSoftKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * A screen flagged isSuccess closes as soon as it resumes, and the flag is cleared for the
     * next one. Otherwise the loader is hidden, so a loader left by a child screen does not stay
     * up.
     */
    @Override
    public void onResume() {

        if (isSuccess) {
            finish();
            isSuccess = false;
        }else {
            showLoading(false);
            if (exibirMensagemSalvamento) {
                exibirMensagemSalvamento = false;
            }
        }


        super.onResume();
    }

    /**
     * Rebuilds the step bar from the indicator descriptions. It clears the old steps and sets the
     * paints for the progress line and the step line. It then adds one step view per page,
     * numbered from 1, with step 1 active and the rest inactive. A global layout listener is added
     * each time it runs.
     */
    private void drawPageIndicators() {
        String[] paginas = new String[pageIndicators.size()];
        int index = 0;
        int indice = 1;
        for (PageIndicatorView desc : pageIndicators) {

            paginas[index++] = desc.tvDesc.getText().toString();

        }

        {


            StateProgressView stateProgressView = this.stateProgressBar;
            CompanyInfo companyInfo = this.companyInfo;
            String[] descriptionData = paginas;
            HorizontalScrollView scrollView = this.svPageIndicator;
            stateProgressView.companyInfo = companyInfo;
            stateProgressView.scrollView = scrollView;

            stateProgressView.stepsContainer.removeAllViews();
            int stateNumberBackgroundColor = Utils.parseColor(stateProgressView.companyInfo.getColor());

            Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(10);
            linePaint.setColor(stateNumberBackgroundColor);
            // The progress line is a dashed stroke 10 px wide in the company color, with 10 px
            // dashes and 10 px gaps.
            linePaint.setPathEffect(new DashPathEffect(new float[]{10,10}, 0));
            stateProgressView.progressLinePaint = linePaint;


           int stateLine = Utils.parseColor("#666666");
            int stateLineThickness = (int) stateProgressView.getContext().getResources().getDimension(R.dimen.indicator_line_width);

            Paint mPaint = new Paint(Paint.STRIKE_THRU_TEXT_FLAG);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeMiter(1);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            mPaint.setStrokeWidth(stateLineThickness);
            mPaint.setColor(stateLine);
            mPaint.setStyle(Paint.Style.STROKE);

            // A dash of nearly zero length drawn with a round cap becomes a dot. This makes the
            // grey step line a row of dots spaced 20 px apart.
            PathEffect mEffect = new DashPathEffect(new float[]{0.01f,20}, 0);
            mPaint
                    .setPathEffect(mEffect);


            stateProgressView.stepLinePaint = mPaint;

            int max = descriptionData.length;
            for (int index2 = 0; index2 < max; index2++) {
                final String descriptionString = descriptionData[index2];


                StepIndicatorView_ stepView = new StepIndicatorView_(stateProgressView.context, companyInfo.getColor());
                stepView.onFinishInflate();
                stepView.tvDescription.setText(descriptionString);
                stepView.tvNumber.setText("" + indice);
                stepView.tvIcon.setTextColor(Utils.parseColor(companyInfo.getColor()));
                stepView.tvDescription.setTextColor(Utils.parseColor(companyInfo.getColor()));
                if (indice == 1) {
                    stepView.setActive();
                } else {
                    stepView.setInactive();
                }
                stateProgressView.stepsContainer.addView(stepView);
                indice++;

            }


            stateProgressView.liveLine.setBackgroundColor(Utils.parseColor(companyInfo.getColor()));
            stateProgressView.getViewTreeObserver().addOnGlobalLayoutListener(new ExamFavoriteHandler(stateProgressView));

        }
        
    }

    /**
     * Returns false when any field on any page has a non-empty validation result and is also
     * required and visible. Without a controller, or with no pages, it returns true. Only the
     * offline save uses it, to choose the stored status.
     */
    private boolean validateBeforeSave() {

        boolean valido = true;
        if (formPageController != null && formPageController.mSubForms.size() > 0) {
            for (SubFormDTO subForm : formulario.getChildren()) {
                for (SubFormDTO field : subForm.getChildren()) {
                    if (!field.getRuleConfig().validate(field, subForm, getApplicationContext(), false).isEmpty() && field.getRuleConfig().checkRequired(field, subForm) && field.getRuleConfig().checkVisible(field, subForm)) {
                        valido = false;
                    }
                }
            }
        }
        return valido;
    }

    /**
     * Runs only when isComboLoading is false and the form has fields. The button is made
     * unclickable first; it becomes clickable again after failed validation, on the pre-29
     * atendimento path and on the pesquisa path. Only the page on screen is validated here. The
     * offline save and the online send exclude each other.
     */
    @Click(R.id.btConfirmar)
    public void confirmar() {
        if (!isComboLoading) {
            btConfirmar.setClickable(false);
            if (allFields != null && allFields.size() > 0) {
                queryStringResultado = new JSONObject();
                if (formPageController.getCurrentPage().validateFields()) {
                    // Saves offline when the company allows offline mode and either there is no
                    // connection or this is an offline-form edit.
                    if ((companyInfo.getEnableOffline() && !utils.hasInternetConnection())
                            || (companyInfo.getEnableOffline() && offlineFormEdition)) {
                        showLoading(false);
                        salvarFormOfflineResult(false, 668);
                    } else {
                        if (!companyInfo.getEnableOffline()) {
                        }

                        for (SubFormDTO field : allFields) {
                            // Fields are skipped when they have no value or when their first value
                            // is null or empty.
                            if (field.getValue() != null && field.getValue().length > 0 && field.getValue()[0] != null && !field.getValue()[0].isEmpty()) {
                                try {
                                    // The "Selecione..." placeholder always writes "". Because opt
                                    // then returns "" instead of null, a later field with the same
                                    // identifier cannot replace it. Between real values, the first
                                    // field with that identifier wins.
                                    if (field.getValue()[0].equals("Selecione...")) {
                                        queryStringResultado.put(field.getIdentifier(), "");
                                    } else if (queryStringResultado.opt(field.getIdentifier()) == null) {
                                        if (field.getType().equals("File") || field.getType().equals("Image") || field.getType().equals("Audio") || field.getType().equals("Signature") || field.getType().equals("Sketch")) { //trata diferente
                                            // A file field with at most one repetition is sent as
                                            // one base64 string. Its values are joined with commas
                                            // first, so a single value passes through unchanged.
                                            if (field.getMaxRepetition() <= 1 && field.getMinRepetition() <= 1) {//Tratamento para campos de arquivo sem repetição
                                                String filePath = "";
                                                for (String value : field.getValue()) {
                                                    filePath += (filePath.endsWith(",") || filePath.isEmpty()) ? value : "," + value;
                                                }

                                                if (field.getType().equals("Audio")) {
                                                    AudioRequestDTO audioRequestDTO = new AudioRequestDTO(Uri.parse(filePath), true);
                                                    queryStringResultado.put(field.getIdentifier(), audioRequestDTO.getBase64());
                                                } else {
                                                    FileRequestDTO fileRequestDTO = new FileRequestDTO(Uri.parse(filePath));
                                                    queryStringResultado.put(field.getIdentifier(),  fileRequestDTO.encodeImageToBase64(this,isPesquisa));
                                                }

                                            } else {
                                                // Repeatable file fields become a JSON array with
                                                // one base64 entry per value, in value order.
                                                JSONArray imgs = new JSONArray();
                                                if (field.getType().equals("Audio")) {
                                                    for (String value : field.getValue()) {
                                                        AudioRequestDTO audioRequestDTO = new AudioRequestDTO(Uri.parse(value), true);
                                                        imgs.put(audioRequestDTO.getBase64());
                                                    }
                                                    queryStringResultado.put(field.getIdentifier(), imgs);
                                                } else {
                                                    for (String value : field.getValue()) {
                                                        FileRequestDTO fileRequestDTO = new FileRequestDTO(Uri.parse(value));
                                                        imgs.put(fileRequestDTO.encodeImageToBase64(this,isPesquisa));
                                                    }
                                                    queryStringResultado.put(field.getIdentifier(), imgs);
                                                }
                                            }
                                        } else {//Tratamento para os campos que não são arquivos
                                            // Values are joined with commas, and a value following
                                            // one that already ends in "," is added without
                                            // another. For example, ["1", "2", "3"] gives "1,2,3"
                                            // and ["1,", "2"] gives "1,2".
                                            String valor = "";
                                            for (String string : field.getValue()) {
                                                valor += (valor.endsWith(",") || valor.isEmpty()) ? string : "," + string;
                                            }
                                            queryStringResultado.put(field.getIdentifier(), valor);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                        //Remove os campos com visibilidade "Never"
                        try {
                            // Removes fields marked "Never" from the form after their values were
                            // collected, so queryStringResultado still holds them. Fields with no
                            // ruleConfig are removed too. An exception stops the loop and leaves
                            // the remaining pages unchanged.
                            for (SubFormDTO subForm : formulario.getChildren()) {
                                ArrayList<SubFormDTO> childrenTemp = new ArrayList<>();
                                for (SubFormDTO field : subForm.getChildren()) {
                                    if (field.getRuleConfig() != null && !field.getRuleConfig().getVisibleBehavior().equalsIgnoreCase("Never")) {
                                        childrenTemp.add(field);
                                    }
                                }
                                subForm.setChildren(childrenTemp);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        try {
                            if(formulario.getLocation() != null){
                                if(formulario.getLocation().getLat() != null && formulario.getLocation().getLon() != null ){
                                    // Written as "[lat,lon]", for example lat "-23.5" and lon
                                    // "-46.6" give "[-23.5,-46.6]". It is written only when both
                                    // parts are set.
                                    String locationAuto = "[" + formulario.getLocation().getLat() + "," + formulario.getLocation().getLon() + "]";
                                    queryStringResultado.put("locationAuto", locationAuto);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    btConfirmar.setClickable(true);
                    showLoading(false);
                    return;
                }
                // This is the exact inverse of the offline condition above, so the form is either
                // saved offline or sent, never both.
                if (!companyInfo.getEnableOffline() || (utils.hasInternetConnection() && !offlineFormEdition))
                    callFormFinalize();
            }
        }
    }

    /**
     * Registers the "remove_loading" receiver first, so the loader can be hidden once the send
     * ends. The rest depends on the mode: atendimento sends through formRetornoInterface, pesquisa
     * returns RESULT_OK, a subform returns the form to its parent, and anything else also sends.
     * Any exception hides the loader.
     */
    private void callFormFinalize() {

        try {
            registerBroadCastReceiver();

            if (isAtendimento && !isPesquisa) {
                hasPermission = true;
                // Below API 29, storage read and write permissions are checked and the form is
                // sent only when they are granted. From API 29 on, hasPermission stays true.
                if(Build.VERSION.SDK_INT < 29) {
                    permissoes = new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    hasPermission = Utils.checkPermissions(this, permissoes);
                    btConfirmar.setClickable(true);
                }
                if (hasPermission) {
                    // In this branch a missing module is sent as "". The screen stays open after
                    // setResult; the result is delivered when it later finishes.
                    showLoading(true);
                    //dispara a requisicao via api
                    formRetornoInterface.enviarForm(formulario, serviceId, this, isEdit, formulario.getModulo() != null ? formulario.getModulo(): "");
                    setResult(RESULT_OK);
                    LoadFormActivity.currentForm = null;
                } else {
                    showLoading(false);
                }
            } else if (isPesquisa) {

                // A pesquisa returns RESULT_OK with an empty intent and closes without sending
                // anything.
                Intent retorno = new Intent();
                setResult(RESULT_OK, retorno);
                btConfirmar.setClickable(true);
                showLoading(false);
                finish();
            } else if (isSubForm) {
                closeSubForm();
            } else {
                if (!isCadastro) {
                    // Here getModulo is passed as it is, so it can be null.
                    formRetornoInterface.enviarForm(formulario, serviceId, this, isEdit, formulario.getModulo());
                } else {
                    formRetornoInterface.enviarForm(formulario, serviceId, this, isEdit, formulario.getModulo());
                }
            }
        } catch (Exception e) {
            e.getMessage();
            showLoading(false);
        }
    }


    /**
     * The maps view registers itself here, so location and permission results can reach it.
     */
    public void bindViewInterface(ViewMapsForm view) {
        this.view = view;
    }

    public void bindFormToEdit() {
    }


}
