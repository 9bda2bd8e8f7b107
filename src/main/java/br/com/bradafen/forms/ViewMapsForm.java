/*
 * A form field whose answer is a place, kept as the text of the tvpLocation box and as the single
 * value of subForm. bind fills the box from the stored value and sets which icons and edits are
 * allowed, with openRevision turning every action off. The map icon goes through the map screen
 * and actvResult, the location icon through the permission check and getUserLocation, and manual
 * typing through the text watcher. All of them end in setValue, which stores the value and
 * notifies the listener. showText and the settingText flag keep text set by the code from being
 * handled a second time as typing.
 */
package br.com.bradafen.forms;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import br.com.bradafen.forms.ws.ActivityResultTarget;
import br.com.bradafen.forms.ws.SubFormDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.MapsActivity_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.widgets.EditTextPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import android.content.pm.PackageManager;

import org.androidannotations.annotations.EViewGroup;

/**
 * "Location" field: the answer is "address [lat,lon]", picked on the map screen (map icon), taken
 * from the device's position (location icon), or typed when the field allows manual change; the
 * clear icon drops it.
 */
@EViewGroup(R.layout.view_maps_form)
public class ViewMapsForm extends FormView implements ActivityResultTarget {

    /**
     * Request code for the location permission request; the activity receives the user's answer
     * with this code.
     */
    public static final int REQUEST_LOCATION_PERMISSION = 100;

    public TextView tvDescricaoForm;
    public TextView tvError;
    public TextViewPlus tvIcon;
    public TextViewPlus tvpAdd;
    public TextViewPlus tvpLocal;
    public EditTextPlus tvpLocation;
    public android.view.View viewLinha;
    public ImageView imgAss;
    public LinearLayout llContainer;
    public LinearLayout llContainerLocation;
    public RelativeLayout rlRevision;
    public RelativeLayout rlMap;
    public ImageView map;
    public FrameLayout flRepeat;
    public TextViewPlus btnRemoveChildren;
    public RepeatButtonView btnRepeat;
    public RelativeLayout rlToRepeat;
    public LinearLayout llRepeatContainer;
    public Utils util;

    public CompanyInfo companyInfo;
    public boolean openRevision;
    /**
     * True only while the code itself sets the box's text, so afterTextChanged ignores that
     * change.
     */
    private boolean settingText;

    public ViewMapsForm(Context context, CompanyInfo companyInfo, boolean openRevision) {
        super(context);
        this.companyInfo = companyInfo;
        this.openRevision = openRevision;
    }

    /**
     * Wires the location icon and the text watcher. The null checks skip views the layout did not
     * provide.
     */
    public void init() {
        if (tvpLocal != null) {
            tvpLocal.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    askUserLocation();
                }
            });
        }
        if (tvpLocation != null) {
            tvpLocation.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // subForm is null until bind runs, and changes made through showText are
                    // skipped, so only the user's typing reaches setValue.
                    if (!settingText && subForm != null) {
                        setValue(s.toString());
                    }
                }
            });
        }
        if (flRepeat != null) {
            flRepeat.setVisibility(GONE);
        }
    }

    @Override
    public void bind(SubFormDTO subForm, SubFormDTO parent) {
        this.subForm = subForm;
        analizeRules(parent);
        if (getContext() instanceof FormDinamicoActivity) {
            ((FormDinamicoActivity) getContext()).bindViewInterface(this);
        }
        tvDescricaoForm.setText(Html.fromHtml(subForm.getTitle() != null ? subForm.getTitle() : ""));
        if (companyInfo != null && companyInfo.getColor() != null) {
            // The company color tints the underline and both action icons; without a color they
            // keep the layout's colors.
            int color = Utils.parseColor(companyInfo.getColor());
            viewLinha.setBackgroundColor(color);
            tvpLocal.setTextColor(color);
            tvpAdd.setTextColor(color);
        }
        // Only the first stored value is shown; a null or empty array shows "".
        String value = subForm.getValue() != null && subForm.getValue().length > 0 ? subForm.getValue()[0] : "";
        // showText rather than setValue, so binding neither rewrites the value nor notifies the
        // listener.
        showText(value);
        // Typing is allowed only when the field is enabled, the form permits manual change, and it
        // is not a revision.
        tvpLocation.setEnabled(isEnabled() && subForm.isAllowManualChange() && !openRevision);
        rlMap.setVisibility(subForm.isUseMaps() && !openRevision ? VISIBLE : GONE);
        tvpLocal.setVisibility(openRevision ? GONE : VISIBLE);
        tvpAdd.setVisibility(openRevision ? GONE : VISIBLE);
    }

    public void bindRevision(SubFormDTO subForm, SubFormDTO parent, boolean revision) {
        // The flag is set before bind because bind reads it to hide icons and lock the box.
        this.openRevision = revision;
        bind(subForm, parent);
    }

    private void showText(String text) {
        // setText calls the text watcher synchronously, so the flag is up for exactly that call.
        settingText = true;
        tvpLocation.setText(text);
        settingText = false;
    }

    public void setValue(String value) {
        // The value always becomes a one-element array, even for "", so clearing stores [""]
        // rather than null.
        subForm.setValue(new String[]{value});
        // Only a non-empty value hides the error; clearing leaves any shown error in place.
        if (!value.isEmpty()) {
            hideError();
        }
        if (listener != null) {
            listener.onValueChanged(subForm.getValue(), subForm.getRuleConfig(), subForm.getRuleControlId());
        }
    }

    /** The clear icon: drops the answer. */
    public void clearField() {
        if (!isEnabled() || openRevision) {
            return;
        }
        // showText suppresses the watcher, so setValue must be called explicitly to store and
        // notify the empty value.
        showText("");
        setValue("");
    }

    /** The map icon: opens the map screen to pick the place. */
    public void addSignature() {
        if (!isEnabled() || openRevision) {
            return;
        }
        Intent intent = new Intent(getContext(), MapsActivity_.class);
        intent.putExtra("formDto", subForm);
        intent.putExtra("companyInfo", companyInfo);
        ((FormDinamicoActivity) getContext()).startActvForResult(intent, this);
    }

    /** A repeated place: the location field does not repeat, so this only hides the button. */
    public void addRepeatView() {
        if (flRepeat != null) {
            flRepeat.setVisibility(GONE);
        }
    }

    /** Asks for the location permission when it is missing; the screen answers getUserLocation. */
    public void askUserLocation() {
        if (!isEnabled() || openRevision) {
            return;
        }
        // Only fine location is checked, but both fine and coarse are requested. After a request
        // this call stops, and the value is set later through getUserLocation.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((FormDinamicoActivity) getContext(),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
            return;
        }
        getUserLocation(true);
    }

    /** Takes the device's last known position, when allowed. */
    public void getUserLocation(boolean allowed) {
        if (!allowed) {
            showError(getContext().getString(R.string.msg_localizacao_indisponivel));
            return;
        }
        // The last known position may be null when the device has no fix yet; that case shows the
        // same error as a refused permission.
        Location location = Utils.getLastKnownLocation(getContext());
        if (location != null) {
            setUserLocation(location);
        } else {
            showError(getContext().getString(R.string.msg_localizacao_indisponivel));
        }
    }

    public void setUserLocation(Location location) {
        // Only the coordinates are written, through Double's text form. For example, latitude
        // -23.5 and longitude -46.6 give "[-23.5,-46.6]".
        String text = "[" + location.getLatitude() + "," + location.getLongitude() + "]";
        showText(text);
        setValue(text);
    }

    @Override
    public void actvResult(Intent data) {
        // A closed map screen or a result without "location" leaves the current value untouched.
        if (data == null || data.getStringExtra("location") == null) {
            return;
        }
        String text = data.getStringExtra("location");
        showText(text);
        setValue(text);
    }

    @Override
    public void showError(String message) {
        tvError.setVisibility(VISIBLE);
        tvError.setText(message);
    }

    @Override
    public void hideError() {
        tvError.setVisibility(GONE);
    }
}
