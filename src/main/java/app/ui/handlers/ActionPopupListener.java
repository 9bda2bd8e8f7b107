/*
 * Shows a dropdown list anchored to the tapped view, with one entry per parameter of a stored
 * action. On each click it copies the action's name, path, title, order and levels into new
 * ActionDTO objects, each carrying a single ParameterDTO. It hands the list to ActionPopupAdapter
 * on a vertical RecyclerView inside a freshly inflated popup. Nothing is reused between clicks, so
 * every tap builds a new list and a new window.
 */
package app.ui.handlers;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ActionPopupAdapter;
import br.com.bradafen.gui.MyExamsActivity;
import br.com.bradafen.model.realmobjects.ActionRealm;
import br.com.bradafen.model.realmobjects.ParameterRealm;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.model.ws.contents.ParameterDTO;
import br.com.mtmtecnologia.mobilex.R;

import java.util.ArrayList;
import java.util.Iterator;

public final class ActionPopupListener implements View.OnClickListener {
    public final MyExamsActivity activity;
    public final ActionRealm action;

    @Override
    public final void onClick(View v) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_layout, null);
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ArrayList<ActionDTO> actions = new ArrayList<>();
        ActionDTO actionDto;
        // One popup entry per parameter of the action
        for (Iterator<ParameterRealm> iterator = action.getParameters().iterator(); iterator.hasNext(); actions.add(actionDto)) {
            ParameterRealm parameter = iterator.next();
            ParameterDTO[] parameters = new ParameterDTO[]{parameter.getDTO()};
            // A new DTO is built on each pass, and the loop's update clause appends it after the
            // body runs. Three parameters give three entries that differ only in their parameter,
            // and an action with no parameters gives an empty popup.
            actionDto = new ActionDTO(action.getName(), parameters, null, action.getPath(), action.getTitle(), action.getOrder(), "", action.getPermissionLevel(), action.getPublishLevel());
        }

        ActionPopupAdapter adapter = new ActionPopupAdapter(activity, actions);
        RecyclerView recyclerView = (RecyclerView) popupView.findViewById(R.id.rv_popup_list);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        popupWindow.setAnimationStyle(R.style.AnimationResize);
        // Setting a background together with outside-touchable lets a touch outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // The popup drops below the tapped view, using the wrap-content size given when the window
        // was built.
        popupWindow.showAsDropDown(v);
    }

    public ActionPopupListener(MyExamsActivity activity, ActionRealm action) {
        this.activity = activity;
        this.action = action;
    }
}
