/*
 * Code-reader field that inflates its own layout in the constructor, with no generated companion,
 * so it can be used right after new. The scan icon starts DecoderActivity through the host
 * activity, with this view as result target. actvResult puts the scanned text into the edit box
 * and the stored value. Typed text reaches the value through a TextWatcher, and setValue skips
 * repeats, so each change notifies the listener once.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import br.com.bradafen.forms.ws.ActivityResultTarget;
import br.com.bradafen.forms.ws.SubFormDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.view.com.DecoderActivity;
import br.com.mtmtecnologia.mobilex.R;

/**
 * "QrCode" field: the scan icon opens the code reader, whose text ("SCAN_RESULT") becomes the
 * answer; the text can be typed too when the field allows manual change.
 */
public class QrCodeFormView extends FormView implements ActivityResultTarget {

    public TextView tvDescricaoForm;
    public TextView tvError;
    public View viewLinha;
    public EditText etValue;
    public TextView tvScan;
    public String companyColor;

    public QrCodeFormView(Context context, String companyColor) {
        super(context);
        this.companyColor = companyColor;
        inflate(context, R.layout.qrcode_form_view, this);
        tvDescricaoForm = findViewById(R.id.tv_descricao_form);
        tvError = findViewById(R.id.tv_error);
        viewLinha = findViewById(R.id.view_linha);
        etValue = findViewById(R.id.et_value);
        tvScan = findViewById(R.id.tv_scan);
        tvScan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                scan();
            }
        });
    }

    @Override
    public void bind(SubFormDTO subForm, SubFormDTO parent) {
        this.subForm = subForm;
        analizeRules(parent);
        tvDescricaoForm.setText(Html.fromHtml(subForm.getTitle() != null ? subForm.getTitle() : ""));
        if (companyColor != null) {
            viewLinha.setBackgroundColor(Utils.parseColor(companyColor));
            tvScan.setTextColor(Utils.parseColor(companyColor));
        }
        // Filling the box with the stored value notifies no one: the watcher is added after it,
        // and setValue drops a value equal to the stored one.
        etValue.setText(subForm.getValue() != null && subForm.getValue().length > 0 ? subForm.getValue()[0] : "");
        // Typing needs both an enabled field and allowManualChange. Scanning needs only an enabled
        // field.
        etValue.setEnabled(isEnabled() && subForm.isAllowManualChange());
        tvScan.setEnabled(isEnabled());
        etValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setValue(s.toString());
            }
        });
    }

    public void scan() {
        // The context must be a FormDinamicoActivity, since it is cast. The scan result comes back
        // through actvResult.
        if (isEnabled()) {
            ((FormDinamicoActivity) getContext()).startActvForResult(new Intent(getContext(), DecoderActivity.class), this);
        }
    }

    public void setValue(String value) {
        // An unchanged value returns early, with no listener call and no error hiding. With a
        // stored [abc], setValue("abc") does nothing. value must not be null, since equals is
        // called on it.
        if (subForm.getValue() != null && subForm.getValue().length > 0 && value.equals(subForm.getValue()[0])) {
            return;
        }
        subForm.setValue(new String[]{value});
        hideError();
        if (listener != null) {
            listener.onValueChanged(subForm.getValue(), subForm.getRuleConfig(), subForm.getRuleControlId());
        }
    }

    @Override
    public void actvResult(Intent data) {
        // A cancelled scan, with no data or no SCAN_RESULT, changes nothing.
        String result = data != null ? data.getStringExtra("SCAN_RESULT") : null;
        if (result != null) {
            // Setting the text fires the watcher, which stores the result first. The following
            // setValue then finds it equal and returns, so the listener hears the change once.
            etValue.setText(result);
            setValue(result);
        }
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
