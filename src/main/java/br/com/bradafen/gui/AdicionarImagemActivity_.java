/*
 * Sets up ImagePickerActivity around its onCreate. The preferences, application and Utils are
 * injected and the three extras are copied from the intent, then super.onCreate runs. Setting the
 * layout fires onViewChanged, which binds the image button and progress layout, wires the device
 * gallery, app gallery and camera buttons, and ends with baseInit and init. The layout is set
 * after the previous notifier is restored, and callers pass the extras through IntentBuilder_.
 */
package br.com.bradafen.gui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.mtmtecnologia.mobilex.R;
import java.util.HashMap;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated half of ImagePickerActivity (the image picker that callers start): extras, view binding, the three source clicks, then baseInit and init.
 */
public final class AdicionarImagemActivity_ extends ImagePickerActivity implements BeanHolder, HasViews, OnViewChangedListener {
    /**
     * Made current only for the span of onCreate; setContentView notifies it.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final HashMap<Class<?>, Object> beans_ = new HashMap<>();

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Overwrites a static field shared by all screens based on BradaFenBaseActivity.
        BradaFenBaseActivity.prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = FrameworkApp_.instance;
        prefs = AppPrefsCripto_.getInstance_(this, null);
        // Set before super.onCreate so the picker's own onCreate already has them.
        util = Utils_.getInstance_(this, null);
        injectExtras_();
        // A null bundle means a fresh start; the flag then keeps its default.
        if (savedInstanceState != null) {
            fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
        }
        super.onCreate(savedInstanceState);
        // Restores the notifier from entry; this one stays referenced by the field for
        // setContentView.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.actv_adicionar_imagem);
    }

    /** A key missing from the intent leaves its field as it is. */
    public void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // Each extra is copied only if present, so a missing cameraResultRequired keeps the
            // field's default.
            if (extras_.containsKey("companyColor")) {
                companyColor = extras_.getString("companyColor");
            }
            if (extras_.containsKey("cameraResultRequired")) {
                cameraResultRequired = extras_.getBoolean("cameraResultRequired");
            }
            if (extras_.containsKey("imageSource")) {
                imageSource = extras_.getString("imageSource");
            }
        }
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null when the id is absent from the current layout.
        return (T) findViewById(id);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Carries the rotation flag over to the recreated activity, which reads it in onCreate.
        outState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Rebinds the views and reruns baseInit and init after any layout change.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Refreshes the three extras from the new intent; the views stay as bound.
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both bound fields stay null if their id is not in the layout.
        imageButton = (ButtonPlus) hasViews.internalFindViewById(R.id.bt_imagem);
        progressLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_progress);
        // The source buttons are used only for their click handlers; a missing one is skipped.
        View galleryDeviceButton = hasViews.internalFindViewById(R.id.imgBtnGalleryDevice);
        if (galleryDeviceButton != null) {
            galleryDeviceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onGalleryDeviceClick();
                }
            });
        }
        View galleryAppButton = hasViews.internalFindViewById(R.id.imgBtnGalleryApp);
        if (galleryAppButton != null) {
            galleryAppButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onGalleryAppClick();
                }
            });
        }
        View cameraButton = hasViews.internalFindViewById(R.id.imgBtnCamera);
        if (cameraButton != null) {
            cameraButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCameraClick();
                }
            });
        }
        // Called once every view and click handler is in place.
        baseInit();
        init();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
        public IntentBuilder_(Context context) {
            super(context, AdicionarImagemActivity_.class);
        }

        /**
         * Each setter writes the key that injectExtras_ reads for the field of the same name.
         */
        public IntentBuilder_ companyColor(String companyColor) {
            return super.extra("companyColor", companyColor);
        }

        public IntentBuilder_ cameraResultRequired(boolean cameraResultRequired) {
            return super.extra("cameraResultRequired", cameraResultRequired);
        }

        public IntentBuilder_ imageSource(String imageSource) {
            return super.extra("imageSource", imageSource);
        }

        /**
         * Writes "ReturnUri", a key that injectExtras_ above does not copy into any field.
         */
        public IntentBuilder_ returnUri(boolean returnUri) {
            return super.extra("ReturnUri", returnUri);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Only an Activity receives a result; any other context starts the screen plainly.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            // The starter wraps the same context for any follow-up such as a transition.
            return new PostActivityStarter(context);
        }
    }
}
