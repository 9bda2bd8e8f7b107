/*
 * Lets the user pick a new situation for a form. init styles the screen with the company colors,
 * makes this activity the handler of formService and starts a background FourStringTask with the
 * form id, company id, Base64 company name and stored access token. A 200 reply that is a
 * FormChangeSituationResultResponseDTO fills the situation spinner. Any other non-null 200 reply
 * counts as a finished change, which reports success, sets RESULT_OK and closes the screen.
 * onConnectionError branches on the HTTP status, and retryCount is shared between its 401 and 498
 * branches to limit re-logins. showLoading gates the confirm button while a request is in flight.
 */
package br.com.bradafen.gui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.Option;
import br.com.bradafen.forms.ws.FormChangeSituationResponseDTO;
import br.com.bradafen.forms.ws.FormChangeSituationResultResponseDTO;
import br.com.bradafen.forms.ws.FormDinamicoArquivarRequestDTO;
import br.com.bradafen.forms.ws.SituationDTO;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.model.GenericResponseDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.ws.TrocarSenhaResponseDTO;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.EditTextPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import app.async.tasks.FourStringTask;
import app.async.tasks.LoginService;
import app.exam.CryptoUtils;
import app.ui.OptionAdapter;
import app.ui.handlers.ActionSelectedListener;
import app.ui.handlers.BackClickListener;
import app.ui.handlers.DelayedSpinnerRunnable;
import app.ui.handlers.SituationSelectedListener;
import app.ui3.HeaderView;
import app.ui3.LoaderView;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.actv_change_situation)
public class ChangeSituationctivity extends BradaFenBaseActivity implements ConnectionHandler {

    /**
     * Supplies the colors, id, name and auth type used throughout. init, showLoading and the error
     * branches dereference it without a null check, so it must always be passed.
     */
    @Extra
    CompanyInfo companyInfo;
    @Extra
    String extraFormId;
    /**
     * Form identifier handed to the background task that loads the situations.
     */
    @Extra
    String formId;
    @Extra
    String headerTitle;

    @ViewById
    RelativeLayout rootLayout;
    @ViewById
    EditTextPlus commentInput;
    @ViewById
    public Spinner actionSpinner;
    @ViewById
    public Spinner situationSpinner;
    @Bean
    LoginService formService;
    @ViewById
    HeaderView headerBar;
    @ViewById
    ButtonPlus confirmButton;
    @ViewById
    ButtonPlus cancelButton;
    @ViewById
    RelativeLayout backButtonContainer;
    @ViewById
    public RelativeLayout reasonsLayout;
    @ViewById
    TextViewPlus titleText;
    @ViewById
    TextViewPlus labelText1;
    @ViewById
    TextViewPlus labelText2;
    @ViewById
    TextViewPlus labelText3;
    @ViewById
    TextViewPlus labelText4;
    @ViewById
    TextViewPlus labelText5;
    @ViewById
    FrameLayout loadingOverlay;
    @ViewById
    LinearLayout loadingContainer;
    @ViewById
    View colorBarTop;
    @ViewById
    View colorBarMiddle;
    @ViewById
    View colorBarBottom;
    @Bean
    EndPointPrefsCripto_ endPointPrefs;
    /**
     * Reply list kept after loading, with the placeholder inserted at index 0. Spinner position n
     * therefore maps to getResult().get(n).
     */
    private FormChangeSituationResultResponseDTO changeResult;
    /**
     * Reset to 0 in init. The 498 branch increments it and stops at 2, and the 401 branch replaces
     * it with whatever app.retryLogin returns.
     */
    private int retryCount;
    public String lastMessage;
    public String situationFilter;
    /**
     * Computed in init before the task starts, and reused as an argument when the 498 branch logs
     * in again.
     */
    public String encodedCompanyName;
    @ViewById
    LoaderView loadingView;

    @AfterViews
    void init() {
        // Loading goes up first so confirmButton stays unclickable until the situation list
        // arrives.
        showLoading(true);
        app.logScreenById(R.string.change_situation);
        this.retryCount = 0;

        this.headerBar.titleText.setText(headerTitle);
        this.headerBar.setBackgroundColor(companyInfo.getColor());

        headerBar.backImage.setImageResource(R.drawable.ic_chevron_left);
        headerBar.backImage.setVisibility(View.GONE);
        headerBar.actionIcon.setVisibility(View.GONE);
        headerBar.backIcon.setVisibility(View.VISIBLE);
        headerBar.backIcon.setText(getString(R.string.icon_chevron_thin_left));

        headerBar.actionIcon.setVisibility(View.GONE);

        // Fallback font color when the company gives none. It colors both button labels and every
        // header text.
        String intCHEADER_FONT = "#FFF";

        if (companyInfo.getColorBaseFont() != null) {
            intCHEADER_FONT = companyInfo.getColorBaseFont();
        }

        cancelButton.setTextColor(Utils.parseColor(intCHEADER_FONT));
        confirmButton.setTextColor(Utils.parseColor(intCHEADER_FONT));

        // This repeats the back icon setup from above with a different glyph. The later setText
        // wins, so icon_arrow_left is what shows.
        headerBar.backIcon.setVisibility(View.VISIBLE);
        headerBar.backImage.setVisibility(View.GONE);
        headerBar.backIcon.setText(getResources().getString(R.string.icon_arrow_left));
        headerBar.backIcon.setTextColor(Utils.parseColor(intCHEADER_FONT));
        // The cast holds because @EActivity instances are the generated ChangeSituationctivity_
        // subclass. The listeners below rely on the same fact.
        headerBar.backIcon.setOnClickListener(new BackClickListener((ChangeSituationctivity_) this));
        headerBar.titleText.setTextColor(Utils.parseColor(intCHEADER_FONT));
        headerBar.subtitleText.setTextColor(Utils.parseColor(intCHEADER_FONT));

        this.encodedCompanyName = Utils.encodeBase64(companyInfo.getName());

        // The handler has to be set before the task starts, so replies reach onConnectionSuccess
        // and onConnectionError here.
        this.formService.setHandler(this);
        FormDinamicoArquivarRequestDTO request = new FormDinamicoArquivarRequestDTO();
        request.setId(formId);
        BackgroundExecutor.execute(new FourStringTask(formService, formId, companyInfo.getId(), encodedCompanyName, endPointPrefs.getAccess_token()));

        // Both spinner listeners get the generated subclass, so they can reach the public spinner
        // and layout fields.
        this.situationSpinner.setOnItemSelectedListener(new SituationSelectedListener((ChangeSituationctivity_) this));
        this.actionSpinner.setOnItemSelectedListener(new ActionSelectedListener((ChangeSituationctivity_) this));

        colorBarTop.setBackgroundColor(Utils.parseColor(companyInfo.getColor()));
        colorBarMiddle.setBackgroundColor(Utils.parseColor(companyInfo.getColor()));
        colorBarBottom.setBackgroundColor(Utils.parseColor(companyInfo.getColor()));

        confirmButton.setBackgroundColor(Utils.parseColor(companyInfo.getColor()));
        cancelButton.setBackgroundColor(Utils.parseColor(companyInfo.getColor()));

        labelText1.setTextColor(Utils.parseColor(companyInfo.getColor()));
        labelText2.setTextColor(Utils.parseColor(companyInfo.getColor()));
        labelText3.setTextColor(Utils.parseColor(companyInfo.getColor()));
        labelText4.setTextColor(Utils.parseColor(companyInfo.getColor()));
        labelText5.setTextColor(Utils.parseColor(companyInfo.getColor()));

        // The rounded drawable replaces the flat background color set above, and one instance is
        // shared by both buttons. Any exception is only logged, which leaves whatever background
        // was already applied.
        try {
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(Utils.parseColor(companyInfo.getColor()));
            gd.setCornerRadius(60);
            confirmButton.setBackground(gd);
            cancelButton.setBackground(gd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionSuccess(int requestId, int statusCode, Object response) {
        // Only a 200 with a non-null body is handled. Other statuses or a null body do nothing
        // here, and loading stays visible.
        if (statusCode == HttpURLConnection.HTTP_OK) {
            if (response != null) {
                if (response instanceof FormChangeSituationResultResponseDTO) {
                    this.changeResult = (FormChangeSituationResultResponseDTO) response;

                    // The placeholder has an empty id and is the first entry, so the spinner
                    // starts on no real situation. For example, three situations from the server
                    // end up at positions 1 to 3.
                    FormChangeSituationResponseDTO defaultMessage = new FormChangeSituationResponseDTO();
                    SituationDTO dto = new SituationDTO();
                    dto.setId("");
                    dto.setDescription("Selecione...");
                    defaultMessage.setSituation(dto);

                    // This changes the list held inside changeResult itself, not a copy made here.
                    this.changeResult.getResult().add(0, defaultMessage);

                    try {
                        ArrayList<Option> options = new ArrayList<Option>();

                        for (FormChangeSituationResponseDTO responseOp : this.changeResult.getResult()) {
                            Option option = new Option();
                            // Every option carries the same value, "situation". Only text and id
                            // differ between options.
                            option.setValue("situation");
                            option.setText(responseOp.getSituation().getDescription());
                            option.setId(responseOp.getSituation().getId());
                            options.add(option);
                        }

                        OptionAdapter adapter = new OptionAdapter(this, options);
                        this.situationSpinner.setAdapter(adapter);
                        // DelayedSpinnerRunnable is queued on this thread's Handler and runs after
                        // the adapter has been set.
                        new Handler().postAtTime(
                            new DelayedSpinnerRunnable(this),
                            1000
                        );
                        // Loading is hidden only once the adapter is in place. If building the
                        // options throws, the overlay stays up and confirm stays disabled.
                        showLoading(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-list 200 reply is the answer to a change request. The user sees the
                    // success dialog, and the caller receives RESULT_OK.
                    showLoading(false);
                    Intent intent = new Intent(ChangeSituationctivity.this, MensagemActivity_.class);
                    Utils.successMessage(this, "", getString(R.string.msg_sucesso), "Situação alterada com sucesso!", getString(R.string.bt_ok), "", false, null);
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        }
    }

    @Override
    public void onNoConnection() {
        // Opens the error screen with a fixed no-connection text. Loading is not hidden here.
        Intent intent = new Intent(this, MensagemActivity_.class);
        intent.putExtra("titulo", getString(R.string.msg_erro));
        intent.putExtra("typeMessage", "error");
        intent.putExtra("icon", "e954");
        intent.putExtra("mensagem", getString(R.string.msg_aparelho_sem_conexao));
        intent.putExtra("textoEsquerdo", "");
        intent.putExtra("textoDireito", getString(R.string.bt_ok));
        intent.putExtra("action_direito", 456);
        startActivity(intent);
    }

	@Override
	public void onConnectionError(int requestId, int statusCode, Object response) {

		// Prefilled error intent. The 411 and 498 branches add "mensagem" and start it, while the
		// 400 branch uses dialogs instead.
		final Intent intent = new Intent(this, MensagemActivity_.class);
		intent.putExtra("titulo", getString(R.string.msg_erro));
		intent.putExtra("textoEsquerdo", "");
		intent.putExtra("textoDireito", getString(R.string.bt_ok));
		intent.putExtra("typeMessage", "error");
		intent.putExtra("icon", "e954");
		intent.putExtra("action_direito", 456);

		// A dialog is shown only for request id 4657. A 400 is handled here alone and does not
		// reach the branches below.
		if (statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {

			// A GenericResponseDTO brings its own message and actions. Any other body falls back
			// to the generic error string.
			if (response instanceof GenericResponseDTO) {
				final GenericResponseDTO responseDto = (GenericResponseDTO) response;
				// mensagem vinda do servidor
				if(requestId == 4657) {
					Utils.errorMessage(this, "", getString(R.string.msg_erro), responseDto.message, getString(R.string.bt_ok), "", false, responseDto.actions);
				}
			} else {

				// mensagem genérica dos recursos
				if (4657 == requestId) {
					Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "", false);
				}
			}
			// Loading is hidden for every 400, whatever the requestId.
			showLoading(false);
		} else if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
			// retryLogin decides the new counter value, so this branch does not increment
			// retryCount itself.
			this.retryCount = app.retryLogin(this, this.formService, retryCount, getString(R.string.login_local_falha));
		} else if (statusCode == 411) {
			// "Token inválido" is shown unless the body is a TrocarSenhaResponseDTO carrying its
			// own message.
			String msg = "Token inválido";
			if (response instanceof TrocarSenhaResponseDTO) {
				TrocarSenhaResponseDTO usrError = (TrocarSenhaResponseDTO) response;
				msg = usrError.message;
			}

			intent.putExtra("mensagem", msg);
			startActivity(intent);

			showLoading(false);
		} else if (statusCode == 498) {

			// Two re-logins are allowed. For example, successive 498s take retryCount 0→1 and 1→2,
			// and the third 498 logs out and shows the local-login failure.
			if (this.retryCount >= 2) {
				app.logout();
				intent.putExtra("mensagem", getString(R.string.login_local_falha));
				startActivity(intent);
				return;
			}

			try {
				this.formService.setHandler(this);

				String password = null;
				String userName = null;

				// The preferences file name is the user id followed by the company id, so each
				// user and company pair has its own store.
				final String filename = FrameworkApp.userData.getUserId() + companyInfo.getId();
				SharedPreferences settings = this.getSharedPreferences(filename, android.app.Activity.MODE_PRIVATE);

				// Password companies log in again with the decrypted stored user and password.
				// Every other auth type sends the decrypted stored PIN as the first argument and
				// an empty second one.
				if ("password".equals(companyInfo.getAuthType())) {
					userName = CryptoUtils.decrypt(this.prefs.getUsuario());
					password = CryptoUtils.decrypt(this.prefs.getSenha());
					this.formService.registerLoginLocal(userName, password, companyInfo.getId(), true, encodedCompanyName, settings.getString("CompanyToken", ""), settings.getString("refresh_token", ""));
				} else {
					password = CryptoUtils.decrypt(settings.getString("pin", ""));
					userName = "";
					this.formService.registerLoginLocal(password, userName, companyInfo.getId(), true, encodedCompanyName, settings.getString("CompanyToken", ""), settings.getString("refresh_token", ""));
				}

				// The count rises only when registerLoginLocal returns normally. The early return
				// leaves loading visible while the new login runs.
				this.retryCount++;
				return;

            } catch (Exception ex) {
				// A failure here is only logged, and the counter and loading state stay as they
				// were.
				ex.printStackTrace();
            }
        } else {
			// Any other status wipes the company token, pin, usuario, senha and companyId in the
			// per-user-company store. commit() writes synchronously before loading is hidden.
			try {
				final String filename = FrameworkApp.userData.getUserId() + companyInfo.getId();
				SharedPreferences settings = this.getSharedPreferences(filename, android.app.Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();

				editor.putString("CompanyToken", "");
				editor.putString("pin", "");
				editor.putString("usuario", "");
				editor.putString("senha", "");
				editor.putString("companyId", "");

				editor.commit();

				showLoading(false);
		    } catch (Exception ex) {
			ex.printStackTrace();
		    }
        }
	}

    @Override
	public void showLoading(boolean show) {
        if ( show) {
            loadingContainer.setVisibility(View.VISIBLE);
            loadingOverlay.setVisibility(View.VISIBLE);
            if (loadingView != null) {
                // getColor() is called on companyInfo unconditionally, so a null color throws
                // here. An empty color is passed on as empty.
                if (!companyInfo.getColor().equals("")) {
                    Utils.loadingBackgroundColor(ChangeSituationctivity.this, loadingView, companyInfo.getColor());
                } else {
                    Utils.loadingBackgroundColor(ChangeSituationctivity.this, loadingView, "");
                }
            }

            titleText.setTextColor(Utils.parseColor(companyInfo.getColor()));

            // Confirm is disabled while loading and enabled again only by showLoading(false).
            confirmButton.setClickable(false);
            loadingOverlay.setVisibility(View.VISIBLE);

        } else {
            loadingContainer.setVisibility(View.GONE);
            loadingOverlay.setVisibility(View.GONE);

            confirmButton.setClickable(true);
        }
	}

    @Override
    public void onDialogCanceled() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 576 closes this screen too, whatever the result code.
        if(requestCode == 576){
            finish();
        }
    }
}
