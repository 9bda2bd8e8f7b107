/*
 * Shows a loading overlay while it does one of three jobs: fetch one dynamic form and open the
 * form-filling screen, upload a filled form, or send stored offline answers and then refresh the
 * offline catalogue. prepareForm picks the job from the extras. Every network call goes through
 * the injected LoginService with this activity as its handler, and replies come back to
 * onConnectionSuccess or onConnectionError. Most replies are routed only by the requestType field,
 * so each step must set it before its request starts. Offline sync runs as a chain: pending
 * answers one at a time, then screens, then forms, then combos, each written to local storage.
 */
package br.com.bradafen.gui;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.FormDinamicoActivity;
import br.com.bradafen.forms.FormDinamicoActivity_;
import br.com.bradafen.forms.services.FormDinamicoEmbarcadoAnswersRealm;
import br.com.bradafen.forms.services.FormDinamicoEmbarcadoRealm;
import br.com.bradafen.forms.services.FormRetornoInterface;
import br.com.bradafen.forms.ws.AssinaturaRequestDTO;
import br.com.bradafen.forms.ws.AudioRequestDTO;
import br.com.bradafen.forms.ws.DesenhoRequestDTO;
import br.com.bradafen.forms.ws.FileRequestDTO;
import br.com.bradafen.forms.ws.FormDinamicoDTO;
import br.com.bradafen.forms.ws.FormDinamicoNewResponseDTO;
import br.com.bradafen.forms.ws.FormDinamicoRequestDTO;
import br.com.bradafen.forms.ws.PhotoRequestDTO;
import br.com.bradafen.forms.ws.SubFormDTO;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.model.GenericResponseDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.FormMessageReturn;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.realmobjects.ComboRealm;
import br.com.bradafen.model.realmobjects.PathRealm;
import br.com.bradafen.model.ws.AttachmentsDTO;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;
import br.com.bradafen.model.ws.DadosUsuarioResponseDTO;
import br.com.bradafen.model.ws.ListaResponseDTO;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import app.async.tasks.ThreeStringTask;
import app.async.tasks.SixStringTask;
import app.async.tasks.LoginService;
import app.async.tasks.SixStringFormTask;
import app.async.tasks.FormSubmitTask;
import app.async.tasks.FiveStringSubmitTask;
import app.async.tasks.MapStringTask;
import app.async.tasks.MapStringFieldTask;
import app.async.tasks.TwoStringTask;
import app.async.tasks.PhotoUploadTask;
import app.ui3.LoaderView;
import io.realm.Realm;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

/**
 * Implements ConnectionHandler to receive the service replies, and FormRetornoInterface, whose
 * enviarForm receives a filled form together with the calling activity. Progress is kept in fields
 * because each step's reply arrives as a separate callback.
 */
@EActivity(R.layout.actv_load_form)
public class LoadFormActivity extends BradaFenBaseActivity implements ConnectionHandler, FormRetornoInterface {
    /**
     * prepareForm sets currentInstance only when this view is bound; showLoading recolours it and
     * toggles its visibility on every call.
     */
    @ViewById
    public LoaderView loadingView;

    @ViewById
    public LinearLayout overlay;

    @ViewById
    public LinearLayout messageLayout;

    @ViewById
    public TextViewPlus titleText;

    @ViewById
    public TextViewPlus messageText;

    /**
     * One service serves every request. Its handler is pointed back at this activity before
     * requests; its request code is set to 111 for form fetches and 222 for uploads.
     */
    @Bean
    public LoginService formService;

    @Extra
    public String formCode;

    /**
     * prepareForm clears a value of exactly "?" to null. The form screen uses this value only when
     * queryStringOverride is null or empty; it is also passed to the scheduling fetch.
     */
    @Extra
    public String defaultQueryString;

    @Extra
    public String queryStringOverride;

    /**
     * loadForm uses this key to find a saved offline answer, and it is forwarded to the form
     * screen.
     */
    @Extra
    public String hashFormParameters;

    /**
     * Only "SYNC_SINGLE_FORM_ANSWER" and "SYNC_ALL_FORM_ANSWER" start the pending-answer sync, and
     * both take the same path. loadForm also passes this value to the saved-answer lookup.
     */
    @Extra
    public String syncAction;

    @Extra
    public boolean offlineEdition;

    @Extra("isFromNewMenuPrincipal")
    public boolean fromNewMenu;

    /**
     * Besides disabling the back key, a true value stops FormUploadTask.onPostExecute from setting
     * requestType to 3. The reply is then routed by the value set earlier, such as 487 during
     * sync.
     */
    @Extra
    public boolean blockBack;

    /**
     * Supplies the colour, id, name and offline flag used for theming, request parameters and
     * storage keys; prepareForm substitutes an empty CompanyInfo when it is null.
     */
    @Extra
    public CompanyInfo companyInfo;

    /**
     * Set on every photo and sent with the attachment lookup and the edit submit; when it is null
     * the request id becomes an empty string.
     */
    @Extra
    public String attendanceId;

    @Extra
    public String serviceId;

    @Extra
    public String actionPath;

    @Extra
    public boolean isScheduling;

    /**
     * Passed to the form screen and to every file encoding call.
     */
    @Extra
    public boolean isSearch;

    /**
     * Read at launch for the form screen and for the attachment fetch after a form reply;
     * enviarForm overwrites it with its edicao argument.
     */
    @Extra
    public boolean isEdit;

    @Extra
    public String checkinCode;

    /**
     * Shown under the loader when non-empty; the sync steps overwrite it with their own progress
     * text before calling showLoading.
     */
    @Extra
    public String loadingMessage;

    /**
     * prepareForm checks this first, so it wins over formCode and syncAction and goes straight to
     * the screen-download chain.
     */
    @Extra
    public boolean fetchFromServer;

    @Bean
    public EndPointPrefsCripto_ endPointPrefs;

    /**
     * Built by enviarForm, filled with photos and serialized by FormUploadTask, and read again
     * after a successful submit so local photo files can be deleted.
     */
    public FormDinamicoRequestDTO requestDto;

    public Realm realm;

    /**
     * Queue of stored answers still to send. Index 0 is the answer in flight; it is removed after
     * a success reply or after its second failure.
     */
    public List<FormDinamicoEmbarcadoAnswersRealm> pendingAnswers;

    /**
     * Hash map sent with the sync requests. syncFormsList fills it with the stored form hashes and
     * syncCombos with the stored combo hashes, each replacing what was there.
     */
    public HashMap<String,String> comboHashes;

    /**
     * Set by FormUploadTask from the photos handed to it, and compared with photoUploadIndex to
     * pick between requestType 2 and 3.
     */
    public int photoCount;

    /**
     * Index into photoRequests for uploadNextPhoto; each enviarForm resets it to 0.
     */
    public int photoUploadIndex;

    /**
     * enviarForm and collectSubFormMedia collect media into these lists, which each enviarForm
     * recreates empty. The loop attaches the non-photo lists to requestDto only when non-empty;
     * photos travel through FormUploadTask.
     */
    public ArrayList<PhotoRequestDTO> photoRequests;

    public ArrayList<FileRequestDTO> fileRequests;

    public ArrayList<AudioRequestDTO> audioRequests;

    public ArrayList<AssinaturaRequestDTO> signatureRequests;

    public ArrayList<DesenhoRequestDTO> drawingRequests;

    /**
     * Static, so it is shared by all instances. It is true while the head pending answer is on its
     * second attempt, and a successful 487 reply clears it.
     */
    public static boolean retryingSync;

    /**
     * Static reference to the latest instance whose views were bound, set in prepareForm.
     */
    public static LoadFormActivity currentInstance;

    /**
     * Static form definition passed between loadForm, the form-fetch reply and openFormActivity.
     * The online path does not clear it, and sendPendingAnswer sets it to null after handing an
     * answer to enviarForm.
     */
    public static FormDinamicoDTO currentForm;

    /**
     * Set when loadForm restores a saved answer and forwarded to the form screen as its
     * offline-edit notice flag.
     */
    public boolean showOfflineEditInfo;

    /**
     * Calling form screen, captured in enviarForm. The error and no-connection callbacks use it to
     * clear fields, flag the save message or hide its loader, and skip it when null.
     */
    public FormDinamicoActivity formActivity;

    /**
     * Key of the stored answer being sent. deletePendingAnswer removes a stored answer only when
     * this is non-empty, so a direct submit that keeps the default empty string deletes nothing.
     */
    public String pendingHashParameters = "";

    /**
     * Below API 30 (R) this holds an absolute path; from R on it holds a bare file name in
     * app-private storage. deleteTempFile resolves both forms the same way.
     */
    public String zipPath;

    /**
     * The form's own closing text. It is kept only when non-empty and shown after a successful
     * submit if the server returns no message.
     */
    public String finalMessage;

    /**
     * Counts down as queued answers finish, whether by success or by a second failure.
     */
    public int pendingAnswerCount = 0;

    /**
     * Fixed on the first sync pass and combined with pendingAnswerCount to build the "n of total"
     * progress text.
     */
    public int totalAnswerCount = 0;

    /**
     * Base64 form of the company name, computed once in prepareForm and sent with most requests.
     */
    public String encodedCompanyName;

    /**
     * Checked only below API 29 (Q), both before zipping and before submitting.
     */
    public String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Routes the replies: 294 attachments, 3 submit, 2 and 5 photo uploads, 584 screens, 3574
     * forms, 511 combos, 487 pending answer. It must be assigned before the request it routes,
     * because those replies are told apart only by this field.
     */
    public int requestType;

    /**
     * comboHashes starts as an empty map, so it is non-null before the sync steps reassign it.
     */
    public LoadFormActivity() {
        comboHashes = new HashMap<String, String>();
    }

    /**
     * Shows the loader right away. With offline enabled, prepareForm runs one second later on the
     * current thread's looper; otherwise it runs at once.
     */
    @AfterViews
    public final void init() {
        showLoading(true);

        if (companyInfo.getEnableOffline()) {
            new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    prepareForm();
                }
            }, 1000);
        } else {
            prepareForm();
        }
    }

    /**
     * Picks one path from the extras in priority order: fetchFromServer, then a non-empty
     * formCode, then a sync action. If none applies, it shows an error, returns RESULT_CANCELED
     * and finishes.
     */
    public final void prepareForm() {
        if (companyInfo == null) {
            companyInfo = new CompanyInfo();
        }

        formService.setHandler(this);

        // A light company colour tints the title and the loader background; a dark one gets white
        // title text. showLoading applies the same rule again on every call.
        if (loadingView != null && companyInfo != null && companyInfo.getColor() != null) {
            if (!Utils.isColorDark(Utils.parseColor((companyInfo.getColor())))) {
                titleText.setTextColor(Utils.parseColor(companyInfo.getColor()));

                Utils.loadingBackgroundColor(this, loadingView, companyInfo.getColor());
            } else {
                titleText.setTextColor(getResources().getColor(R.color.white));
            }
        }

        if (defaultQueryString != null && defaultQueryString.equals("?")) {
            defaultQueryString = null;
        }

        encodedCompanyName = Utils.encodeBase64(companyInfo.getName());

        if (loadingView != null) {
            currentInstance = this;
        }

        if (fetchFromServer) {
            showLoading(true);

            downloadScreens();
        } else if (formCode != null && !formCode.isEmpty()) {
            // The realm field is opened only on this path; loadForm still obtains its own
            // instance.
            realm = FrameworkApp.getRealmInstance(this);

            showLoading(true);

            // The code is lowercased before both the stored lookup and the server fetch, so "ABC"
            // is looked up as "abc".
            loadForm(formCode.toLowerCase());
        } else if (syncAction != null && (syncAction.equals("SYNC_SINGLE_FORM_ANSWER") || syncAction.equals("SYNC_ALL_FORM_ANSWER"))) {
            showLoading(false);

            if (syncAction != null && (syncAction.equals("SYNC_SINGLE_FORM_ANSWER") || syncAction.equals("SYNC_ALL_FORM_ANSWER"))) {
                FormDinamicoEmbarcadoAnswersRealm realm = new FormDinamicoEmbarcadoAnswersRealm();

                // Loads the stored answers for this user and company. Their order sets the send
                // order, because sendNextPendingAnswer always takes index 0.
                pendingAnswers = realm.getFormularioLista(FrameworkApp.getRealmInstance(this), FrameworkApp.userData.getUserId(), companyInfo.getId(), true);

                pendingAnswerCount = pendingAnswers.size();

                // Set only while still zero, so a later prepareForm on the same instance keeps the
                // original total for the progress text.
                if (totalAnswerCount == 0) {
                    totalAnswerCount = pendingAnswers.size();
                }

                // With nothing to send, the chain starts at the screen download; otherwise the
                // first queued answer starts the send loop.
                if (totalAnswerCount == 0) {
                    downloadScreens();
                } else {
                    sendNextPendingAnswer();
                }
            }
        } else {
            // Neither a form code nor a sync action was given, so the screen reports the error and
            // closes cancelled.
            Toast.makeText(LoadFormActivity.this, getString(R.string.msg_erro_form_pesquisa), Toast.LENGTH_LONG).show();

            setResult(RESULT_CANCELED, null);

            finish();
        }
    }

    /**
     * With offline enabled, a saved answer matching hashFormParameters wins and turns on the
     * offline-edit notice; otherwise the stored form definition is used, and currentForm is null
     * when none is stored. Without a form, it is fetched online with
     * request code 111.
     */
    public final void loadForm(String formCode) {
        if (formCode != null) {
            Realm realmInstance = FrameworkApp.getRealmInstance(this);

            try {
                if (companyInfo.getEnableOffline()) {
                FormDinamicoEmbarcadoAnswersRealm objAnswerRealm = new FormDinamicoEmbarcadoAnswersRealm();

                // The saved answer is matched for the current user and company as well as the hash
                // and syncAction.
                objAnswerRealm = objAnswerRealm.getFormByFormId(realmInstance, hashFormParameters, FrameworkApp.userData.getUserId(), companyInfo.getId(), syncAction);

                    if (objAnswerRealm != null && objAnswerRealm.getDTO() != null) {
                        currentForm = objAnswerRealm.getDTO().getResult();

                        showOfflineEditInfo = true;

                    } else {
                        // Falls back to the stored definition, keyed by the lowercased form code,
                        // the user id from prefs and the company id.
                        FormDinamicoNewResponseDTO objFormulario = FormDinamicoEmbarcadoRealm.getFormulario(realmInstance, formCode, prefs.getUserId(), companyInfo.getId());

                        currentForm = objFormulario != null ? objFormulario.getResult() : null;
                    }
                }

                // The form screen opens straight away only for offline companies; others always
                // fetch again, even if currentForm still holds an earlier form.
                if (currentForm != null && companyInfo.getEnableOffline()) {
                    openFormActivity();
                    showLoading(false);
                } else {
                    formService.setHandler(this);
                    formService.setRequestCode(111);

                    // Scheduling forms are fetched through a background task that also carries
                    // defaultQueryString; other forms call the service directly with an empty
                    // query.
                    if (isScheduling) {
                        BackgroundExecutor.execute(new SixStringTask(formService, formCode, companyInfo.getId(), encodedCompanyName, endPointPrefs.getAccess_token(), defaultQueryString));
                    } else {
                        formService.fetchDynamicForm(formCode, companyInfo.getId(), "", encodedCompanyName, endPointPrefs.getAccess_token());
                    }
                }
            } catch (Exception e) {
                // Any failure is only logged, which leaves the loader showing.
                e.printStackTrace();
            }
        }
    }

    public final void openFormActivity()  {
        // Forwards this screen's context to the form screen and waits on request code 564.
        // onActivityResult then passes that result straight back to this screen's caller.
        FormDinamicoActivity_.IntentBuilder_ intent = FormDinamicoActivity_.intent(this)
                .serviceId(serviceId)
                .isAtendimento(true)
                .isPesquisa(isSearch)
                .attendanceId(attendanceId)
                .companyInfo(companyInfo)
                .actionPath(actionPath)
                .isAgendamento(isScheduling)
                .offlineFormEdition(offlineEdition)
                .hashFormParameters(hashFormParameters)
                .showInfEditOfflineForm(showOfflineEditInfo)
                .extra("isFromNewMenuPrincipal", fromNewMenu)
                .isEdit(this.isEdit);

        // The override replaces the default query string only when it is non-empty; "" or null
        // falls back to defaultQueryString.
        if (queryStringOverride != null && !queryStringOverride.isEmpty()) {
            intent.queryString(queryStringOverride);
        } else {
            intent.queryString(defaultQueryString);
        }

            intent.startForResult(564);
        }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result from any child screen cancels this screen too. For 564 both blocks
        // run and set the same cancelled result.
        if (resultCode == Activity.RESULT_CANCELED) {
            setResult(Activity.RESULT_CANCELED, data);

            finish();
        }

        if (requestCode == 564) {
            setResult(resultCode, data);

            finish();
        }
    }

    @Override
    public final void enviarForm(FormDinamicoDTO form, String serviceId, Activity act, boolean edicao, final String moduleCode) {
        // Turns a filled form into an upload. A Gson round trip makes an independent copy, and
        // each field of each section is rewritten: media become file names gathered into request
        // lists, and placeholders and hidden values are cleared. Request metadata is then filled
        // in, and FormUploadTask serializes, zips and submits it.
        requestDto = new FormDinamicoRequestDTO();

        FormDinamicoDTO formDto;

        ArrayList<SubFormDTO> subForms = new ArrayList<SubFormDTO>();

        audioRequests = new ArrayList<AudioRequestDTO>();

        signatureRequests = new ArrayList<AssinaturaRequestDTO>();

        drawingRequests = new ArrayList<DesenhoRequestDTO>();

        photoRequests = new ArrayList<PhotoRequestDTO>();

        fileRequests = new ArrayList<FileRequestDTO>();

        // All edits below touch only this copy; the caller's form keeps its options, media lists
        // and values.
        formDto = new Gson().fromJson(new Gson().toJson(form), FormDinamicoDTO.class);

        for (SubFormDTO f : formDto.getChildren()) {
            ArrayList<SubFormDTO> children = f.getChildren();

            // One try covers a whole section. An exception in any field leaves that section's
            // later fields unprocessed and skips attaching the media lists for that pass.
            try {
                for (SubFormDTO child : children) {
                    // Option lists are dropped from every field before sending.
                    if (child.getOptions() != null) {
                        child.setOptions(null);
                    }

                    if (child.getType().equals("Image")) {
                        if (child.getListaImages() != null && child.getListaImages().size() > 0) {
                            // The value array matches the media list in size; a slot stays null
                            // for a null entry or a skipped "repeat_buttom" entry.
                            String[] values = new String[child.getListaImages().size()];

                            for (int i = 0; i < child.getListaImages().size(); i++) {
                                if (child.getListaImages().get(i) != null) {
                                    PhotoRequestDTO photo = new PhotoRequestDTO(Uri.parse(child.getListaImages().get(i)));

                                    // Entries whose name ends in "repeat_buttom" are left out of
                                    // both the upload list and the value array.
                                    if (!photo.getName().endsWith("repeat_buttom")) {
                                        if (isEdit) {
                                            // In edit mode the name is cut from the existing
                                            // value, from "img_" through ".jpg", with case ignored
                                            // for the search but kept in the result. For
                                            // "path/IMG_7.JPG": start 5, end 10 + 4 = 14, giving
                                            // "IMG_7.JPG". If either marker is missing, substring
                                            // throws and the section's try catches it.
                                            values[i] = child.getValue()[i].substring(
                                                    child.getValue()[i].toLowerCase().indexOf("img_"),
                                                    child.getValue()[i].toLowerCase().indexOf(".jpg") + 4
                                            );

                                            photo.setName(values[i]);
                                        } else {
                                            values[i] = photo.getName();
                                        }

                                        photoRequests.add(photo);
                                    }
                                }
                            }
                            // From here on the field's value holds file names instead of local
                            // URIs.
                            child.setValue(values);
                        }
                    } else if (child.getType().equals("SimpleSelect")) {
                        if (child.getValue() != null && child.getValue().length > 0) {
                            // The select's placeholder is sent as an empty value and an empty
                            // label.
                            if (child.getValue()[0] != null && child.getValue()[0].equals("Selecione...")) {
                                child.setValue(new String[] {""});
                                child.setLabel(new String[]{""});
                            }
                        }
                    } else if (child.getType().equals("Audio")) {
                        if (child.getListaAudios() != null && child.getListaAudios().size() > 0) {
                            String[] values = new String[child.getListaAudios().size()];

                            for (int i = 0; i < child.getListaAudios().size(); i++) {
                                if (child.getListaAudios().get(i) != null) {
                                    AudioRequestDTO audio = new AudioRequestDTO(Uri.parse(child.getListaAudios().get(i)), true);

                                    if (!audio.getName().endsWith("repeat_buttom")) {
                                        values[i] = audio.getName();

                                        audioRequests.add(audio);
                                    }
                                }
                            }
                            child.setValue(values);
                        }
                    } else if (child.getType().equals("Signature")) {
                        if (child.getListaAssinaturas() != null && child.getListaAssinaturas().size() > 0) {
                            String[] values = new String[child.getListaAssinaturas().size()];

                            for (int i = 0; i < child.getListaAssinaturas().size(); i++) {
                                if (child.getListaAssinaturas().get(i) != null) {
                                    // Every signature in the list is built with the field's first
                                    // value, not the value at its own index.
                                    AssinaturaRequestDTO assinatura = new AssinaturaRequestDTO(child.getListaAssinaturas().get(i), child.getValue()[0], true);

                                    if (!assinatura.getName().endsWith("repeat_buttom")) {
                                        if (isEdit) {
                                            // Same extraction as for images, between "signature_"
                                            // and ".png". For "x/Signature_9.png": start 2, end 13
                                            // + 4 = 17, giving "Signature_9.png".
                                            values[i] = child.getValue()[i].substring(
                                                    child.getValue()[i].toLowerCase().indexOf("signature_"),
                                                    child.getValue()[i].toLowerCase().indexOf(".png") + 4
                                            );
                                            assinatura.setName(values[i]);
                                        } else {
                                            values[i] = assinatura.getName();
                                        }
                                        signatureRequests.add(assinatura);
                                    }
                                }
                            }
                            child.setValue(values);
                        }
                    } else if (child.getType().equals("Sketch")) {
                        if (child.getListaDesenhos() != null && child.getListaDesenhos().size() > 0) {
                            String[] values = new String[child.getListaDesenhos().size()];

                            for (int i = 0; i < child.getListaDesenhos().size(); i++) {
                                if (child.getListaDesenhos().get(i) != null) {
                                    DesenhoRequestDTO desenho = new DesenhoRequestDTO((String) child.getListaDesenhos().get(i), true);

                                    if (!desenho.getName().endsWith("repeat_buttom")) {
                                        if (isEdit) {
                                            // Same extraction, from "draw_" through ".png".
                                            values[i] = child.getValue()[i].substring(
                                                    child.getValue()[i].toLowerCase().indexOf("draw_"),
                                                    child.getValue()[i].toLowerCase().indexOf(".png") + 4
                                            );
                                            desenho.setName(values[i]);
                                        } else {
                                            values[i] = desenho.getName();
                                        }
                                        drawingRequests.add(desenho);
                                    }
                                }
                            }
                            child.setValue(values);
                        }
                        //Limpa o horário (DateTime Time) quando a Unidade selecionada difere da informada na regra de visibilidade
                    } else if (child.getType().equals("DateTime") && child.getDateTimeType().equals("Time")) {
                        // Only the first sibling that is a SimpleSelect named "Unidade" is
                        // consulted. The time is cleared when the first visibility rule's
                        // right-hand value differs, ignoring case, from that select's first value;
                        // missing rule data throws, is logged, and the value stays.
                        for (SubFormDTO c : children) {
                            if (c.getType().equals("SimpleSelect") && c.getIdentifier().equalsIgnoreCase("Unidade")) {
                                try {
                                    if (!child.getRuleConfig().getVisibleRuleSet()[0].getComponentOrderRight().equalsIgnoreCase(c.getValue()[0])) {
                                        child.setValue(null);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                        }
                        //Limpa a data de menstruação (DateTime Date) quando o Sexo selecionado é Masculino
                    } else if (child.getType().equals("DateTime") && child.getDateTimeType().equals("Date") && child.getIdentifier().equalsIgnoreCase("Menstruacao")) {
                        // A missing or null "Sexo" value keeps the date; only the first matching
                        // select is checked.
                        for (SubFormDTO c : children) {
                            if (c.getType().equals("SimpleSelect") && c.getIdentifier().equalsIgnoreCase("Sexo")) {
                                try {
                                    if (c.getValue() != null && c.getValue()[0] != null && c.getValue()[0].equalsIgnoreCase("Masculino")) {
                                        child.setValue(null);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                        }
                    } else if (child.getType().equals("SubForm")) {
                        if (child.getSubformValues() != null && child.getSubformValues().size() > 0) {
                            // Media inside repeated subform rows go into the same request lists as
                            // top-level media.
                            collectSubFormMedia(child, photoRequests, audioRequests, signatureRequests, drawingRequests, fileRequests);
                        }

                        try {
                            // After media are collected, the subform's own field definitions also
                            // lose their option lists; a failure here is logged and does not stop
                            // the section.
                            for (SubFormDTO subChild : child.getChildren()) {
                                if (subChild != null && subChild.getOptions() != null) {
                                    subChild.setOptions(null);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (child.getType().equals("File")) {
                        if (child.getListaFiles() != null && child.getListaFiles().size() > 0) {
                            String[] values = new String[child.getListaFiles().size()];

                            for (int i = 0; i < child.getListaFiles().size(); i++) {
                                if (child.getListaFiles().get(i) != null) {
                                    FileRequestDTO file = new FileRequestDTO(Uri.parse(child.getListaFiles().get(i)));

                                    // Encoding runs before the checks below, with isSearch passed
                                    // through.
                                    file.encodeImageToBase64(this, isSearch);

                                    if (file.getLink() != null && file.getLink().startsWith("content://")) {
                                        file.setLink("");
                                    }

                                    if (file.getName() != null && !file.getName().endsWith("repeat_buttom")) {
                                        values[i] = file.getName();

                                        fileRequests.add(file);
                                    } else {
                                        if (file.getLink() != null && !file.getLink().startsWith("content://")) {
                                            values[i] = file.getLink();
                                        }
                                    }
                                }
                            }
                            child.setValue(values);
                        }
                    }

                    //Junta o valor principal aos valores dos filhos nos campos de texto, data, local e QR code
                    if ((child.getType().equals("FreeText") || child.getType().equals("DateTime") || child.getType().equals("Location") || child.getType().equals("QrCode")) && child.getChildrenValues() != null && child.getChildrenValues().size() > 0) {
                        // Each main value is inserted at index 0 in turn, so the main values end
                        // up reversed in front of the child values. Main [a, b] with children [c]
                        // gives [a, c], then [b, a, c]. The childrenValues list itself is
                        // modified.
                        for (String value : child.getValue()) {
                            child.getChildrenValues().add(0, value);
                        }
                        child.setValue(child.getChildrenValues().toArray(new String[child.getChildrenValues().size()]));
                    }
                    //Respostas de lista de itens são enviadas vazias
                    if (child.getInitialAnswer() != null && child.getInitialAnswer().contains("ItemsList")) {
                        child.setValue(new String[]{});
                    }
                }

                // The same list objects accumulate across sections, so later sections re-attach
                // the same lists with more entries.
                if (audioRequests != null && audioRequests.size() > 0) {
                    requestDto.setAudios(audioRequests);
                }

                if (signatureRequests != null && signatureRequests.size() > 0) {
                    requestDto.setSignatures(signatureRequests);
                }

                if (drawingRequests != null && drawingRequests.size() > 0) {
                    requestDto.setDrawings(drawingRequests);
                }

                if (fileRequests != null && fileRequests.size() > 0) {
                    requestDto.setFiles(fileRequests);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // link para poder notificar a mensagem na Tela de Formulários Dinâmicos
        if (act instanceof FormDinamicoActivity) {
            // onConnectionError and onNoConnection reach back to this screen only when the caller
            // is a FormDinamicoActivity.
            formActivity = ((FormDinamicoActivity) act);
        }

        FrameworkApp.pendingAction = null;

        showLoading(true);

        // The photo upload sequence restarts from the first photo.
        photoUploadIndex = 0;

        // An empty closing text leaves finalMessage as set by an earlier call on this instance.
        if (formDto.getFinalMessage() != null && !formDto.getFinalMessage().isEmpty()) {
            finalMessage = formDto.getFinalMessage();
        }

        // Assigned after the media loop, so the name extraction above used the previous isEdit
        // value. From here on edicao decides which submit task FormUploadTask uses.
        isEdit = edicao;

        if (checkinCode != null && !checkinCode.isEmpty()) {
            requestDto.setCheckin(this.checkinCode);
        }

        requestDto.setServiceId(serviceId);

        requestDto.setUserId(FrameworkApp.getAppUserId());

        DadosUsuarioResponseDTO dados = FrameworkApp.userData;

        if (dados != null) {
            requestDto.setUserName(dados.getName() + " " + dados.getSurname());
        }

        String userEmail = "";

        try {
            userEmail = FrameworkApp.appPrefs.getUsername();
        } catch (Exception e) {
            // mantém vazio se não houver dados de login
        }

        requestDto.setUserEmail(userEmail);

        requestDto.setFormId(formDto.getId());

        requestDto.setFormRootParentId(formDto.getRootParent());

        requestDto.setForm(formDto);

        // A null attendanceId is sent as an empty id.
        requestDto.setId(attendanceId != null ? attendanceId : "");

        // Starts empty. FormUploadTask.doInBackground appends the encoded photos, so photos are
        // the only media not attached in the loop above.
        requestDto.setPhotos(new ArrayList<PhotoRequestDTO>());

        requestDto.setModulo(moduleCode);

        requestDto.setAutoLocation(formDto.isAutoLocation());

        if (formDto.getLocation() != null) {
            requestDto.setLocation(formDto.getLocation());
        }

        // The task holds the same list object as photoRequests, so uploadNextPhoto later indexes
        // the same entries.
        FormUploadTask task = new FormUploadTask(photoRequests, moduleCode);

        task.execute();
    }

    @Override
    public final void onConnectionSuccess(int requestCode, int responseCode, Object response) {
        // A form definition is recognised by its type whatever requestType holds. All other
        // replies are routed by requestType, and an authentication reply is handled last, only
        // when no requestType branch matched.
        if (response instanceof FormDinamicoNewResponseDTO) {
            FormDinamicoNewResponseDTO newForm = (FormDinamicoNewResponseDTO) response;

            currentForm = newForm.getResult();

            currentForm.setAutoLocation(newForm.getResult().isAutoLocation());

            if (isScheduling) {
                // Scheduling forms carry the attendance id into the form screen.
                currentForm.setAttendanceId(attendanceId);
            }
            // In edit mode the saved attachments are fetched first, and the form opens only when
            // the 294 reply arrives.
            if(isEdit){
                showLoading(true);
                requestType = 294;

                BackgroundExecutor.execute(new ThreeStringTask(formService, companyInfo.getId(), encodedCompanyName, attendanceId));
            } else {
                openFormActivity();
                showLoading(false);
            }
        } else {
            if (requestType == 294) {
                if (response instanceof AttachmentsDTO) {
                    // The attachments go into a static field of FormDinamicoActivity before
                    // openFormActivity runs; a reply of another type opens nothing and only hides
                    // the loader.
                    FormDinamicoActivity.attachmentsDTO = (AttachmentsDTO) response;

                    openFormActivity();
                }
                showLoading(false);
            } else if (requestType == 3) {
                try {
                    // Broadcast with action "remove_loading" so listeners can drop their own
                    // loaders; a failure is only logged.
                    Intent intent = new Intent();
                    intent.setAction("remove_loading");

                    sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String message = "";

                ActionDTO[] objActions = null;

                // The server message and its actions come only from a FormMessageReturn; any other
                // reply leaves the message empty and the actions null.
                if (response != null && response instanceof FormMessageReturn) {
                    FormMessageReturn objMessage = (FormMessageReturn) response;
                    message = objMessage.getReturnMessage();

                    if(objMessage.getActions() != null){
                        objActions = objMessage.getActions();
                    }
                }

                deleteTempFile(zipPath);

                // Message precedence is server message, then the form's closing text, then the
                // generic success text. Only the first two carry the server actions.
                if (message != null && !message.isEmpty()) {
                    Utils.successMessage(this, "", getString(R.string.msg_sucesso), message, getString(R.string.bt_ok), "", false, objActions, null);
                } else {
                    if (finalMessage != null && !finalMessage.isEmpty()) {
                        Utils.successMessage(this, "", getString(R.string.msg_sucesso), finalMessage, getString(R.string.bt_ok), "", false, objActions, null);
                    } else {
                        Utils.successMessage(this, "", getString(R.string.msg_sucesso), getString(R.string.msg_form_enviado_sucesso), getString(R.string.bt_ok), "", false, null);
                    }
                }
                showLoading(false);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                    }
                }, 2000);

                // Clears the form held by the form screen, reports result code 6 and marks success
                // through a static flag on FormDinamicoActivity.
                FormDinamicoActivity.getFormAtual().formulario = null;

                setResult(6, new Intent());

                FormDinamicoActivity.isSuccess = true;

                try {
                    // Deletes the entries directly inside the private "mobileX" directory, then
                    // each photo whose link does not start with "http", read as a local file URI.
                    // Errors are logged and the screen still closes.
                    File dir = getApplicationContext().getDir("mobileX", MODE_PRIVATE);

                    if (dir.exists()) {
                        String paths[] = dir.list();

                        for (String path : paths) {
                            new File(dir, path).delete();
                        }
                    }

                    if (requestDto.getPhotos() != null) {
                        File fileTemp;

                        for (PhotoRequestDTO object : requestDto.getPhotos()) {
                            if (object.getLink() != null && !object.getLink().startsWith("http")) {
                                fileTemp = new File(URI.create(object.getLink()));

                                if (fileTemp.exists()) {
                                    fileTemp.delete();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Removes the stored offline answer only when this submit came from the
                // pending-answer sync, which set pendingHashParameters.
                deletePendingAnswer();

                finish();
            } else if (requestType == 584) {
                ArrayList<ListaResponseDTO> listaFormularios = null;

                if (response instanceof ArrayList) {
                    listaFormularios = (ArrayList<ListaResponseDTO>) response;

                    // Stored paths are replaced only when the reply is a non-empty list; an empty
                    // list keeps the old ones. A reply that is not a list ends the chain here
                    // without calling syncFormsList.
                    if (listaFormularios != null && listaFormularios.size() > 0) {
                        PathRealm pathRealm = new PathRealm();

                        //removendo paths existentes
                        pathRealm.deleteAll(FrameworkApp.getRealmInstance(this), prefs.getUserId(), companyInfo.getId());

                        Gson gson = new Gson();

                        //inserindo novos paths baixados do servidor, com hashs dos mesmos
                        for (ListaResponseDTO f : listaFormularios) {
                            // Each entry is stored as its JSON text, keyed by its id, the user id
                            // from prefs and the company.
                            String jsonContentLine = gson.toJson(f);

                            //realmInstance, representação em String do json do formulario, id do formulário, userId, nome da empresa, id da empresa
                            pathRealm.insertOrUpdate(FrameworkApp.getRealmInstance(this), jsonContentLine, f.getId(), prefs.getUserId(), companyInfo.getName(), companyInfo.getId());
                        }
                    }

                    // Marks the screen step done for the sync screen, then moves to the forms
                    // step.
                    OfflineFormsSyncActivity.screensUpdated = true;

                    syncFormsList();
                }
            } else if (requestType == 3574) {
                ArrayList<FormDinamicoNewResponseDTO> formularios = null;

                if (response instanceof ArrayList) {
                    try {
                        formularios = (ArrayList<FormDinamicoNewResponseDTO>) response;

                        // Entries without a result are skipped. formsUpdateOk is set true even if
                        // the loop threw part way.
                        if (formularios != null && formularios.size() > 0) {
                            for (FormDinamicoNewResponseDTO line : formularios) {

                                if (line.getResult() != null) {
                                    saveFormOffline(line);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                OfflineFormsSyncActivity.formsUpdateOk = true;

                syncCombos();
            } else if (requestType == 511) {
                ArrayList<ListaResponseDTO> combos = null;

                if (response instanceof ArrayList) {
                    try {
                        combos = (ArrayList<ListaResponseDTO>) response;

                        Gson gson = new Gson();

                        // One helper object serves all rows. Its hash is set per row, and the same
                        // hash is passed to insertOrUpdate with the JSON, id, user and company.
                        ComboRealm realm = new ComboRealm();

                        if (combos != null && combos.size() > 0) {
                            for (ListaResponseDTO line : combos) {
                                if (line.getContent() != null) {
                                    String jsonContentLine = gson.toJson(line);

                                    realm.realmSet$hash(line.getHash());

                                    realm.insertOrUpdate(FrameworkApp.getRealmInstance(this), jsonContentLine, line.getId(), prefs.getUserId(), companyInfo.getId(), line.getHash());
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                OfflineFormsSyncActivity.formsUpdateOk = true;

                // Last step of the sync chain: reports 3426 to the caller and closes.
                setResult(3426);

                finish();
            } else if (requestType == 487) {
                // The answer in flight succeeded: it is counted, its stored copy is deleted by
                // pendingHashParameters, and it leaves the queue.
                pendingAnswerCount--;

                retryingSync = false;

                deletePendingAnswer();

                if (pendingAnswers.size() > 0) {
                    pendingAnswers.remove(0);
                }

                // Called before the count check. Once the queue is empty it does nothing, and the
                // count reaching zero starts the screen download. With total 2, the second success
                // takes the count from 1 to 0 and empties the list, so downloadScreens runs.
                sendNextPendingAnswer();

                if (pendingAnswerCount == 0) {
                    OfflineFormsSyncActivity.answersSent = true;

                    loadingMessage = getString(R.string.msg_baixando_telas);

                    showLoading(true);

                    downloadScreens();
                }
            } else if (requestType == 2) {
                // A non-final photo finished; the next index is uploaded while it stays below
                // photoCount. The last photo's reply arrives as requestType 3.
                photoUploadIndex++;

                if (photoUploadIndex < photoCount) {
                    uploadNextPhoto();
                }
            } else if (requestType == 5) {
                // Uploads the photo at the current index without advancing it.
                uploadNextPhoto();
            } else if (response instanceof AutenticacaoResponseGenericDTO) {
                // Saves the new credentials, reloads the form and resets the login failure
                // counter.
                try {
                    FrameworkApp.saveAuthentication((AutenticacaoResponseGenericDTO) response);

                    loadForm(formCode);

                    FrameworkApp.loginFailures = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        NotificationManager mNotificationManager = VueMotionActivity.notificationManager;
    }

    @Override
    public final void onConnectionError(int requestCode, int responseCode, Object response) {
        // Handles failures in two parts. First come dialogs and login handling by status code,
        // mostly for non-sync requests. Then a requestType block lets the sync chain carry on past
        // a failed step.
        Utils.checkFlagCredenciamentoRecente(false);

        // The zip is removed on any error.
        if (zipPath != null && !zipPath.isEmpty()) {
            deleteTempFile(zipPath);
        }

        // A 400 on a non-sync request logs the user out once loginFailures reaches 2, then shows
        // the server message.
        if (responseCode == 400 && requestType != 584 && requestType != 3574 && requestType != 487 && requestType != 511) {
            if (FrameworkApp.loginFailures >= 2) {
                app.logout();
            }

            if (response instanceof GenericResponseDTO) {
                GenericResponseDTO responseDTO = (GenericResponseDTO) response;

                if (responseDTO != null) {
                    // Fields named by the server are cleared on the form screen, which goes back
                    // to its first page.
                    if (responseDTO.fieldsToClear != null && responseDTO.fieldsToClear.size() > 0 && formActivity != null) {
                        formActivity.gotoFirstPage(responseDTO.fieldsToClear);
                    }
                }

                // Request code 789 skips the dialog and the finish here; the screen still closes
                // in the final block below.
                if (requestCode != 789) {
                    Utils.errorMessage(this, "", getString(R.string.msg_erro), responseDTO.message, getString(R.string.bt_ok),"", false, responseDTO.actions);

                    finish();
                }
            } else {
                if (requestCode != 789) {
                    Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString(R.string.bt_ok),"", false, new ActionDTO[0]);

                    finish();
                }
            }
        } else if (responseCode == 401) {
            // retryLogin returns the updated failure count. At two or more, the form screen is
            // told to show its save message and this screen closes.
            FrameworkApp.loginFailures = app.retryLogin(this, formService, FrameworkApp.loginFailures, null);

            if (FrameworkApp.loginFailures >= 2) {
                if (formActivity != null) {
                    formActivity.exibirMensagemSalvamento = true;
                }

                finish();
            }
        } else if (responseCode == 411) {
            Utils.tratamento411(this, response, formService, false);
        } else if (requestType != 584 && requestType != 3574 && requestType != 487 && requestType != 511) {
            // Other status codes show a dialog only for a GenericResponseDTO or for request code
            // 789.
            if (response instanceof GenericResponseDTO || requestCode == 789) {
                if (formActivity != null) {
                    formActivity.exibirMensagemSalvamento = true;
                }
                if (requestCode == 789) {
                    String titleText = getString(R.string.msg_erro);

                    String readMoreText = getString(R.string.msg_erro_formulario_not_found);

                    String confirmButtonText = getString(R.string.bt_ok);

                    if (response instanceof GenericResponseDTO) {
                        Utils.errorMessage(this, "", titleText, readMoreText, confirmButtonText, "", false, ((GenericResponseDTO) response).actions);
                    } else {
                        Utils.errorMessage(this, "", titleText, readMoreText, confirmButtonText, "", false, null);
                    }
                } else {
                    // Only a GenericResponseDTO reaches this branch: request code 789 was handled
                    // above, so the condition held through its type check.
                    String titleText = getString(R.string.msg_erro);

                    GenericResponseDTO objGenericResponseDTO = (GenericResponseDTO) response;

                    String readMoreText = objGenericResponseDTO.message;

                    String confirmButtonText =  getString(R.string.bt_ok);

                    Utils.errorMessage(this, "", titleText, readMoreText, confirmButtonText, "", false, objGenericResponseDTO.actions);
                }
            }
        }

        // A failed combo step still ends the chain, with the flag set false.
        if (requestType == 511) {
            OfflineFormsSyncActivity.formsUpdateOk = false;

            setResult(3426);

            finish();
        }

        // A failed forms step marks the flag false, but combos are still fetched.
        if (requestType == 3574) {
            OfflineFormsSyncActivity.formsUpdateOk = false;

            syncCombos();
        }

        // A failed screen step marks the flag false and moves on to the forms step.
        if (requestType == 584) {
            OfflineFormsSyncActivity.screensUpdated = false;

            syncFormsList();
        }

        if (requestType == 487) {
            if (pendingAnswers != null && pendingAnswers.size() > 0) {
                // Inside a transaction, the stored copy of the head answer, found by its formId,
                // gets an error status.
                FrameworkApp.getRealmInstance(this).executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        FormDinamicoEmbarcadoAnswersRealm realmObject = new FormDinamicoEmbarcadoAnswersRealm();

                        realmObject = realmObject.getFormByFormId(realm, pendingAnswers.get(0).realmGet$formId(), FrameworkApp.userData.getUserId(), companyInfo.getId(), null);

                        if (realmObject != null) {
                            realmObject.realmSet$status("Erro ao sincronizar");
                        }
                    }
                });

                // On the second failure the answer leaves the queue but stays stored with its
                // error status, and the next answer, or the screen download, follows. On the first
                // failure the same answer is sent again with retryingSync set.
                if (retryingSync) {
                    pendingAnswers.remove(0);

                    pendingAnswerCount--;

                    if (pendingAnswers.size() <= 0) {
                        downloadScreens();
                    } else {
                        sendNextPendingAnswer();
                    }
                } else {
                    OfflineFormsSyncActivity.answersSent = false;

                    retryingSync = true;

                    sendNextPendingAnswer();
                }
            }

            setResult(RESULT_OK);
        } else {
            // Every other requestType ends here with the broadcast and finish. That includes 3574
            // and 584, right after they start their next step.
            try {
                Intent intent = new Intent();
                intent.setAction("remove_loading");

                sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            finish();
        }
    }

    @Override
    public final void onNoConnection() {
        // The form screen's loader is hidden before the toast, and this screen closes.
        if (formActivity != null) {
            formActivity.showLoading(false);
        }
        Toast.makeText(this, getString(R.string.msg_aparelho_sem_conexao), Toast.LENGTH_LONG).show();

        finish();
    }

    @Override
    public final void onDialogCanceled() {

    }

    @Override
    public final void showLoading(boolean show) {
        // Recolours on every call with the same light/dark rule as prepareForm.
        if (!Utils.isColorDark(Utils.parseColor((companyInfo.getColor())))) {
            titleText.setTextColor(Utils.parseColor(companyInfo.getColor()));

            Utils.loadingBackgroundColor(this, loadingView, companyInfo.getColor());
        } else {
            titleText.setTextColor(getResources().getColor(R.color.white));
        }

        if (show) {
            overlay.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);

            // The message row appears only when loadingMessage is non-empty; hiding the loader
            // always hides it.
            if (loadingMessage != null && !loadingMessage.isEmpty()) {
                messageLayout.setVisibility(View.VISIBLE);
                messageText.setText(loadingMessage);
            } else {
                messageLayout.setVisibility(View.GONE);
            }

        } else {
            overlay.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            messageLayout.setVisibility(View.GONE);
        }

        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //do nothing make transparent layout as unclickable
            }
        });
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Resends the head of pendingAnswers without reading grantResults, so the list must be set
        // and non-empty when this callback arrives.
        sendPendingAnswer(pendingAnswers.get(0));
    }

    @Override
    public final void onBackPressed() {
        // With blockBack set, the back key is ignored while this screen is open.
        if (!blockBack) {
            super.onBackPressed();
        }
    }

    /**
     * Stores one downloaded form as JSON. The identifier prefers the top-level value and falls
     * back to the result's; the root parent prefers the result's and falls back to the top-level
     * value. The record is keyed by the prefs user id and the company id.
     */
    public final void saveFormOffline(FormDinamicoNewResponseDTO object) {
        Gson gson = new Gson();

        FormDinamicoEmbarcadoRealm realmObject = new FormDinamicoEmbarcadoRealm();

        realmObject.realmSet$jsonFormDinamico(gson.toJson(object));

        String identifier = "";

        if (object.getIdentifierUnique() == null) {
            identifier = object.getResult().getIdentifierUnique();
        } else {
            identifier = object.getIdentifierUnique();
        }

        realmObject.realmSet$identifierUnique(identifier);

        realmObject.realmSet$hash(object.getHash());

        String rootParentId;

        if (object.getResult() != null && object.getResult().getRootParent() != null) {
            rootParentId = object.getResult().getRootParent();
        } else {
            rootParentId = object.getRootParentId();
        }

        realmObject.realmSet$rootParentId(rootParentId);

        realmObject.realmSet$userId(prefs.getUserId());

        realmObject.realmSet$autoLocation(object.isAutoLocation());

        realmObject.realmSet$companyId(companyInfo.getId());

        realmObject.newOrUpdate(FrameworkApp.getRealmInstance(this));
    }

    /**
     * Serializes and zips the request off the main thread, then starts the submit request from
     * onPostExecute, which AsyncTask runs on the main thread.
     */
    public final class FormUploadTask extends AsyncTask {
        public ArrayList<PhotoRequestDTO> photos;
        public String modulo;

        @Override
        public final Object doInBackground(Object[] objects) {
            boolean hasPermission = true;

            if (photos != null && photos.size() > 0) {
                // photoCount changes only when photos exist; an empty list keeps the earlier
                // count.
                photoCount = photos.size();

                for (PhotoRequestDTO object : photos) {
                    // Local photos get the attendance id and their base64 content; remote "http"
                    // links are sent as links, with empty id and base64.
                    object.setId(attendanceId);

                    if (!object.getLink().startsWith("http")) {
                        object.encodeImageToBase64(LoadFormActivity.this);
                    } else {
                        object.setId("");

                        object.setBase64("");

                        object.setLink(true);
                    }
                    requestDto.getPhotos().add(object);
                }
            }

            // Below API 29 (Q) the storage permissions gate the file work; from Q on it always
            // runs.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                hasPermission = Utils.checkPermissions(LoadFormActivity.this, storagePermissions);
            }

            if (hasPermission) {
                String json = "";
                String filenames[] = new String[1];

                FormDinamicoRequestDTO formDinamicoDTO = requestDto;

                Gson gson = new Gson();

                json = gson.toJson(formDinamicoDTO);

                // Serialized a second time only when the text neither starts with "{" nor ends
                // with "}".
                if (!json.startsWith("{") && !json.endsWith("}")) {
                    json = gson.toJson(formDinamicoDTO);
                }

                FileOutputStream out;

                File file;

                try {
                    // Below API 30 the JSON goes to an absolute path in the files directory; from
                    // 30 on it is written by name through openFileOutput, and only that name is
                    // kept.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        file = new File(LoadFormActivity.this.getFilesDir() + File.separator + UUID.randomUUID() + ".json");

                        file.createNewFile();

                        out = new FileOutputStream(file);

                        out.write(json.getBytes());

                        out.close();

                        filenames[0] = file.getAbsolutePath();
                    } else {
                        file = Utils.getAbsoluteFile(UUID.randomUUID() +".json", LoadFormActivity.this);

                        file.createNewFile();

                        out = LoadFormActivity.this.openFileOutput(file.getName(), MODE_PRIVATE);

                        out.write(json.getBytes());

                        out.close();

                        filenames[0] = file.getName();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Files are copied into the zip in chunks of up to 2048 bytes.
                int BUFFER = 2048;

                try {
                    BufferedInputStream origin;

                    ZipOutputStream zipOut;

                    byte data[];

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        zipPath = LoadFormActivity.this.getFilesDir() + File.separator + UUID.randomUUID() + ".zip";

                        FileOutputStream dest = new FileOutputStream(zipPath);

                        zipOut = new ZipOutputStream(new BufferedOutputStream(dest));

                        data = new byte[BUFFER];

                        for (int i = 0; i < filenames.length; i++) {
                            FileInputStream fi = new FileInputStream(filenames[i]);

                            origin = new BufferedInputStream(fi, BUFFER);

                            // The entry takes the text after the last "/", so ".../files/abc.json"
                            // becomes "abc.json". A bare name has no "/", so lastIndexOf gives -1
                            // and the whole name is kept.
                            ZipEntry entry = new ZipEntry(filenames[i].substring(filenames[i].lastIndexOf("/") + 1));

                            zipOut.putNextEntry(entry);

                            int count;

                            while ((count = origin.read(data, 0, BUFFER)) != -1) {
                                zipOut.write(data, 0, count);
                            }

                            origin.close();

                            // Each JSON file is deleted right after it is copied into the zip.
                            deleteTempFile(filenames[i]);
                        }
                    } else {
                        zipPath = UUID.randomUUID() + ".zip";

                        FileOutputStream dest = LoadFormActivity.this.openFileOutput(zipPath, MODE_PRIVATE);

                        zipOut = new ZipOutputStream(new BufferedOutputStream(dest));

                        data = new byte[BUFFER];

                        for (int i = 0; i < filenames.length; i++) {
                            FileInputStream fi = LoadFormActivity.this.openFileInput(filenames[i]);

                            origin = new BufferedInputStream(fi, BUFFER);

                            ZipEntry entry = new ZipEntry(filenames[i].substring(filenames[i].lastIndexOf("/") + 1));

                            zipOut.putNextEntry(entry);

                            int count;

                            while ((count = origin.read(data, 0, BUFFER)) != -1) {
                                zipOut.write(data, 0, count);
                            }

                            origin.close();

                            deleteTempFile(filenames[i]);
                        }
                    }
                    zipOut.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        public final void onPostExecute(Object object) {
            // Sends the zip with request code 222. New forms go through the scheduling or regular
            // submit task; edits use the task that also carries attendanceId. Without storage
            // permission nothing is sent and the loader stays.
            super.onPostExecute(object);

            formService.setRequestCode(222);

            formService.setHandler(LoadFormActivity.this);

            boolean hasPermission = true;

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                hasPermission = Utils.checkPermissions(LoadFormActivity.this, storagePermissions);
            }

            if (hasPermission) {
                String accessToken = endPointPrefs.getAccess_token();

                // Envia o zip do formulário junto com o código do módulo
                if (!isEdit) {
                    if (isScheduling) {
                        BackgroundExecutor.execute(new FiveStringSubmitTask(formService, zipPath, companyInfo.getId(), encodedCompanyName, modulo, accessToken));
                    } else {
                        BackgroundExecutor.execute(new FormSubmitTask(formService, zipPath, companyInfo.getId(), encodedCompanyName, modulo, accessToken));
                    }

                    // Unless blockBack is set, the reply is routed as a finished submit.
                    if (!blockBack) {
                        requestType = 3;
                    }
                } else {
                    if (!blockBack) {
                        requestType = 3;
                    }

                    BackgroundExecutor.execute(new SixStringFormTask(formService, zipPath, companyInfo.getId(), encodedCompanyName, attendanceId, modulo, accessToken));
                }
            }
        }

        public FormUploadTask(ArrayList<PhotoRequestDTO> photos, String modulo) {
            // Keeps the caller's list object, not a copy.
            this.photos = photos;
            this.modulo = modulo;
        }
    }

    public final void deletePendingAnswer() {
        try {
            // With no key recorded nothing is deleted; failures are only logged.
            if (pendingHashParameters != null && !pendingHashParameters.isEmpty()) {
                FormDinamicoEmbarcadoAnswersRealm answerRealm = new FormDinamicoEmbarcadoAnswersRealm();

                answerRealm.deleteById(FrameworkApp.getRealmInstance(LoadFormActivity.this), pendingHashParameters, FrameworkApp.userData.getUserId(), companyInfo.getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the hashes of the combos already stored for this user and company, or an empty map
     * when none exist, as the last step of the sync chain.
     */
    public final void syncCombos() {
        try {
            ComboRealm realmCombo = new ComboRealm();

            comboHashes = realmCombo.getHashs(FrameworkApp.getRealmInstance(this), prefs.getUserId(), companyInfo.getId());

            if (comboHashes == null) {
                comboHashes = new HashMap<String, String>();
            }

            requestType = 511;

            BackgroundExecutor.execute(new MapStringTask(formService, companyInfo.getId(), comboHashes, encodedCompanyName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void syncFormsList() {
        try {
            // Logged-in users are keyed by their prefs user id, others by the device id; the reply
            // handler stores forms under the prefs user id.
            String userId = prefs.isLogado() ? prefs.getUserId() : app.getDeviceInfo().getDeviceId();

            FormDinamicoEmbarcadoRealm form = new FormDinamicoEmbarcadoRealm();

            comboHashes = form.getHashs(FrameworkApp.getRealmInstance(this), userId, companyInfo.getId());

            if (comboHashes == null) {
                comboHashes = new HashMap<String, String>();
            }

            loadingMessage = getString(R.string.msg_baixando_forms);

            showLoading(true);

            requestType = 3574;

            BackgroundExecutor.execute(new MapStringFieldTask(formService, companyInfo.getId(), comboHashes, encodedCompanyName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First step of the catalogue refresh: screens, then forms, then combos, each started from the
     * previous step's reply.
     */
    public final void downloadScreens() {
        loadingMessage = getString(R.string.msg_baixando_telas);

        showLoading(true);

        requestType = 584;

        BackgroundExecutor.execute(new TwoStringTask(formService, companyInfo.getId(), endPointPrefs.getAccess_token()));
    }

    public final void sendNextPendingAnswer() {
        if (pendingAnswers != null && pendingAnswers.size() > 0 && pendingAnswers.get(0) != null) {
            // Progress is (total - pending + 1) of total. With 5 total and 5 pending it shows 1 of
            // 5; after one answer finishes it shows 2 of 5.
            loadingMessage = getString(R.string.msg_enviando_respostas, (totalAnswerCount - pendingAnswerCount + 1), totalAnswerCount);

            sendPendingAnswer(pendingAnswers.get(0));
        }
    }

    /**
     * Walks every row of a subform, where each row is a list of field objects. Media are gathered
     * into the caller's lists and each field's value is replaced by the file names, as in
     * enviarForm but without the edit-mode name extraction. One try covers everything, so an
     * exception stops collection for all later rows.
     */
    public final void collectSubFormMedia(SubFormDTO objSubForm, ArrayList<PhotoRequestDTO> arrayPhoto, ArrayList<AudioRequestDTO> arrayAudio, ArrayList<AssinaturaRequestDTO> arraySignature, ArrayList<DesenhoRequestDTO> arrayDrawing, ArrayList<FileRequestDTO> arrayFile) {
        try {
            if (objSubForm.getSubformValues() != null && objSubForm.getSubformValues().size() > 0) {
                for (int i = 0; i < objSubForm.getSubformValues().size(); i++) {
                    for (int j = 0; j < ((ArrayList) objSubForm.getSubformValues().get(i)).size(); j++) {
                        SubFormDTO obj = (SubFormDTO) ((ArrayList) objSubForm.getSubformValues().get(i)).get(j);

                        if (obj != null) {
                            if (obj.getType().equals("Image")) {
                                if (obj.getListaImages() != null && obj.getListaImages().size() > 0) {
                                    String[] values = new String[obj.getListaImages().size()];

                                    for (int k = 0; k < obj.getListaImages().size(); k++) {
                                        if (obj.getListaImages().get(k) != null) {
                                            PhotoRequestDTO photo = new PhotoRequestDTO(Uri.parse(obj.getListaImages().get(k)));

                                            if (!photo.getName().endsWith("repeat_buttom")) {

                                                arrayPhoto.add(photo);
                                                values[k] = photo.getName();
                                            }
                                        }
                                    }
                                    obj.setValue(values);
                                }
                            } else if (obj.getType().equals("Audio")) {
                                if (obj.getListaAudios() != null && obj.getListaAudios().size() > 0) {
                                    String[] values = new String[obj.getListaAudios().size()];

                                    for (int k = 0; k < obj.getListaAudios().size(); k++) {
                                        if (obj.getListaAudios().get(k) != null) {
                                            AudioRequestDTO audio = new AudioRequestDTO(Uri.parse(obj.getListaAudios().get(k)), true);

                                            if (!audio.getName().endsWith("repeat_buttom")) {

                                                values[k] = audio.getName();

                                                arrayAudio.add(audio);
                                            }
                                        }
                                    }
                                    obj.setValue(values);
                                }
                            } else if (obj.getType().equals("Signature")) {
                                if (obj.getListaAssinaturas() != null && obj.getListaAssinaturas().size() > 0) {
                                    String[] values = new String[obj.getListaAssinaturas().size()];

                                    for (int k = 0; k < obj.getListaAssinaturas().size(); k++) {
                                        if (obj.getListaAssinaturas().get(k) != null) {
                                            // Like the top-level case, each signature is built
                                            // with the field's first value.
                                            AssinaturaRequestDTO assinatura = new AssinaturaRequestDTO(obj.getListaAssinaturas().get(k), obj.getValue()[0], true);

                                            if (!assinatura.getName().endsWith("repeat_buttom")) {

                                                values[k] = assinatura.getName();

                                                arraySignature.add(assinatura);
                                            }
                                        }
                                    }
                                    obj.setValue(values);
                                }
                            } else if (obj.getType().equals("Sketch")) {
                                if (obj.getListaDesenhos() != null && obj.getListaDesenhos().size() > 0) {
                                    String[] values = new String[obj.getListaDesenhos().size()];

                                    for (int k = 0; k < obj.getListaDesenhos().size(); k++) {
                                        if (obj.getListaDesenhos().get(k) != null) {
                                            String path = (String) obj.getListaDesenhos().get(k);

                                            path = path.replace("file://", "");

                                            DesenhoRequestDTO desenho = new DesenhoRequestDTO(path, true);

                                            if (!desenho.getName().endsWith("repeat_buttom")) {

                                                arrayDrawing.add(desenho);

                                                values[k] = desenho.getName();
                                            }
                                        }
                                    }
                                    obj.setValue(values);
                                }
                            } else if (obj.getType().equals("DateTime") && obj.getDateTimeType().equals("Time")) {
                                if (obj.getType().equals("SimpleSelect") && obj.getIdentifier().equalsIgnoreCase("Unidade")) {
                                    try {
                                        if (!obj.getRuleConfig().getVisibleRuleSet()[0].getComponentOrderRight().equalsIgnoreCase(obj.getValue()[0])) {
                                            obj.setValue(null);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    break;
                                }
                            }
                        }

                        if (obj != null) {
                            if (obj.getType().equals("DateTime") && obj.getDateTimeType().equals("Date")) {
                                if (obj.getIdentifier().equalsIgnoreCase("Menstruacao")) {
                                    if (obj.getType().equals("SimpleSelect") && obj.getIdentifier().equalsIgnoreCase("Sexo")) {
                                        try {
                                            if (obj.getValue() != null && obj.getValue()[0] != null && obj.getValue()[0].equalsIgnoreCase("Masculino")) {
                                                obj.setValue(null);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        break;
                                    }
                                }
                            }

                            if (obj.getType().equals("File")) {
                                if (obj.getListaFiles() != null && obj.getListaFiles().size() > 0) {
                                    String[] values = new String[obj.getListaFiles().size()];

                                    for (int m = 0; m < obj.getListaFiles().size(); m++) {
                                        if (obj.getListaFiles().get(m) != null) {
                                            FileRequestDTO file = new FileRequestDTO(Uri.parse(obj.getListaFiles().get(m)));

                                            // File contents are encoded before the name check,
                                            // with isSearch passed through.
                                            file.encodeImageToBase64(this, isSearch);

                                            if (!file.getName().endsWith("repeat_buttom")) {
                                                arrayFile.add(file);
                                                values[m] = file.getName();
                                            }
                                        }
                                    }
                                    obj.setValue(values);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void sendPendingAnswer(FormDinamicoEmbarcadoAnswersRealm object) {
        // Sends one stored answer. A form with an integration URL is posted as a flat JSON object
        // of identifier to value. Any other form goes through enviarForm with edicao false, and
        // that reply is handled as requestType 487 while blockBack is set.
        try {
            if (object.getDTO() != null) {
                FormDinamicoDTO formDto = object.getDTO().getResult();

                if (formDto != null) {
                    // *** Registros offline com url para integração.
                    if (formDto.getUrlIntegration() != null) {
                        String url = "";

                        showLoading(true);

                        ArrayList<SubFormDTO> arraySubform = new ArrayList<SubFormDTO>();

                        JsonObject dataObject = new JsonObject();

                        // Fields of all sections are flattened into one list before the JSON is
                        // built.
                        for (SubFormDTO f : formDto.getChildren()) {
                            if (f.getChildren() != null) {
                                arraySubform.addAll(f.getChildren());
                            }
                        }

                        for (SubFormDTO sf : arraySubform) {
                            // Only fields whose first value is non-empty produce a property.
                            if (sf.getValue() != null && sf.getValue().length > 0 && sf.getValue()[0] != null && !sf.getValue()[0].isEmpty()) {
                                String values = "";

                                try {
                                    if (!sf.getValue()[0].equals("Selecione...")) {
                                        // The first field with a given identifier wins; later
                                        // duplicates are ignored.
                                        if (dataObject.get(sf.getIdentifier()) == null) {
                                            for (String value : sf.getValue()) { // Concatenando os possíveis valores do array
                                                // Values are joined with commas, and no comma is
                                                // added after one that already ends in ",". ["a",
                                                // "b"] gives "a,b", and ["x,", "y"] gives "x,y".
                                                values += values.endsWith(",") || values.isEmpty() ? value : "," + value;
                                            }

                                            if (sf.getType().equals("File")) {
                                                // For a file field, the joined value is read as a
                                                // URI and replaced by its base64 encoding.
                                                FileRequestDTO objFile = new FileRequestDTO(Uri.parse(values));
                                                values = objFile.encodeImageToBase64(this, isSearch);
                                            }

                                            dataObject.addProperty(sf.getIdentifier(), values);
                                        }
                                    } else {
                                        // A field left on the "Selecione..." placeholder is sent
                                        // with an empty string.
                                        dataObject.addProperty(sf.getIdentifier(), values);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            try {
                                // *** Mantém nos sub-forms só os campos com regra que não seja de nunca exibir ***
                                for (SubFormDTO subForm : formDto.getChildren()) {
                                    ArrayList<SubFormDTO> objChildren = new ArrayList<SubFormDTO>();

                                    for (SubFormDTO subFormDTO : subForm.getChildren()) {
                                        if (subFormDTO.getRuleConfig() != null) {
                                            if (!subFormDTO.getRuleConfig().getVisibleBehavior().equalsIgnoreCase("Never")) {
                                                objChildren.add(subFormDTO);
                                            }
                                        }
                                    }
                                    subForm.setChildren(objChildren);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        url += formDto.getUrlIntegration();

                        formService.setHandler(this);

                        try {
                            requestType = 487;

                            // Recorded before sending so the success reply deletes the right
                            // stored answer.
                            pendingHashParameters = object.realmGet$hashFormParameters();

                            // The integration call uses the stored endpoint user name and password
                            // along with the access token.
                            formService.sendIntegrationForm(url, dataObject, endPointPrefs.getUsuario(), endPointPrefs.getSenha(), companyInfo.getId(), endPointPrefs.getAccess_token());

                            setResult(Activity.RESULT_OK);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        boolean hasPermission = true;

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            hasPermission = Utils.checkPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                        }

                        // Recorded before the permission check, so it is set even when nothing is
                        // sent.
                        pendingHashParameters = object.realmGet$hashFormParameters();

                        if (hasPermission) {
                            requestType = 487;

                            // The stored answer is submitted as a new form, with the service id
                            // and module saved alongside it.
                            enviarForm(formDto, object.realmGet$serviceId(), this, false, formDto.getModulo());

                            setResult(Activity.RESULT_OK);

                            currentForm = null;

                        } else {
                            // Without permission the queue does not advance; the loader is hidden
                            // and the sync flag cleared.
                            showLoading(false);

                            OfflineFormsSyncActivity.syncInProgress = false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void uploadNextPhoto() {
        // Requests before the last get 2, the last gets 3. With photoCount 3: index 0 and 1 give 2
        // (since 2 > 0 and 2 > 1), and index 2 gives 3.
        requestType = (photoCount - 1) > photoUploadIndex ? 2 : 3;

        PhotoRequestDTO photo = photoRequests.get(photoUploadIndex);

        // Links ending in "/photo" send nothing, so no reply arrives to advance the index.
        if (!photo.getLink().endsWith("/photo")) {
            BackgroundExecutor.execute(new PhotoUploadTask(formService, photo, attendanceId, companyInfo.getId(), encodedCompanyName, endPointPrefs.getAccess_token()));
        }
    }

    public final void deleteTempFile(String filePath) {
        try {
            File file = null;

            // Below API 30 the path is treated as absolute and turned into a file URI; from 30 on
            // the bare name is resolved through Utils.getAbsoluteFile, matching how FormUploadTask
            // created the file.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                file = new File(URI.create("file://" + filePath));
            } else {
                file = Utils.getAbsoluteFile(filePath, this);
            }

            if (file != null && file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
