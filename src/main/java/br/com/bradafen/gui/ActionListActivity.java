/*
 * Shows a list of actions in a RecyclerView through ActionPopupAdapter. The list comes from the
 * actions extra when it is present; otherwise one entry is built for each parameter of the single
 * action extra. When neither source has anything to show, the activity finishes.
 */
package br.com.bradafen.gui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ActionPopupAdapter;

import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.model.ws.contents.ParameterDTO;
import br.com.mtmtecnologia.mobilex.R;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.actv_simple_list_action_popup)
public class ActionListActivity extends BradaFenBaseActivity {

	@Extra
	public ActionDTO action;

	@Extra
	public ArrayList<ActionDTO> actions;

	@ViewById
	public RecyclerView listView;

	public ActionPopupAdapter adapter;

    @Override
    public final void showLoading(boolean show) {

    }

    @AfterViews
	public final void init () {
		listView.setHasFixedSize(true);
		listView.setLayoutManager(new LinearLayoutManager(this));

		// The actions extra takes precedence, so the single action extra is read only when no list
		// was passed.
		if (actions != null) {
			adapter = new ActionPopupAdapter(this, actions);
		} else {
			if (action.getParameters() != null && action.getParameters().length > 0) {
				// This local list shadows the actions field, so the field stays null in this
				// branch.
				ArrayList<ActionDTO> actions = new ArrayList<ActionDTO>();

				for (ParameterDTO p : action.getParameters()) {
					// Each entry holds a single parameter and is titled with its value.
					ActionDTO actionDto = new ActionDTO("call", new ParameterDTO[]{p}, null , "", p.getValue(), 0, "", action.getPermissionLevel(), action.getPublishLevel());
					actions.add(actionDto);
				}

				adapter = new ActionPopupAdapter(this, actions);
			} else {
				// finish() does not end init, so setAdapter below still runs, with adapter still
				// null.
				finish();
			}
		}

		listView.setAdapter(adapter);
	}

}
