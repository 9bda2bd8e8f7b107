/*
 * Stores the row index when the prompt is built. On confirmation it deletes the matching stored
 * answer by its form-parameters hash, the current user id and the company id, then reloads the
 * list.
 */
package handlers;

import android.content.DialogInterface;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.services.FormDinamicoEmbarcadoAnswersRealm;
import br.com.bradafen.gui.OfflineFormsSyncActivity;

/**
 * "Sim" in the delete prompt: removes the stored answer at the row index, then reloads the list.
 */
public final class OfflineFormsDeleteListener implements DialogInterface.OnClickListener {
    public final OfflineFormsSyncActivity activity;
    public final int position;

    public OfflineFormsDeleteListener(OfflineFormsSyncActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any failure, including an index no longer in the list, is only printed; the list is
        // reloaded either way.
        try {
            // The index is applied to activity.forms as it is now, so it points at the right
            // answer only if the list is unchanged since the prompt opened.
            FormDinamicoEmbarcadoAnswersRealm answer = activity.forms.get(position);
            new FormDinamicoEmbarcadoAnswersRealm().deleteById(FrameworkApp.getRealmInstance(activity), answer.realmGet$hashFormParameters(), FrameworkApp.userData.getUserId(), activity.company.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.loadForms();
    }
}
