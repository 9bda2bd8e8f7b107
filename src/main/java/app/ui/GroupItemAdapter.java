/*
 * Lists the items of the first group as animated tiles, each styled from its detail fields.
 * Binding walks the item's details: "name" sets HTML text, "background" builds a two-colour
 * gradient, and "icon" turns a hex code into a single icon-font character. Both text colours then
 * come from the company colour or a purple default. New positions slide in with a staggered delay,
 * and each tile gets an ItemClickHandler that passes the holder's item to the callback.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui3.ItemView;
import app.ui3.ItemViewInflated;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.model.realmobjects.ActionRealm;
import br.com.bradafen.model.ws.Detail;
import br.com.bradafen.model.ws.Group;
import br.com.bradafen.model.ws.Item;
import br.com.mtmtecnologia.mobilex.R;

import java.util.List;

public final class GroupItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<Group> groups;
    public OnItemClickCallback itemClickListener;
    /**
     * Set to false, this stops all further entry animations.
     */
    public boolean animate;
    public Context context;
    /**
     * Highest position animated so far; only positions beyond it animate, so scrolling back up
     * does not replay them.
     */
    public int lastAnimatedPosition = -1;

    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemView content;

        public ItemViewHolder(ItemViewInflated itemView) {
            super(itemView);
            content = itemView;
        }
    }

    public GroupItemAdapter(Context context, List<Group> listaGrupos, OnItemClickCallback listen) {
        this.context = context;
        this.groups = listaGrupos;
        this.itemClickListener = listen;
        animate = true;
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        ((ItemViewHolder)holder).itemView.clearAnimation();
    }

    @Override
    public int getItemCount() {
        // Only the first group is ever shown, so the list must hold at least one group.
        return groups.get(0).getItemsList().length;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // create a new view
        ItemViewInflated rView = new ItemViewInflated(parent.getContext());

        // The view is built in code rather than inflated, so the inflation callback is called
        // directly here.
        rView.onFinishInflate();

        return new ItemViewHolder(rView);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder h = (ItemViewHolder)holder;
        // The item is stored on the view itself, and the click handler asks the view for its item
        // when tapped.
        Item itemAtual = h.content.item = groups.get(0).getItemsList()[position];

        for (Detail detail : itemAtual.getDetails()) {
            if(detail.getField() != null) {
                if ("name".equals(detail.getField()))
                    h.content.name.setText(Html.fromHtml(detail.getValue()));
                else if ("background".equals(detail.getField())) {
                    // Expects two hex colours without '#' and an orientation, separated by spaces:
                    // "FF0000 0000FF vertical" gives red to blue, top to bottom, and any other
                    // third word gives left to right.
                    String[] rawValue = detail.getValue().split(" ");
                    int[] colorValue = new int[2];

                    try {
                        colorValue[0] = Utils.parseColor("#" + rawValue[0]);
                        colorValue[1] = Utils.parseColor("#" + rawValue[1]);
                    } catch (Exception e) {
                        colorValue[0] = Utils.parseColor("#FFFFFF");
                        colorValue[1] = Utils.parseColor("#FFFFFF");
                    }

                    // rawValue[2] is read outside the try, so the value must have at least three
                    // parts.
                    GradientDrawable.Orientation gradientOrientation = rawValue[2].equalsIgnoreCase("vertical") ? GradientDrawable.Orientation.TOP_BOTTOM : GradientDrawable.Orientation.LEFT_RIGHT;

                    h.content.background.setBackground(new GradientDrawable(gradientOrientation, colorValue));
                } else if ("icon".equals(detail.getField())) {
                    try {
                        String iconCode = detail.getValue().trim();
                        String iconChar;

                        // The value is the hexadecimal code point of the icon font glyph
                        try {
                            // For example "e900" is decoded as 0xe900, decimal 59648, and cast to
                            // one char; the cast keeps only the low 16 bits of a larger code.
                            iconChar = String.valueOf((char) Integer.decode("0x" + iconCode.trim()).intValue());
                        } catch (Exception e) {
                            e.printStackTrace();
                            // An unparsable code leaves the icon blank instead of stopping the
                            // bind.
                            iconChar = "";
                        }

                        h.content.icon.setText(iconChar);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        ActionRealm actionItem = (ActionRealm)itemAtual.getActions().first();

        String cor = "#6811CA";

        // NewMenuPrincipalActivity.companyInfo is a static that must be set before binding; its
        // colour, when present, replaces the purple default.
        if (NewMenuPrincipalActivity.companyInfo.getColor() != null) cor = NewMenuPrincipalActivity.companyInfo.getColor();

        h.content.color = cor;

        h.content.name.setTextColor(Utils.parseColor(cor));
        h.content.icon.setTextColor(Utils.parseColor(h.content.color));

        View view = h.content;

        if (position > lastAnimatedPosition && animate) {

            Animation animation = AnimationUtils.loadAnimation(context, R.anim.enter_bottom_to_top);
            // Stagger: position 4 starts 400 ms after binding and, with the 1000 ms duration, ends
            // at 1400 ms; the delay grows with position, so position 30 waits 3 s.
            animation.setStartOffset(position * 100);

            animation.setDuration(1000);
            view.startAnimation(animation);

            lastAnimatedPosition = position;
        }

        // A new handler is made on each bind and holds this holder, so the callback receives the
        // holder that was actually clicked.
        h.content.setOnClickListener(new ItemClickHandler(h, itemClickListener));
    }

    public interface OnItemClickCallback {
        /**
         * Receives the tapped item together with the holder showing it.
         */
        void onItemClick(Item itemAtual, ItemViewHolder h);
    }
}
