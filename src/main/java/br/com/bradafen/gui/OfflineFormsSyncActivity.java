/*
 * Screen listing the form answers stored locally in Realm for the current user and company,
 * letting the user open or delete each one and run a sync. After the views are injected, init
 * styles the header, loads the list, wires the search and refresh listeners and may start a sync
 * at once. startSync hands the work to LoadFormActivity_: it sends all answers when the list has
 * entries, and updates screens otherwise. onActivityResult turns the outcome into a stored
 * last-sync timestamp and a summary message. The summary's colors come from the static outcome
 * flags, which onActivityResult resets after showing it. loadForms runs again on every resume and
 * rebuilds the adapter each time.
 */
package br.com.bradafen.gui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.OfflineFormsAdapter;
import app.ui.handlers.OfflineFormsClickListener;
import app.ui.handlers.OfflineFormsCloseListener;
import handlers.OfflineFormsDeleteListener;
import handlers.OfflineFormsSearchWatcher;
import app.ui3.HeaderView;
import app.ui3.LoaderView;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.services.FormDinamicoEmbarcadoAnswersRealm;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.ws.DadosUsuarioResponseDTO;
import br.com.bradafen.widgets.EditTextPlus;
import br.com.bradafen.widgets.SwipeRefreshLayoutPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import io.realm.Realm;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * The header listeners below cast this instance to ListaOffLineFormsActivity_, so those casts only
 * succeed when the running activity is that type.
 */
@EActivity(R.layout.actv_offline_forms)
public class OfflineFormsSyncActivity extends BradaFenBaseActivity implements ConnectionHandler {
    /**
     * Filled from the launching Intent before init runs; both sync launches in startSync forward
     * this session key.
     */
    @Extra
    public String sessionKey;

    /**
     * init, loadForms and setupAdapter all dereference it for colors and the company id, so a
     * launch without it fails in those methods.
     */
    @Extra
    public CompanyInfo company;

    /**
     * Header title; when the extra is absent the header falls back to syncTitle.
     */
    @Extra
    public
    String title;

    /**
     * When true, init starts a sync right after the first list load and timestamp label update.
     */
    @Extra
    public boolean autoSync;

    /**
     * Used as the header fallback and always as the subtitle text.
     */
    public String syncTitle = "Sincronização";

    /**
     * Only read by OfflineFormsRefreshListener, which compares it with "2".
     */
    @Extra
    public String mode;

    @ViewById
    public RecyclerView formsList;

    @ViewById
    public EditTextPlus searchField;

    /**
     * Replaced wholesale by each loadForms call; the row click handlers index into whichever list
     * is current at click time.
     */
    public List<FormDinamicoEmbarcadoAnswersRealm> forms;

    /**
     * Static, so it is shared by all instances; set when a sync is launched and cleared only on
     * the non-OK result paths of onActivityResult.
     */
    public static boolean syncInProgress = false;

    @ViewById
    public LinearLayout loadingContainer;

    @Bean
    public EndPointPrefsCripto_ endPointPrefs;

    @ViewById
    public LoaderView loadingView;

    @ViewById
    public TextViewPlus loadingText;

    @ViewById
    public TextViewPlus headerText;

    @ViewById
    public TextViewPlus subtitleText;

    @ViewById
    public TextViewPlus lastSyncText;

    @ViewById
    public HeaderView layout;

    @ViewById
    public TextViewPlus emptyText;
    @ViewById
    public SwipeRefreshLayoutPlus refreshLayout;

    /**
     * Outcome flags for the sync summary: answersSent starts true and the others false, and
     * onActivityResult restores exactly these defaults after showing the summary.
     */
    public static boolean answersSent = true;
    public static boolean screensUpdated = false;
    public static boolean formsUpdateOk = false;

    private Handler handler = new Handler();

    public OfflineFormsSyncActivity() {

    }

    /**
     * After the views have been injected into the fields
     * we will be notified via this method
     * to perform additional setup.
     */
    @AfterViews
    public final void init() {
        app.logScreen(this.getString(R.string.Sincronizacao));

        // Header
        layout.titleText.setText(title == null ? syncTitle : title);
        layout.actionText.setVisibility(View.GONE);
        layout.actionIcon.setText(this.getString(R.string.icon_sincronizar));
        layout.actionIcon.setVisibility(View.VISIBLE);
        // The action icon is the manual sync trigger.
        layout.actionIcon.setOnClickListener(new OfflineFormsClickListener((ListaOffLineFormsActivity_) this));

        // Cor das fontes
        String colorBaseFont = "#FFF";
        // NewMenuPrincipalActivity.companyInfo must be non-null here. The null check further down comes
        // too late to protect this call.
        if (NewMenuPrincipalActivity.companyInfo.getColorBaseFont() != null) {
            // The company font color replaces the white default and is then applied to every
            // header text and icon below.
            colorBaseFont = NewMenuPrincipalActivity.companyInfo.getColorBaseFont();
        }

        layout.setBackgroundColor(company.getColorBase());
        layout.leftText.setTextColor(Utils.parseColor(colorBaseFont));
        layout.backIcon.setTextColor(Utils.parseColor(colorBaseFont));
        layout.actionText.setTextColor(Utils.parseColor(colorBaseFont));
        layout.titleText.setTextColor(Utils.parseColor(colorBaseFont));
        layout.subtitleText.setTextColor(Utils.parseColor(colorBaseFont));
        layout.actionIcon.setTextColor(Utils.parseColor(colorBaseFont));
        layout.logoView.setVisibility(View.GONE);
        layout.backIcon.setText(getResources().getString(R.string.icon_arrow_left));
        layout.backIcon.setVisibility(View.VISIBLE);
        // The back arrow closes the screen through OfflineFormsCloseListener.
        layout.backIcon.setOnClickListener(new OfflineFormsCloseListener((ListaOffLineFormsActivity_) this));

        // The loader stays up until loadForms reaches showLoading(false); if loadForms throws
        // first, it remains visible.
        showLoading(true);

        if (company != null) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Utils.parseColor(company.getColorBase()));
            drawable.setCornerRadius(60);

            Paint paint = new Paint();

            paint.setColor(Utils.parseColor("#F40000"));

            Canvas canvas = new Canvas();
            canvas.drawCircle(1, 1, 1, paint);

            drawable.draw(canvas);
        }

        // Pull-to-refresh is disabled here, so the listener attached later does not fire from a
        // swipe unless the layout is re-enabled.
        refreshLayout.setEnabled(false);
        subtitleText.setText(this.syncTitle);
        // Configura a lista de formulários
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        formsList.setLayoutManager(llm);
        // Item changes do not resize the RecyclerView itself, so layout is not recomputed for
        // them.
        formsList.setHasFixedSize(true);

        // Starts as an empty list, so startSync sees size 0 and takes the screen-update path if
        // loadForms throws before assigning a query result.
        forms = new ArrayList<>();
        forms = new ArrayList<>();
        this.loadForms();

        // Typing in the search field is handled by OfflineFormsSearchWatcher.
        searchField.addTextChangedListener(new OfflineFormsSearchWatcher((ListaOffLineFormsActivity_) this));

        // Cores da tela
        String color = null;
        if (NewMenuPrincipalActivity.companyInfo != null) {
            if (NewMenuPrincipalActivity.companyInfo.getColorBaseFont() != null) {
                colorBaseFont = NewMenuPrincipalActivity.companyInfo.getColorBaseFont();
            }
        }
        // Any failure here, such as a null companyInfo, is swallowed and leaves the refresh
        // listener unset.
        try {
            refreshLayout.setRefreshing(false);
            // Uses the company's accent color, falling back to getColorBase when it is null; the
            // same value is given for both spinner colors.
            color = NewMenuPrincipalActivity.companyInfo.getColor() != null
                    ? NewMenuPrincipalActivity.companyInfo.getColor()
                    : NewMenuPrincipalActivity.companyInfo.getColorBase();
            refreshLayout.setColorSchemeColors(Utils.parseColor(color), Utils.parseColor(color));
            refreshLayout.setOnRefreshListener(new OfflineFormsRefreshListener((ListaOffLineFormsActivity_) this));
        } catch (Exception e) {
        }

        updateLastSyncLabel();
        // Runs after loadForms, so the choice between sending answers and updating screens uses
        // the freshly loaded list.
        if (autoSync) {
            startSync();
        }
    }

    /**
     * Shows the stored time of the last offline-forms sync, written by onActivityResult as
     * dd/MM/yyyy HH:mm:ss. A null or empty value hides the label instead of showing an empty date.
     */
    public final void updateLastSyncLabel() {
        String dataHoraUltimaSic = endPointPrefs.getDataHoraUltimaSincFormsOffline();

        if (dataHoraUltimaSic != null && !dataHoraUltimaSic.isEmpty()) {
            lastSyncText.setText(getString(R.string.lb_ultima_sincronizacao) + " " + dataHoraUltimaSic);
            lastSyncText.setVisibility(View.VISIBLE);
        } else {
            lastSyncText.setVisibility(View.GONE);
        }
    }

    /**
     * Without connectivity, only an error dialog is shown. Otherwise a non-empty forms list sends
     * every pending answer with request 487, and an empty list updates screens with request 789.
     * Both requests return through onActivityResult.
     */
    public final void startSync() {
        if (!util.hasInternetConnection()) {
            Utils.errorMessage(OfflineFormsSyncActivity.this, "",
                    this.getString(R.string.msg_erro),
                    this.getString(R.string.msg_aparelho_sem_conexao),
                    this.getString(R.string.bt_ok), "", false);
        } else {
            layout.actionIcon.setEnabled(false);
            // Procura por respostas pendentes de confirmação no aparelho
            syncInProgress = true;
            if (forms != null && forms.size() > 0) {
                try {
                    LoadFormActivity_.IntentBuilder_ builder = new LoadFormActivity_.IntentBuilder_(OfflineFormsSyncActivity.this);

                    builder.formHash("")
                            .action("SYNC_ALL_FORM_ANSWER")
                            .companyInfo(company)
                            .sendAnswers()
                            .sessionKey(sessionKey)
                            .loadingMessage(getString(R.string.msg_enviando_respostas, 0, 0))
                            .startForResult(487);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Executa a Atualização das Telas sob Demanda
                try {
                    LoadFormActivity_.IntentBuilder_ builder = new LoadFormActivity_.IntentBuilder_(OfflineFormsSyncActivity.this);

                    builder.companyInfo(company)
                            .updateScreens()
                            .sessionKey(sessionKey)
                            .loadingMessage(getString(R.string.msg_baixando_telas))
                            .startForResult(789);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // startForResult returns without waiting for the child activity, so the icon is re-enabled
        // as soon as the launch call finishes.
        layout.actionIcon.setEnabled(true);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requests are told apart by code: 875 is a form opened from the list, 487 is sending
        // answers and 789 is updating screens.
        super.onActivityResult(requestCode, resultCode, data);
        String message = "";

        // -1 is Activity.RESULT_OK; on success only request 875 continues, reaching loadForms so
        // the list reflects the opened form.
        if (resultCode == -1) {
            if (requestCode != 875) {
                return;
            }
        } else {
            // No request code equals both 875 and 487, so at least one clause's request test
            // always holds. The check therefore reduces to resultCode > 0 and not 668; for
            // example, request 789 with code 1 shows the summary.
            if ((requestCode != 875 && resultCode > 0 && resultCode != 668)
                    || (requestCode != 487 && resultCode > 0 && resultCode != 668)) {
                syncInProgress = false;
                // The pattern written here is the one updateLastSyncLabel displays, so the label
                // reads like 05/03/2024 14:07:09.
                DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                Calendar calendar = Calendar.getInstance();
                String todayDate = formatter.format(calendar.getTime());
                if (!todayDate.isEmpty()) {
                    endPointPrefs.setDataHoraUltimaSincFormsOffline(todayDate);
                }
                updateLastSyncLabel();

                // Each of the three rows starts red with one glyph and switches to green with the
                // other glyph when its flag is true.
                String formsColors = "#f75252";
                String formsIcone = "&#xe107;";
                String answersColors = "#f75252";
                String answersIcon = "&#xe107;";
                String screensColors = "#f75252";
                String screensIcon = "&#xe107;";

                if (!answersSent) {
                    answersColors = "#f75252";
                    answersIcon = "&#xe107;";
                } else {
                    answersColors = "#70ff70";
                    answersIcon = "&#xe116;";
                }

                if (!screensUpdated) {
                    screensColors = "#f75252";
                    screensIcon = "&#xe107;";
                } else {
                    screensColors = "#70ff70";
                    screensIcon = "&#xe116;";
                }

                if (!formsUpdateOk) {
                    formsColors = "#f75252";
                    formsIcone = "&#xe107;";
                } else {
                    formsColors = "#70ff70";
                    formsIcone = "&#xe116;";
                }

                StringBuilder msg = new StringBuilder();

                // HTML summary with rows in the order answers sent, forms updated, screens
                // updated; MensagemActivity_ is given it as the mensagem extra.
                msg.append("<p class='icon-small text-default' " + "style='color:#2494d8'>Resultado da sincronização</p> " +
                        "<br><br><h2 >" + "Envio de respostas " + "&nbsp;<h2>" + "<i class='icon-small text-default' " + "style='color:" + answersColors + "'>" + answersIcon + "</i></b><br>" +
                        "<h2 >" + "Atualização de formulários " + "&nbsp;<h2>" + "<i class='icon-small text-default' " + "style='color:" + formsColors + "'>" + formsIcone + "</i></b><br>" +
                        "<h2 > Atualização de telas " + "&nbsp;<h3>" + "<i class='icon-small text-default' " + "style='color:" + screensColors + "'>" + screensIcon + "</i></b>");

                message = msg.toString();

                // Shown as an info message with a single right-hand button labelled Fechar.
                Intent intentMsg = new Intent(this, MensagemActivity_.class);
                intentMsg.putExtra("mensagem", message);
                intentMsg.putExtra("textoDireito", "Fechar");
                intentMsg.putExtra("typeMessage", "info");
                intentMsg.putExtra("icon", "e956");
                intentMsg.putExtra("action_direito", 456);
                startActivity(intentMsg);
                // Resets the flags so the next summary starts from the same defaults.
                answersSent = true;
                screensUpdated = false;
                formsUpdateOk = false;
                return;
            }
            // Codes reaching this test are zero, negative other than -1, or 668, so this branch
            // returns for every one of them and only clears the sync state.
            if (resultCode != 6) {
                syncInProgress = false;
                layout.actionIcon.setEnabled(true);
                return;
            }
        }
        loadForms();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Queries Realm for the stored answers of the current user under this company, then rebuilds
     * the adapter. A null userData or company throws inside the try. The exception is printed, and
     * forms, the adapter and the loader stay unchanged.
     */
    public final void loadForms() {
        try {
            // Lista os formulários
            FormDinamicoEmbarcadoAnswersRealm formulario = new FormDinamicoEmbarcadoAnswersRealm();

            Realm realmInstance = FrameworkApp.getRealmInstance(this);
            DadosUsuarioResponseDTO user = null;

            try {
                user = FrameworkApp.userData;
            } catch (Exception e) {
            }

            forms = FormDinamicoEmbarcadoAnswersRealm.getFormularioLista(realmInstance, user.getUserId(), company.getId(), false);

            setupAdapter();

            // A null result skips the empty message, but the loader is still hidden below.
            if (forms != null && forms.size() == 0) {
                emptyText.setText(getString(R.string.msg_nenhum_conteudo));
                emptyText.setVisibility(View.VISIBLE);
                showLoading(false);
            }
            if (refreshLayout != null) refreshLayout.setRefreshing(false);
            showLoading(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloads on every resume, so the first display queries Realm twice: once from init and
        // once here.
        loadForms();
    }

    /**
     * Builds a new adapter over the current list with an open handler and a delete handler. Both
     * read the row position from the clicked view's tag, so the adapter must tag each row view
     * with an Integer position. Any other tag throws and is only printed.
     */
    public final void setupAdapter() {
        OfflineFormsAdapter adapter = new OfflineFormsAdapter(this, forms,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            int position = (int) view.getTag();
                            String serviceId = forms.get(position).realmGet$serviceId();
                            String hash = forms.get(position).realmGet$hashFormParameters(); // Hash
                            // Any null along this chain throws and is caught below, so the form
                            // does not open.
                            String urlIntegration = forms.get(position).getDTO().getResult().getUrlIntegration();

                            // Rows without a parameter hash do nothing when tapped.
                            if (hash != null && !hash.isEmpty()) {
                                // Opens the stored answer read-only in offline mode with request
                                // 875; a RESULT_OK reply makes onActivityResult reload the list.
                                new LoadFormActivity_.IntentBuilder_(OfflineFormsSyncActivity.this)
                                        .companyInfo(company)
                                        .action("OPEN_FORM_ANSWER")
                                        .formHash(hash)
                                        .editMode(false)
                                        .answerId("")
                                        .offlineMode()
                                        .urlIntegration(urlIntegration)
                                        .serviceId(serviceId)
                                        .hashFormParameters(hash)
                                        .startForResult(875);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            int position = (int) view.getTag();
                            OfflineFormsSyncActivity activity = OfflineFormsSyncActivity.this;
                            String question = activity.getString(R.string.msg_deseja_deletar_form_offline);
                            // Removal happens only when Sim is chosen; the listener receives the
                            // tapped position.
                            OfflineFormsDeleteListener deleteListener = new OfflineFormsDeleteListener(activity, position);

                            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                            dialog.setTitle("Aviso");
                            // Not cancelable, so the dialog can only close through Sim or Não.
                            dialog.setCancelable(false);
                            dialog.setMessage(question)
                                    .setPositiveButton("Sim", deleteListener)
                                    .setNegativeButton("Não", null)
                                    .show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                company.getColorBase()
        );

        formsList.setAdapter(adapter);
    }

    @Override
    public final void showLoading(boolean show) {
        if (show) {
            searchField.setEnabled(false);
            // Atualiza as cores do loader
            if (NewMenuPrincipalActivity.companyInfo != null && NewMenuPrincipalActivity.companyInfo.getColor() != null && !Utils.isColorDark(Utils.parseColor(NewMenuPrincipalActivity.companyInfo.getColor()))) {
                loadingText.setTextColor(Utils.parseColor(NewMenuPrincipalActivity.companyInfo.getColor()));
                Utils.loadingBackgroundColor(OfflineFormsSyncActivity.this, loadingView, NewMenuPrincipalActivity.companyInfo.getColor());
            } else {
                loadingText.setTextColor(getResources().getColor(R.color.white));
            }

            loadingContainer.setBackgroundColor(getResources().getColor(R.color.loading_background_color));

            loadingView.setVisibility(View.VISIBLE);
            loadingContainer.setVisibility(View.VISIBLE);
        } else {
            loadingContainer.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            searchField.setEnabled(true);
        }
    }

    /**
     * The ConnectionHandler callbacks are all empty, so connection events delivered to this
     * activity have no effect.
     */
    @Override
    public final void onNoConnection() {
    }

    @Override
    public final void onConnectionSuccess(int id, int sequenceNumber, Object data) {
    }

    @Override
    public final void onDialogCanceled() {
    }

    @Override
    public final void onConnectionError(int id, int sequenceNumber, Object data) {
    }
}
