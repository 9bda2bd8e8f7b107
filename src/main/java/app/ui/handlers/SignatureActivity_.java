/*
 * Binds the signature screen to its base activity. onCreate reads signatureTitle, signerName and
 * signatureId from the intent before the base class creates, then sets the layout. That call
 * notifies onViewChanged, which finds the views, sets up the drawing view from defaultColor and
 * brushWidth, and attaches the listeners. The save button is the only code here that sets a
 * result. It needs a non-null drawing, stores it through saveBitmapToFile and returns RESULT_OK.
 * Callers start the screen through IntentBuilder_.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import br.com.bradafen.framework.utils.Utils;
import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated half of SignatureActivity: extras, actv_assinatura_view's views, the drawing
 * listeners, the close icon, and the save button, which writes the signature to a file and
 * returns its path as "uriAssinatura".
 */
public final class SignatureActivity_ extends SignatureActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A private notifier is active only while the base onCreate runs. The previous notifier is
        // kept so it can be restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read first, so the base onCreate already sees the title, signer name and id.
        injectExtras_();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the old notifier is restored and still reaches onViewChanged,
        // because setContentView notifies this screen's own notifier.
        setContentView(R.layout.actv_assinatura_view);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three setContentView overloads notify, so any layout change binds the views and
        // listeners again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast. A view of the wrong type fails only where the result is assigned.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        container = hasViews.internalFindViewById(R.id.container);
        signatureImage = hasViews.internalFindViewById(R.id.signatureImage);
        saveButton = hasViews.internalFindViewById(R.id.saveButton);
        titleText = hasViews.internalFindViewById(R.id.titleText);
        landscapeHint = hasViews.internalFindViewById(R.id.landscapeHint);
        brushSizeBar = hasViews.internalFindViewById(R.id.brushSizeBar);
        drawView = hasViews.internalFindViewById(R.id.drawView);
        colorPicker = hasViews.internalFindViewById(R.id.colorPicker);
        // The title is set only when both the view and the signatureTitle extra exist. Otherwise
        // the layout's own text stays.
        if (titleText != null && signatureTitle != null) {
            titleText.setText(signatureTitle);
        }
        // drawView, colorPicker and brushSizeBar are dereferenced without a check, so the layout
        // must provide them.
        drawView.setPaintColor(Utils.parseColor(defaultColor));
        drawView.setPaintWidthDp(brushWidth);
        drawView.setOnPathDrawnListener(new DrawViewPathListener(this));
        colorPicker.setOnColorChangedListener(new ColorPickerChangeListener(this));
        // Progress is set before the listener, so this starting value does not reach
        // BrushWidthSeekListener.
        brushSizeBar.setProgress(brushWidth);
        brushSizeBar.setOnSeekBarChangeListener(new BrushWidthSeekListener(this));
        if (signatureImage != null) {
            signatureImage.setOnClickListener(new SignatureCloseListener(this));
        }
        if (saveButton != null) {
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Nothing drawn yet: the screen stays open.
                    if (drawing == null) {
                        return;
                    }
                    Intent data = new Intent();
                    // The extra holds whatever saveBitmapToFile returns for the current drawing.
                    // finish then delivers it with RESULT_OK to a caller that started this screen
                    // for a result.
                    data.putExtra("uriAssinatura", saveBitmapToFile(drawing));
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
        }
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ == null) {
            return;
        }
        // A key missing from the bundle leaves its field unchanged instead of setting it to null.
        if (extras_.containsKey("signatureTitle")) signatureTitle = extras_.getString("signatureTitle");
        if (extras_.containsKey("signerName")) signerName = extras_.getString("signerName");
        if (extras_.containsKey("signatureId")) signatureId = extras_.getString("signatureId");
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent handed to a running screen refreshes the three fields, but the title
        // already shown is not set again.
        injectExtras_();
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, SignatureActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Only an Activity context can receive the result. Other contexts start the screen
            // without one, and requestCode is dropped.
            if (context instanceof android.app.Activity) {
                ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        /**
         * Builder setters return the builder for chaining, for example
         * intent(ctx).signerName(n).signatureId(id).startForResult(2).
         */
        public IntentBuilder_ signatureTitle(String signatureTitle) {
            return super.extra("signatureTitle", signatureTitle);
        }

        public IntentBuilder_ signerName(String signerName) {
            return super.extra("signerName", signerName);
        }

        public IntentBuilder_ signatureId(String signatureId) {
            return super.extra("signatureId", signatureId);
        }
    }
}
