/*
 * Fills the message screen from intent extras once views are bound: an icon coloured by message
 * type, a title hidden when empty, the text, and the right and left buttons. Both buttons share
 * one ActionClickListener. Each click first stores its own code in actionCode and then delegates.
 * Extra actions become buttons appended to llActions. cancelable governs both an outside touch and
 * the back key.
 */
package br.com.bradafen.gui;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * The message popup that Utils' *Message methods open: an icon, a title, a text and up to two
 * buttons. Each button hands its action code (action_direito, action_esquerdo) to
 * ActionClickListener; the actions passed along become buttons that run them.
 */
@EActivity(R.layout.actv_mensagem)
public class MensagemActivity extends BradaFenBaseActivity {

	/** Set after a login that brought no actions: the OK button then runs FrameworkApp.pendingAction. */
	public static boolean runPendingAction;

	@Extra("titulo") public String titulo;
	@Extra("mensagem") public String mensagem;
	@Extra("textoDireito") public String textoDireito;
	@Extra("textoEsquerdo") public String textoEsquerdo;
	@Extra("typeMessage") public String typeMessage;
	@Extra("icon") public String icon;
	@Extra("action_direito") public int actionRight = 668;
	@Extra("action_esquerdo") public int actionLeft = 668;
	/** The tag that chose the codes ("cancelar", "settings", ...). */
	@Extra("message_action") public String buttonAction = "";
	/** 1: the confirming button also closes the screen that asked. */
	@Extra("close") public int caller;
	@Extra("cancelable") public boolean cancelable = true;
	@Extra("actions") public ActionDTO[] actions;
	@Extra("mAction") public ActionDTO action;
	@Extra("isFromNewMenuPrincipal") public boolean isFromNewMenuPrincipal;

	/** The code of the button pressed last, read by ActionClickListener. */
	public int actionCode;
	/** The activity that asks for permissions on behalf of the action. */
	public Activity hostActivity;

	@ViewById public TextViewPlus tvpIcon;
	@ViewById public TextViewPlus tvpTitulo;
	@ViewById public TextViewPlus tvpMensagem;
	@ViewById public Button btnDireito;
	@ViewById public Button btnEsquerdo;
	@ViewById public LinearLayout llActions;

	@AfterViews
	public final void init() {
		hostActivity = this;
		setFinishOnTouchOutside(cancelable);

		// A null or empty icon falls back to a fixed glyph code.
		tvpIcon.setText(Utils.getIconString(icon != null && !icon.isEmpty() ? icon : "e956"));
		// typeMessage may be null; typeColor then takes its default branch.
		tvpIcon.setTextColor(Utils.parseColor(typeColor(typeMessage)));
		tvpTitulo.setText(titulo != null ? titulo : "");
		// An empty title is hidden rather than left as a blank line.
		tvpTitulo.setVisibility(titulo == null || titulo.isEmpty() ? View.GONE : View.VISIBLE);
		tvpMensagem.setText(mensagem != null ? mensagem : "");

		// Requires the running instance to be the generated MensagemActivity_, which is the class
		// every builder intent targets.
		final ActionClickListener listener = new ActionClickListener((MensagemActivity_) this);
		btnDireito.setText(textoDireito == null || textoDireito.isEmpty() ? getString(R.string.bt_ok) : textoDireito);
		btnDireito.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before delegating: with one listener for both buttons, this field is the
				// only thing that tells them apart.
				actionCode = actionRight;
				listener.onClick(v);
			}
		});
		// No left text means no left button at all, which is how the builder's hideCancel and
		// singleButton steps work, by passing an empty string.
		if (textoEsquerdo == null || textoEsquerdo.isEmpty()) {
			btnEsquerdo.setVisibility(View.GONE);
		} else {
			btnEsquerdo.setText(textoEsquerdo);
			btnEsquerdo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					actionCode = actionLeft;
					listener.onClick(v);
				}
			});
		}

		// Each action of the message gets its own button; running it closes this screen.
		if (actions != null) {
			for (final ActionDTO item : actions) {
				// Null entries in the array are skipped rather than shown as blank buttons.
				if (item == null) {
					continue;
				}
				Button button = new Button(this);
				// The title is preferred, and the name is shown when the title is null.
				button.setText(item.getTitle() != null ? item.getTitle() : item.getName());
				button.setOnClickListener(item.getListener(this, null));
				llActions.addView(button);
			}
		}
	}

	/** error red, sucesso green, warning orange, anything else (info) blue. */
	public static String typeColor(String type) {
		// Calling equalsIgnoreCase on the literal lets a null type fall through to the default
		// with no null check; for example "ERROR" still matches here.
		if ("error".equalsIgnoreCase(type)) {
			return "#D32F2F";
		}
		if ("sucesso".equalsIgnoreCase(type)) {
			return "#388E3C";
		}
		if ("warning".equalsIgnoreCase(type)) {
			return "#F57C00";
		}
		return "#1976D2";
	}

	@Override
	public void onBackPressed() {
		// When not cancelable the back key is swallowed, so only a button can close the message.
		if (cancelable) {
			super.onBackPressed();
		}
	}

	@Override
	public void showLoading(boolean isLoading) {
	}
}
