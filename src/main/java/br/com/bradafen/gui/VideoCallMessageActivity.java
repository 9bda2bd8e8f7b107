/*
 * Presents the incoming video call prompt. Once the layout is bound, init sets the call icon text
 * and hands this activity, with its public session fields and injected LoginService, to a join
 * listener and an end listener.
 */
package br.com.bradafen.gui;

import app.async.tasks.LoginService;
import app.ui.handlers.VideoCallEndListener;
import app.ui.handlers.VideoCallJoinListener;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Incoming video call prompt. message holds the call's session id and subject its token; the
 * right button joins the call, the left one declines it.
 */
@EActivity(R.layout.actv_video_call_mensagem)
public class VideoCallMessageActivity extends BradaFenBaseActivity {

    @Extra("sessionId")
    public String message;
    @Extra("sessionToken")
    public String subject;
    @Bean
    public LoginService connectionManager;
    @ViewById
    public TextViewPlus statusText;
    @ViewById
    public ButtonPlus primaryButton;
    @ViewById
    public ButtonPlus secondaryButton;

    /**
     * Runs after the views are bound, so statusText and both buttons are non-null here; the casts
     * succeed only when the running instance is a VideoCallMessageActivity_.
     */
    @AfterViews
    public void init() {
        statusText.setText(R.string.icon_video_call);
        primaryButton.setOnClickListener(new VideoCallJoinListener((VideoCallMessageActivity_) this));
        secondaryButton.setOnClickListener(new VideoCallEndListener((VideoCallMessageActivity_) this));
    }

    /**
     * Left empty, so calls to it change nothing on this prompt.
     */
    @Override
    public void showLoading(boolean isLoading) {
    }
}
