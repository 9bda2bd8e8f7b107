/*
 * Specialises the image field for audio. Recordings are kept in the sub-form's audio list, and new
 * ones are requested from the system recorder. Tiles are text, numbered from 1, and the add tile
 * shows a note glyph. A tap on a tile is passed to ItemClickDispatcher with code 0;
 * onListItemClick either opens the recorder or plays and stops recordings through one shared
 * MediaPlayer.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import br.com.mtmtecnologia.mobilex.R;

import java.util.ArrayList;

import org.androidannotations.annotations.EViewGroup;

/**
 * "Audio" field: the recordings made with the device's recorder, one tile each; tapping a tile
 * plays it.
 */
@EViewGroup(R.layout.media_form_view)
public class AudioFormViewV2 extends ImageFormViewV2 {

    /**
     * At most one player exists: it is non-null while a recording is loaded and is released by the
     * next tap on any recording tile.
     */
    public MediaPlayer player;

    public AudioFormViewV2(Context context, String companyColor) {
        super(context, companyColor);
    }

    @Override
    public ArrayList<String> getLista() {
        // Created and stored on first use, so additions to the returned list reach the sub-form.
        if (subForm.getListaAudios() == null) {
            subForm.setListaAudios(new ArrayList<String>());
        }
        return subForm.getListaAudios();
    }

    @Override
    public Intent getPickerIntent() {
        // Whichever recorder app handles this action supplies the result.
        return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
    }

    @Override
    public boolean showsPicture() {
        return false;
    }

    @Override
    public String getAddIcon() {
        return "\u266a";
    }

    @Override
    public String getItemDescription(String item, int position) {
        // Position 0 is labelled as audio 1.
        return "\u00c1udio " + (position + 1);
    }

    @Override
    public void onItemClick(View tile, int position) {
        // The tile's position is passed as the id too.
        new ItemClickDispatcher(this, 0).onItemClick(null, tile, position, position);
    }

    /** The add tile records a new audio; a recording's tile plays it, or stops it while playing. */
    public static void onListItemClick(AudioFormViewV2 view, AdapterView<?> parent, View tile, int position, long id) {
        // Positions past the last recording belong to the add tile: with two recordings, position
        // 2 opens the picker.
        if (position >= view.getLista().size()) {
            view.openPicker();
            return;
        }
        try {
            // While a player exists, a tap only stops and releases it, whichever tile was tapped;
            // the next tap starts the chosen recording.
            if (view.player != null) {
                view.player.release();
                view.player = null;
                return;
            }
            // create returns null when the file can't be prepared, which leaves nothing playing.
            view.player = MediaPlayer.create(view.getContext(), Uri.parse(view.getLista().get(position)));
            if (view.player != null) {
                view.player.start();
            }
        } catch (Exception e) {
            // Any exception is printed, and the tap does nothing more.
            e.printStackTrace();
        }
    }
}
