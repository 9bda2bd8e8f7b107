/*
 * Media picker field that keeps the chosen item URIs in the SubFormDTO's media list and copies
 * them into its value. bind restores the list from a saved value, then drawItems rebuilds the
 * tiles from the list. Tile clicks go to an ItemClickDispatcher, and onListItemClick opens the
 * picker for the add tile's position. The picker screen is started with this view as result
 * target, and actvResult appends the returned URI. Every add or delete runs updateValue and then
 * drawItems again, so tiles, list and value stay in step.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import br.com.bradafen.forms.ws.ActivityResultTarget;
import br.com.bradafen.forms.ws.SubFormDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.AdicionarImagemActivity_;
import br.com.mtmtecnologia.mobilex.R;

import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * "Image" field, and the base of the other media fields (audio, signature, sketch, file): the
 * chosen items are shown as tiles with a delete button, followed by an add tile while fewer than
 * maxRepetition (at least one) are chosen. The answer is the list of item URIs, kept both in the
 * field's media list and in its value.
 */
@EViewGroup(R.layout.media_form_view)
public class ImageFormViewV2 extends FormView implements ActivityResultTarget {

    /**
     * Marker value of the add tile. bind drops it when it rebuilds the list from a saved value.
     */
    public static final String REPEAT_BUTTON = "repeat_buttom";

    @ViewById
    public TextView tvDescricaoForm;
    @ViewById
    public TextView tvError;
    @ViewById
    public View viewLinha;
    @ViewById
    public FlexboxLayout flItems;

    public String companyColor;
    public String appCompanyId;
    public String attendanceId;
    public boolean isRevision;

    public ImageFormViewV2(Context context, String companyColor) {
        super(context);
        this.companyColor = companyColor;
    }

    @Override
    public void bind(SubFormDTO subForm, SubFormDTO parent) {
        // Reuses the ids and revision flag stored by an earlier five-argument bind. Before one has
        // run they are null and false.
        bind(subForm, parent, appCompanyId, attendanceId, isRevision);
    }

    public void bind(SubFormDTO subForm, SubFormDTO parent, String appCompanyId, String attendanceId, boolean isRevision) {
        this.subForm = subForm;
        this.appCompanyId = appCompanyId;
        this.attendanceId = attendanceId;
        this.isRevision = isRevision;

        // items saved in the value (an edited or offline answer) come back into the list
        if (getLista().isEmpty() && subForm.getValue() != null) {
            // Only reached with an empty list, so binding again never duplicates items. Null,
            // empty and marker entries are skipped, so the value [a, "", repeat_buttom] restores
            // just [a].
            for (String value : subForm.getValue()) {
                if (value != null && !value.isEmpty() && !value.equalsIgnoreCase(REPEAT_BUTTON)) {
                    getLista().add(value);
                }
            }
        }

        analizeRules(parent);
        tvDescricaoForm.setText(Html.fromHtml(subForm.getTitle() != null ? subForm.getTitle() : ""));
        if (companyColor != null) {
            viewLinha.setBackgroundColor(Utils.parseColor(companyColor));
        }
        // Drawn last, since the tiles read isEnabled and isRevision at draw time.
        drawItems();
    }

    /** The media list of this field's type, created on first use. */
    public ArrayList<String> getLista() {
        if (subForm.getListaImages() == null) {
            subForm.setListaImages(new ArrayList<String>());
        }
        return subForm.getListaImages();
    }

    /** The screen that gives a new item. */
    public Intent getPickerIntent() {
        Intent intent = new Intent(getContext(), AdicionarImagemActivity_.class);
        intent.putExtra("companyColor", companyColor);
        intent.putExtra("ReturnUri", true);
        return intent;
    }

    /** The text of an item's tile. */
    public String getItemDescription(String item, int position) {
        // Every tile gets the same caption: the title with its HTML tags removed, or empty when
        // there is none.
        return subForm.getTitle() != null ? Html.fromHtml(subForm.getTitle()).toString() : "";
    }

    /** Whether the tile shows the item itself as a picture. */
    public boolean showsPicture() {
        return true;
    }

    public String getAddIcon() {
        return "+";
    }

    public int getMaxItems() {
        // A maxRepetition of zero or less allows one item: 0 gives 1, and 3 gives 3.
        return subForm.getMaxRepetition() > 0 ? subForm.getMaxRepetition() : 1;
    }

    public void drawItems() {
        // Rebuilds all tiles from scratch on each call, so the positions captured in the click
        // listeners always match the current list.
        flItems.removeAllViews();
        String readOnly = subForm.getRuleConfig() != null && subForm.getRuleConfig().getReadOnlyBehavior() != null
                ? subForm.getRuleConfig().getReadOnlyBehavior() : "";
        final ArrayList<String> lista = getLista();
        for (int i = 0; i < lista.size(); i++) {
            final String item = lista.get(i);
            ItemImgFormViewV2 tile = ItemImgFormViewV2_.build(getContext());
            tile.setRevision(isRevision);
            tile.bind(getItemDescription(item, i), readOnly, showsPicture() ? item : null, companyColor);
            // A tile that does not show the picture shows the add icon instead, and hides its
            // delete button during revision.
            if (!showsPicture()) {
                tile.setIconCenter(getAddIcon());
                tile.ivDelete.setVisibility(isRevision ? GONE : VISIBLE);
            }
            final int position = i;
            tile.setDeleteListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isEnabled()) {
                        return;
                    }
                    // Removes by the index captured at draw time, then updates the value and
                    // redraws, which renumbers the remaining tiles.
                    lista.remove(position);
                    updateValue();
                    drawItems();
                }
            });
            tile.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(v, position);
                }
            });
            flItems.addView(tile);
        }
        // The add tile appears only while editing, enabled and below the limit. With a maximum of
        // 3, two items give two tiles plus the add tile; three items give no add tile.
        if (!isRevision && isEnabled() && lista.size() < getMaxItems()) {
            ItemImgFormViewV2 add = ItemImgFormViewV2_.build(getContext());
            add.bind(getContext().getString(R.string.btn_adicionar), readOnly, REPEAT_BUTTON, companyColor);
            add.setIconCenter(getAddIcon());
            add.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the list size, which onListItemClick reads as the add tile.
                    onItemClick(v, lista.size());
                }
            });
            flItems.addView(add);
        }
    }

    /** Routes a tile's click through the item dispatcher of this field's kind. */
    public void onItemClick(View tile, int position) {
        // The tile view is passed as both the view and the position is passed as both position and
        // id. The adapter view is null.
        new ItemClickDispatcher(this, 1).onItemClick(null, tile, position, position);
    }

    /** The add tile opens the picker; a chosen item's tile does nothing more. */
    public static void onListItemClick(ImageFormViewV2 view, AdapterView<?> parent, View tile, int position, long id) {
        // Positions from the list size upward belong to the add tile. A chosen item's tile, at 0
        // to size-1, does nothing here.
        if (position >= view.getLista().size()) {
            view.openPicker();
        }
    }

    public void openPicker() {
        // Requires the host context to be a FormDinamicoActivity, since it is cast. The result
        // comes back through actvResult.
        if (isEnabled() && !isRevision) {
            ((FormDinamicoActivity) getContext()).startActvForResult(getPickerIntent(), this);
        }
    }

    /** The URI that the picker returned, or null. */
    public String readResult(Intent data) {
        if (data == null) {
            return null;
        }
        // A BitmapImage extra is used first when it is a Parcelable or String, turned into text by
        // toString. Otherwise the Intent's data URI is used, and the result is null when neither
        // is present.
        Object image = data.getExtras() != null ? data.getExtras().get("BitmapImage") : null;
        if (image instanceof Parcelable || image instanceof String) {
            return image.toString();
        }
        Uri uri = data.getData();
        return uri != null ? uri.toString() : null;
    }

    @Override
    public void actvResult(Intent data) {
        String item = readResult(data);
        // A cancelled pick or an empty result leaves the list and value unchanged.
        if (item == null || item.isEmpty()) {
            return;
        }
        getLista().add(item);
        updateValue();
        hideError();
        drawItems();
    }

    /** The value mirrors the list, item by item. */
    public void updateValue() {
        ArrayList<String> lista = getLista();
        // An empty list stores an empty array, not null. Items a and b give the value [a, b].
        subForm.setValue(lista.isEmpty() ? new String[0] : lista.toArray(new String[lista.size()]));
        if (listener != null) {
            listener.onValueChanged(subForm.getValue(), subForm.getRuleConfig(), subForm.getRuleControlId());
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
