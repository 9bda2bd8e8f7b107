/*
 * Header row holder for a grouped list. It finds the title, optional arrow and optional options
 * views, animates or sets the arrow for the expanded state, and bindGroup fills the title, actions
 * icon and colours from a Group. With several group actions, a click opens a popup listing them;
 * with one action, a click runs it directly by wrapping it in a fresh Item. rotateArrow and
 * setExpanded use the arrow view without a null check, so they need a layout with tv_arrow.
 */
package app.menu;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.realmobjects.ActionRealm;
import br.com.bradafen.model.ws.Group;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.mtmtecnologia.mobilex.R;

import io.realm.RealmList;
import holders.ViewHolderGroupBase;

import java.util.ArrayList;
import java.util.List;

public final class HeaderViewHolder extends ViewHolderGroupBase
{

    /**
     * Set to the single group action just before it is run from a click.
     */
    public ActionDTO selectedAction;
    public TextView titleView, arrowView, optionsView;
    public RelativeLayout headerLayout;

    public HeaderViewHolder(View view) {
        super(view);
        titleView = (TextView) view.findViewById(R.id.field_title);
        headerLayout = (RelativeLayout) view.findViewById(R.id.header);

        if(view.findViewById(R.id.tv_arrow) != null)
            arrowView = ((TextView) view.findViewById(R.id.tv_arrow));


        if(view.findViewById(R.id.tv_options) != null)

            optionsView = ((TextView) view.findViewById(R.id.tv_options));
    }

    @Override
    public void rotateArrow() {
        // Turns from -180 to 0 degrees around the view's centre over 200 ms and keeps the final
        // frame.
        Animation rotate = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        rotate.setDuration(200);
        rotate.setFillAfter(true);
        arrowView.startAnimation(rotate);
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Sets a static angle: 180 degrees when expanded, 0 when collapsed.
        arrowView.setRotation(expanded ? 180f : 0f);
    }

    public void bindGroup(final Group group, Context context){

        titleView.setText(group.getTitle());

        // The options view is shown only when it exists and the group has at least one action;
        // otherwise the else branch hides it.
        if(optionsView != null && group.getActions() != null && group.getActions().size() > 0) {
            optionsView.setVisibility(View.VISIBLE);
            if (group.getActions() == null)
                optionsView.setVisibility(View.GONE);

            // Each pass sets the same text, so the result is the dots icon for two or more actions
            // and the sole action's icon for one.
            for (int i = 0; i < group.getActions().size(); i++) {
                if (group.getActions() != null && group.getActions().size() > 1) {
                    optionsView.setText(optionsView.getResources().getString(R.string.icon_dots_v));
                }

                if (group.getActions() != null && group.getActions().size() == 1)
                    optionsView.setText(group.getActions().get(i).getIcon(context,false));


            }


            optionsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // Two or more actions: copies them into a new list and shows the popup built
                    // by Utils.getActionPopup under the options view.
                    if (group.getActions() != null && group.getActions().size() > 1) {


                        List<ActionDTO> actions = group.getActions();
                        v.setVisibility(View.VISIBLE);

                        ArrayList<ActionDTO> a = new ArrayList();

                        for (ActionDTO action : actions)
                            a.add(action);

                        PopupWindow ppw = Utils.getActionPopup(v.getContext(), a);

                        ppw.showAsDropDown(v);

                    }
                    // One action: it is converted to an ActionRealm and placed in a new Item. The
                    // action's own listener is then fired with a new, detached View rather than
                    // the clicked one.
                    if (group.getActions() != null && group.getActions().size() == 1) {

                        selectedAction = group.getActions().get(0);

                        Item item = new Item();
                        ActionRealm actionRealm = new ActionRealm().ActionRealm(group.getActions().get(0));
                        RealmList<ActionRealm> actions = new RealmList<ActionRealm>();
                        actions.add(actionRealm);
                        item.setActions(actions);
                        selectedAction.getListener(v.getContext(), item).onClick(new View(v.getContext()));
                    }
                }


            });
        } else if (optionsView != null) {
            optionsView.setVisibility(View.GONE);
        }


        // headerLayout is used without a null check, so a background colour requires the layout to
        // have the header id.
        if(group.getBackground() != null && !group.getBackground().isEmpty()){

            headerLayout.setBackgroundColor(Utils.parseColor(group.getBackground()));
        }

        // The group text colour is applied to the title and to whichever of the arrow and options
        // views exist.
        if(group.getColor() != null && !group.getColor().isEmpty())
        {
            titleView.setTextColor(Utils.parseColor(group.getColor()));
            if(arrowView != null)
                arrowView.setTextColor(Utils.parseColor(group.getColor()));
            if(optionsView != null)
                optionsView.setTextColor(Utils.parseColor(group.getColor()));
        }
    }




    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

}
