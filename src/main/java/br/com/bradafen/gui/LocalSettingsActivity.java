/*
 * A settings screen for one company entry, covering its push-notification switch and the removal
 * of the entry, with the header and labels colored from the company's data. Requests run through
 * localService, which reports back through the ConnectionHandler callbacks on this activity.
 * onConnectionSuccess does not use the tag argument; it branches on the static pendingAction,
 * which each step sets before starting its request. A change of the push state goes through
 * registerPush to PUSH_SETTING_SAVED, then optionally to LIST_LOCATIONS. An authentication reply
 * leads to REMOVE_LOCAL, which deletes the stored record and the saved credentials.
 */
package br.com.bradafen.gui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.model.GenericResponseDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.ws.NotificacoesResponseDTO;
import br.com.bradafen.model.RegisterUserRequestDTO;
import br.com.bradafen.model.realmobjects.LocaisUsuarioRealm;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;
import br.com.bradafen.model.ws.ListaLocaisResponseDTO;
import br.com.bradafen.model.ws.ListagemLocaisUsuarioResponseDTO;
import br.com.bradafen.model.ws.RegistrarLoginLocalResponseDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

import app.async.tasks.LoginService;
import app.async.tasks.OneStringDefaultTask;
import app.async.tasks.RegisterUserTask;
import app.exam.CryptoUtils;
import app.ui.handlers.LocaisCloseClickListener;
import app.ui.handlers.LocaisResultClickListener;
import app.ui.handlers.LocaisSaveTouchListener;
import app.ui.handlers.PushSwitchListener;
import app.ui3.HeaderView;
import app.ui3.LoaderView;
import io.realm.Realm;

@EActivity(R.layout.actv_locais_configuracao)
public class LocalSettingsActivity extends BradaFenBaseActivity implements ConnectionHandler
{
    @ViewById
    public LoaderView loadingBar;
    @ViewById
    public TextViewPlus loadingLabel;
    /**
     * Must be supplied by the caller: init, showLoading, tintSwitch and every callback read its
     * name, color, id or auth type.
     */
    @Extra
    public CompanyInfo company;
    @Extra
    public boolean hideOptions;
    @ViewById
    public TextViewPlus labelPrimary, labelSecondary, labelTertiary;
    @ViewById(R.id.credenciais_acesso)
    public LinearLayout credentialsLayout;
    @ViewById
    public LinearLayout optionsLayout;
    @ViewById
    public LinearLayout contentLayout;
    @ViewById public FrameLayout loadingOverlay;
    @Bean public LoginService localService;
    @ViewById
    public Switch pushSwitch;
    /**
     * Applied in init before the change listener is attached, so checking the switch here does not
     * fire PushSwitchListener and leaves pushEnabled untouched.
     */
    @Extra
    public boolean startWithPush;

    
    public String pendingText;
    /**
     * Counts automatic re-login attempts. It is reset in init and after a successful
     * authentication, replaced by app.retryLogin's return on 401, and capped at two retries on
     * 498.
     */
    public int retryCount;
    
    /**
     * Distinct codes stored in pendingAction to tell onConnectionSuccess which request a reply
     * belongs to.
     */
    private static final int LIST_LOCATIONS = 8422;
    private static final int REMOVE_LOCAL = 9874;
    private static final int DISABLE_PUSH = 7162;
    private static final int PUSH_SETTING_SAVED = 6541;
    private static final int ENABLE_PUSH = 8845;
    
    /**
     * Static, so it is shared by every instance and outlives the activity. It must be set before a
     * request starts because the callbacks branch on it.
     */
    public static int pendingAction;
    public Realm realm;
    @Bean
    public Utils_ utils;
    public String companyName;
    @ViewById
    public HeaderView headerBar;
    /**
     * A non-empty value makes a saved push setting trigger a refresh of the locations list.
     */
    public String savedUserId;
    /**
     * Desired push state: set from server replies, sent by registerPush, shown by updatePushStatus
     * and returned by onBackPressed.
     */
    public boolean pushEnabled;

    /**
     * Registers the handler, styles the header and labels, hides sections as the extras and auth
     * type require, and wires the switch listeners last.
     */
    @AfterViews
    public void init()
    {
        app.logScreenById(R.string.ConfigurarEndpoint);
        
        retryCount = 0;
        // Requests made through localService report back to this activity's ConnectionHandler
        // methods only after this call.
        this.localService.setHandler(this);
        headerBar.titleText.setText(company.getName());
        
        headerBar.actionIcon.setOnClickListener(new LocaisResultClickListener(
    		(LocaisConfiguracaoActivity_) this
		));

        // Label and header tinting is applied only when the company color is present and
        // non-empty.
        if(this.company.getColor() != null && !this.company.getColor().equals(""))
        {
	        labelPrimary.setTextColor(Utils.parseColor(this.company.getColor()));
	        labelSecondary.setTextColor(Utils.parseColor(this.company.getColor()));
	        labelTertiary.setTextColor(Utils.parseColor(this.company.getColor()));
        	headerBar.setBackgroundColor(this.company.getColor());
        }
        
        String colorString;
        
        // Header icon and text fall back to white when the company has no base font color.
        if(this.company != null && this.company.getColorBaseFont() != null)
        	colorString = this.company.getColorBaseFont();
        else
        	colorString = "#FFF";
        
        headerBar.backIcon.setVisibility(View.VISIBLE);
        headerBar.actionIcon.setVisibility(View.GONE);
        headerBar.backIcon.setText(this.getResources().getString(R.string.icon_arrow_left));
        headerBar.backIcon.setTextColor(Utils.parseColor(colorString));
        headerBar.titleText.setTextColor(Utils.parseColor(colorString));
        headerBar.subtitleText.setTextColor(Utils.parseColor(colorString));
        headerBar.backIcon.setOnClickListener(new LocaisCloseClickListener(
    	    (LocaisConfiguracaoActivity_)this
	    ));
        
        new RegisterUserRequestDTO();
        companyName = this.company.getName();
        
        if(hideOptions) optionsLayout.setVisibility(View.GONE);
        
        // The credentials section is hidden for companies whose auth type is "none".
        if(this.company.getAuthType().equals("none") && !this.company.getAuthType().equals(""))
        {
            credentialsLayout.setVisibility(View.GONE);
        }
        
        if(this.startWithPush) pushSwitch.setChecked(true);
        
        // The tint follows the checked state: company color when on, grey thumb and black track
        // when off.
        if(pushSwitch.isChecked())
            tintSwitch(true);
        else
            tintSwitch(false);

        // A read failure is only logged and leaves savedUserId null, which the PUSH_SETTING_SAVED
        // branch treats like an empty id.
        try
        {
            savedUserId = this.getSharedPreferences("PREFENCIAS_MENU", MODE_PRIVATE).getString(prefs.getUserId(), "");
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        pushSwitch.setOnCheckedChangeListener(new PushSwitchListener(
    	    (LocaisConfiguracaoActivity_)this
        ));
        
        pushSwitch.setOnTouchListener(new LocaisSaveTouchListener(
    	    (LocaisConfiguracaoActivity_)this
		));
    }
    
    @Override
    public void onDialogCanceled() { }
    
    /**
     * Acts only on status 200, dispatching on pendingAction; status 204 just redraws the switch,
     * and the overlay is hidden at the end of every call.
     */
    @Override
    public void onConnectionSuccess(int tag, int status, Object response)
    {
        if(status == 200)
        {
            // Both push branches call registerPush, which sends the new pushEnabled value and
            // moves pendingAction to PUSH_SETTING_SAVED, so the next success lands in that branch.
            if (pendingAction == DISABLE_PUSH)
            {
                pushEnabled = false;
                registerPush();
            }
            else if (pendingAction == ENABLE_PUSH)
            {
                // Push is turned on only for a NotificacoesResponseDTO reply. Its registration id
                // is stored after the save request has already been queued.
                if(response instanceof NotificacoesResponseDTO)
                {
                    pushEnabled = true;
                    registerPush();
                    NotificacoesResponseDTO obj = (NotificacoesResponseDTO) response;
                    prefs.setRegistrationId(obj.getRegistrationId());
                }
            }
            else if (pendingAction == PUSH_SETTING_SAVED)
            {
                // With a saved user id, the locations list is fetched next under LIST_LOCATIONS.
                // In either case the switch and toast reflect pushEnabled at once.
                if (savedUserId != null && !savedUserId.equals(""))
                {
                    pendingAction = LIST_LOCATIONS;

                    this.showLoading(true);
                    this.localService.fetchUserLocales(this, null, "");
                }
                updatePushStatus();
            }
            else if (pendingAction == LIST_LOCATIONS)
            {
                // Finds this company's entry by id and marks it with the current push state; the
                // switch is refreshed once per matching entry.
                if(response instanceof ArrayList)
                {
                	ArrayList<ListaLocaisResponseDTO> resp = 
                		(ArrayList<ListaLocaisResponseDTO>) response;

                	for(ListaLocaisResponseDTO l : resp)
                	{
                		ListagemLocaisUsuarioResponseDTO dto = 
                			l.getAppCompany();

                		if (dto.getId().equals(this.company.getId()))
                		{
                			dto.setEnablePushNotification(pushEnabled);
                			updatePushStatus();
                		}
                	}
                }
            }
            else if (pendingAction == REMOVE_LOCAL)
            {
		        // Deletes the stored record for this company and the logged-in user. Only if that
		        // succeeds are the saved user name and password blanked, result code 6846 set and
		        // the activity closed.
		        LocaisUsuarioRealm localDao = new LocaisUsuarioRealm();
		        
            	this.realm = FrameworkApp.getRealmInstance(this);

            	if(localDao.deleteLocal(
        			realm, 
        			this.company.getId(),
        			FrameworkApp.userData.getUserId()
    			))
                {
            		try
            		{
            			this.setResult(6846);

            			// The preferences file is named by concatenating user id and company id,
            			// e.g. user "u1" and company "c9" give "u1c9"; onConnectionError reads the
            			// same file.
            			SharedPreferences preferenciasUsuario = getSharedPreferences(
        				FrameworkApp.userData.getUserId() + this.company.getId(), MODE_PRIVATE
    				);

            			preferenciasUsuario
        				.edit()
        				.putString("usuario", "")
        				.putString("senha", "")
        				.commit();
            			
            			Utils.successMessage(
        					LocalSettingsActivity.this, 
        					"", 
        					getString(R.string.msg_sucesso), 
        					getString(R.string.msg_instituicao_removida_sucesso), 
        					getString(R.string.bt_ok), 
        					"", 
        					false, 
        					null
        				);
                        this.finish();
            		}
            		catch (Exception e)
            		{
            			e.printStackTrace();
            		}
                }
            }
            else if (pendingAction != PUSH_SETTING_SAVED)
            {
                // An authentication reply saves the session, switches pendingAction to
                // REMOVE_LOCAL and runs the removal task for this company id in the background.
                // Its success then reaches the REMOVE_LOCAL branch above.
                if (response instanceof AutenticacaoResponseGenericDTO)
                {
                    try
                    {
                        FrameworkApp.saveAuthentication((AutenticacaoResponseGenericDTO)response);
                        pendingAction = REMOVE_LOCAL;
                        showLoading(true);
                        BackgroundExecutor.execute(new OneStringDefaultTask(this.localService, this.company.getId()));
                        retryCount = 0;
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                if (response instanceof RegistrarLoginLocalResponseDTO)
                {
                    RegistrarLoginLocalResponseDTO authLocal = (RegistrarLoginLocalResponseDTO) response;
                    
                    if (authLocal != null)
                    {
                        try
                        {
                            // always fails here; the exception is only logged
                            throw null;
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // A 204 reply carries no body to inspect, so the switch is simply redrawn from
        // pushEnabled.
        if (status == 204)
        {
        	this.updatePushStatus();
        }
        this.showLoading(false);
    }
    
    /**
     * The overlay gets the loading background color. The loader and label take the company color
     * when that color is light; otherwise the label turns white for contrast.
     */
    @Override
    public void showLoading(boolean show)
    {
        if(show)
        {
            this.loadingOverlay.setVisibility(View.VISIBLE);
            this.loadingOverlay.setBackgroundColor(
            	this.getResources().getColor(R.color.loading_background_color)
           	);

            if (!Utils.isColorDark(Utils.parseColor(company.getColor())))
            {
                this.loadingLabel.setTextColor(Utils.parseColor(company.getColor()));
                Utils.loadingBackgroundColor(this, this.loadingBar, company.getColor());
            }
            else
            {
                this.loadingLabel.setTextColor(this.getResources().getColor(R.color.white));
            }
        }
        else
        {
            this.loadingOverlay.setVisibility(View.GONE);
        }
        this.contentLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Applies MULTIPLY color filters to thumb and track. When on, both use the company color; when
     * off, the thumb is light grey (236, 236, 236) and the track black. A null drawable's
     * NullPointerException is caught and logged.
     */
    public void tintSwitch(boolean tint)
    {
    	int tintColor, tintDeselectColor;
        if (tint)
        {
        	tintColor = Utils.parseColor(company.getColor());
        	tintDeselectColor = tintColor;
        }
        else
        {
        	tintColor = Color.argb(255, 236, 236, 236);
        	tintDeselectColor = Color.argb(255, 0, 0, 0);
        }
        try
        {
            this.pushSwitch.getThumbDrawable().setColorFilter(
        		tintColor, PorterDuff.Mode.MULTIPLY
    		);
            this.pushSwitch.getTrackDrawable().setColorFilter(
        		tintDeselectColor, PorterDuff.Mode.MULTIPLY
    		);
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * pendingAction is set before the task is queued, so the reply is routed to the
     * PUSH_SETTING_SAVED branch.
     */
    public void registerPush()
    {
        showLoading(true);
        RegisterUserRequestDTO registration = new RegisterUserRequestDTO();
        registration.setAppCompanyId(company.getId());
        registration.setEnablePushNotification(pushEnabled);
        pendingAction = PUSH_SETTING_SAVED;
        BackgroundExecutor.execute(new RegisterUserTask(this.localService, registration));
    }

    /**
     * Sets the switch, its tint and a toast to match pushEnabled, then re-enables the switch. Any
     * exception is discarded without logging.
     */
    public void updatePushStatus()
    {
        try
        {
        		if (!pushEnabled)
        		{
        			pushSwitch.setChecked(false);
        			tintSwitch(false);
        			this.utils.showToast(getString(R.string.msg_notificoes_desabilitadas), false);
        		}
        		else
            {
        			pushSwitch.setChecked(true);
        			tintSwitch(true);
        			this.utils.showToast(getString(R.string.msg_notificoes_habilitadas), false);
            }
        	
            pushSwitch.setEnabled(true);
        }
        catch (Exception ex) { }
    }
    
    /**
     * Returns RESULT_OK with the company id under "id". "push" is added only when push is enabled,
     * so a caller reading it with a false default sees false otherwise.
     */
    @Override  
    public void onBackPressed()
    {
        Intent returnIntent = new Intent();
        if (pushEnabled)
        {
        	returnIntent.putExtra("push", pushEnabled);
        }
        returnIntent.putExtra("id", this.company.getId());
        
        setResult(RESULT_OK, returnIntent);
        this.finish();
    }

    /**
     * Hides the overlay and re-enables the switch before branching on status. A 400 logs out once
     * FrameworkApp.loginFailures reaches 2; a 401 hands the retry to app.retryLogin and keeps its
     * returned count.
     */
    @Override
    public void onConnectionError(int tag, int status, Object response)
    {
        this.showLoading(false);
        pushSwitch.setEnabled(true);

        if (status == 400)
        {
            if (FrameworkApp.loginFailures >= 2)
            {
                app.logout();
            }
        }
        if (status == 401)
        {
            retryCount = app.retryLogin(
        		this, 
        		this.localService, 
        		retryCount, 
        		getString(R.string.msg_login_automatico)
    		);
        }
        else if (status == 498)
        {
        	// With retryCount 0 the login is re-registered and the count becomes 1; at 1 it
        	// retries again and becomes 2. The next 498 logs out and shows the automatic-login
        	// error.
        	if (retryCount < 2)
        	{
        		try
        		{
        			this.localService.setHandler(this);
        			SharedPreferences preferenciasUsuario = getSharedPreferences(
        				FrameworkApp.userData.getUserId() + this.company.getId(), MODE_PRIVATE
        			);

        			// Password companies reuse the decrypted user name and password from prefs;
        			// the others send the decrypted stored pin with an empty password. Both pass
        			// the refresh token saved for this user-company pair.
        			if ("password".equals(this.company.getAuthType()))
        			{
                        this.localService.registerLoginLocal(
        					CryptoUtils.decrypt(prefs.getUsuario()),
        					CryptoUtils.decrypt(prefs.getSenha()),
        					this.company.getId(),
                    		true,
                    		companyName,
        					"",
        					preferenciasUsuario.getString("refresh_token", "")
    					);
        			}
        			else
                  {
                        this.localService.registerLoginLocal(
                    		CryptoUtils.decrypt(preferenciasUsuario.getString("pin", "")), 
                    		"", 
                    		company.getId(), 
                    		true, 
                    		companyName, 
                    		"", 
                    		preferenciasUsuario.getString("refresh_token", "")
                		);
                  }

                  // Skipped when registerLoginLocal or a decrypt throws, so a failed attempt
                  // leaves the count unchanged.
                  retryCount++;
        		}
        		catch(Exception e)
        		{
        			e.printStackTrace();
        		}
        	}
        	else
        	{
                app.logout();

                Utils.errorMessage(
                	this, 
                	"", 
                	getString(R.string.msg_erro), 
                	getString(R.string.msg_login_automatico), 
                	getString(R.string.bt_ok), 
                	"", 
                	false
            	);
        	}
        }
        else 
        {
            // Every other status, 400 included since it falls through to here, shows an error and
            // closes the activity. For 500 the message comes from the GenericResponseDTO body.
            String defaultMsg;

        		if(status == 500)
        		{
        			defaultMsg = ((GenericResponseDTO)response).message;
        		}
        		else
        		{
        			defaultMsg = getString(R.string.msg_erro_generico);
        		}
	        	
	        Utils.errorMessage(
        		this, 
        		"", 
        		getString(R.string.msg_erro), 
        		defaultMsg, 
        		getString(R.string.bt_ok), 
        		"", 
        		false
    		);
            finish();
        }
    }
    

    /**
     * Hides the overlay, shows the no-connection error and closes the activity.
     */
    @Override
	public void onNoConnection()
    {
        this.showLoading(false);
		Utils.errorMessage(
    		LocalSettingsActivity.this, 
    		"", 
    		getString(R.string.msg_erro), 
    		getString(R.string.msg_aparelho_sem_conexao), 
    		getString(R.string.bt_ok), 
    		"", 
    		false
		);
		this.finish();
	}
}
