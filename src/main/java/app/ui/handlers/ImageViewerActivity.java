/*
 * Full-screen viewer that loads the image at the url extra into a zoomable view with Glide. It
 * shows a loader and subtitle until a load listener hides them. Back clears the view and url
 * references and requests a garbage collection before finishing. On configuration changes below
 * Android O, it locks the orientation to whatever the new configuration reports.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;

import com.bumptech.glide.Glide;

import app.ui3.LoaderView;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.bradafen.widgets.ZoomageView;
import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.actv_popup_view_image)
public class ImageViewerActivity extends Activity {

    @Extra("url")
    public String url;

    @ViewById
    public TextViewPlus titleText;
    @ViewById
    public TextViewPlus subtitleText;
    @ViewById
    public ZoomageView zoomView;
    @ViewById
    public LoaderView loadingView;

    public byte[] imageBytes;

    @AfterViews
    public void init() {
        loadingView.setVisibility(View.VISIBLE);
        subtitleText.setVisibility(View.VISIBLE);
        // Glide.with(this) ties the request to this activity's lifecycle, so the request is
        // cleared when the activity is destroyed.
        Glide.with(this).load(url).listener(new ImageLoadListener(this)).into(zoomView);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();

        // These fields are cleared after super.onBackPressed has already begun finishing, so later
        // callbacks must not rely on them.
        zoomView = null;
        url = null;
        titleText = null;
        System.gc();
        finish();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // On Android O and newer, both branches return without changing the requested
            // orientation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                return;
            else
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                return;
            else
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
