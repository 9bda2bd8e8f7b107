/*
 * Shows one message passed in as an extra: subject, body, sender, a date string, a status icon
 * colored by level, and any action buttons, with the toolbar tinted from
 * NewMenuPrincipalActivity.companyInfo when it is set. init registers this activity as the
 * LoginService handler, so server replies arrive in onConnectionSuccess. There, a delete response
 * with result 200 removes the message from Realm, shows a toast and closes the screen, while other
 * non-empty replies become the read date. Back navigation sets result 753, and
 * setResultAndBroadcast sets 8523 and rebroadcasts the intent with action "change_local".
 */
package br.com.bradafen.gui;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.realmobjects.MensagemRealm;
import br.com.bradafen.model.ws.MensagemDTO;
import br.com.bradafen.model.ws.MensagemDeleteResponseDTO;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import app.async.tasks.LoginService;
import app.ui.handlers.BackClickListener2;
import app.ui3.HeaderView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_detalhamento_mensagem)
public class DetalhamentoMensagemActivity extends BradaFenBaseActivity implements ConnectionHandler {

	/**
	 * Carries the requests for this screen; because init sets this activity as its handler,
	 * results come back through the ConnectionHandler callbacks below.
	 */
	@Bean
	public LoginService requestManager;

	/**
	 * init reads the level and actions of this message without a null check, so the screen needs
	 * this extra to be present.
	 */
	@Extra("MensagemDTO")
	public MensagemDTO message;

	@ViewById(R.id.tvAssunto)
	public TextView subjectText;

	@ViewById(R.id.ivStatus)
	public TextViewPlus statusIcon;

	@ViewById(R.id.tvData)
	public TextView dateText;

	@ViewById(R.id.tvRemetente)
	public TextView senderText;

	@ViewById(R.id.tvTexto)
	public TextView contentText;

	@ViewById
	public LinearLayout layoutContainer;

	@ViewById(R.id.bt_trash)
	public FrameLayout trashButton;

	/**
	 * Date text prepared by the caller and shown as is; if the extra is absent, string
	 * concatenation shows the text "null".
	 */
	@Extra
	public String date;

	@ViewById
	public FrameLayout buttonContainer;

	@ViewById
	public LinearLayout actionsLayout;

	@ViewById
	public HeaderView toolbar;

	@Override
	public final void onConnectionSuccess(int requestCode, int resultCode, Object content) {
		// The delete call answers with a MensagemDeleteResponseDTO; a 200 means "deletado".
		if (content instanceof MensagemDeleteResponseDTO && resultCode == 200) content = "deletado";
		if(content != null) {
			// "deletado" marks a message that was deleted
			if (!content.equals("") && !content.equals("deletado")) {
				content.toString();
				message.setDtRead("" + content.toString());
			}
			// String replies set the same value again, and a "deletado" marker also passes through
			// here before the delete branch below runs.
			if (content instanceof String) {
				String retorno = "" + (String) content;
				message.setDtRead(retorno);
			}
			// Removes the Realm copy by id, closes the progress dialog and finishes, so the user
			// returns to the previous screen.
			if (content.equals("deletado")) {
				MensagemRealm.removeByIdFromRealm(null, message.getId());
				util.removeDialog();
				util.showToast("Mensagem excluída", true);
				finish();
			}
		}
	}

	@AfterViews
	public final void init() {
		app.logScreenById(R.string.Mensagens_Detalhamento);

		requestManager.setHandler(this);
		setTitle("Mensagem");
		setBackButtonLabel("Voltar");

		if (message != null) {
			subjectText.setText(message.getSubject());
			contentText.setText(message.getContent());
			senderText.setText(message.getAppCompanyId() != null? message.getSenderName() : "");
			dateText.setText("" + date);
		}

		// Levels 3, 2 and 1 each get their own fixed icon color; any other level keeps the color
		// from the layout.
		if(message.getLevelValue() == 3) {
			statusIcon.setTextColor(Utils.parseColor("#c10e0e"));
		}

		if(message.getLevelValue() == 2) {
			statusIcon.setTextColor(Utils.parseColor("#d99215"));
		}

		if(message.getLevelValue() == 1) {
			statusIcon.setTextColor(Utils.parseColor("#46b43b"));
		}

		trashButton.setVisibility(View.VISIBLE);

		// Buttons are built only when the layout exists and the message has actions; company base
		// and font colors are used when companyInfo is loaded, otherwise fixed defaults.
		if(actionsLayout != null &&
			message.getActions() != null) {
					String primaryColor;
					String primaryFont;
					if(NewMenuPrincipalActivity.companyInfo != null) {
						primaryColor = Utils.parseShortColor(NewMenuPrincipalActivity.companyInfo.getColorBase());
						primaryFont = Utils.parseShortColor(NewMenuPrincipalActivity.companyInfo.getColorBaseFont());
					} else {
						primaryColor = Utils.parseShortColor("#6811CA");
						primaryFont = Utils.parseShortColor("#FFFFFF");
					}

					ActionDTO.getFloatingButtonGroup(this, actionsLayout, message.getActions(),
							buttonContainer, primaryColor, true, this, primaryFont);
		}

		toolbar.titleText.setText("Mensagem");
		// Any failure while parsing the company base color is caught and ignored, leaving the
		// toolbar's existing background.
		try {
			String corPrincipal = "#6811CA";
			if (NewMenuPrincipalActivity.companyInfo != null) {
				corPrincipal = NewMenuPrincipalActivity.companyInfo.getColorBase();
			}
			toolbar.setBackgroundColor(Utils.parseShortColor(corPrincipal));
		} catch (Exception ex){

		}

		// The title and back icon share one font color, which falls back to "#FFF" when
		// companyInfo or its font color is missing.
		String corSecundaria = "#FFF";
		if (NewMenuPrincipalActivity.companyInfo != null) {
			if(NewMenuPrincipalActivity.companyInfo.getColorBaseFont() != null){
				corSecundaria = NewMenuPrincipalActivity.companyInfo.getColorBaseFont();
			}
		}
		toolbar.titleText.setTextColor(Color.parseColor(Utils.parseShortColor(corSecundaria)));
		toolbar.backIcon.setText(getString(R.string.icon_chevron_thin_left));
		toolbar.backIcon.setVisibility(View.VISIBLE);
		toolbar.backIcon.setTextColor(Color.parseColor(Utils.parseShortColor(corSecundaria)));
		// The listener takes the generated subclass, so this cast holds only when the activity was
		// started as DetalhamentoMensagemActivity_.
		toolbar.backIcon.setOnClickListener(new BackClickListener2((DetalhamentoMensagemActivity_) this));
	}

	/**
	 * This callback and the three that follow are empty, so a cancelled dialog, no connection or
	 * an error leaves the screen unchanged.
	 */
	@Override
	public final void onDialogCanceled() {

	}

	@Override
	public final void onNoConnection() {

	}

	@Override
	public final void showLoading(boolean arg0) {

	}

	@Override
	public final void onConnectionError(int requestId, int resultCode, Object content) {	}

	/**
	 * Method to set the result of the "DetalhamentoMensagemActivity" screen and the broadcast.
	 */

	public final void setResultAndBroadcast(Intent intent){
		// Result code 8523 is set first, then the same intent is reused as a broadcast with action
		// "change_local"; a failing broadcast is only logged.
		setResult(8523, intent);
		try {
			intent.setAction("change_local");
			sendBroadcast(intent);
		} catch (Exception x) {
			x.printStackTrace();
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	/**
	 * Method for the option pressed back to set the result of the activity "DetalhamentoMensagemActivity".
	 */
	@Override
	public final void onBackPressed(){
		// Code 753 tells the caller that the user left with back, distinct from the 8523 of
		// setResultAndBroadcast.
		setResult(753);
		super.onBackPressed();
	}
}
