/*
 * Binds a raw list of Option objects to RecyclerView rows. The adapter keeps no selection state of
 * its own. A checkbox shows whatever isChecked returns when the row is bound, so a change appears
 * only after the owner updates the Option and the row is bound again.
 */
package ui;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.bradafen.forms.Option;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.PopupComboPesquisaActivity_;
import br.com.mtmtecnologia.mobilex.R;

import java.util.ArrayList;

/**
 * Rows of the combo search popup: the option text and its checked state. A row's tag is its
 * position, which the click listener reads.
 */
public class OptionsAdapter extends RecyclerView.Adapter<OptionsAdapter.OptionViewHolder> {

    public final PopupComboPesquisaActivity_ activity;
    /**
     * Raw list, so every element must be an Option or onBindViewHolder throws a
     * ClassCastException. It may be null, which getItemCount treats as an empty list.
     */
    public final ArrayList options;
    public final View.OnClickListener clickListener;
    /**
     * Optional tint for every checkbox, parsed by Utils.parseColor on each bind.
     */
    public final String color;

    public OptionsAdapter(PopupComboPesquisaActivity_ activity, ArrayList options, View.OnClickListener clickListener, String color) {
        this.activity = activity;
        this.options = options;
        this.clickListener = clickListener;
        this.color = color;
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popup_combo_pesquisa, parent, false);
        return new OptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, int position) {
        Option option = (Option) options.get(position);
        holder.text.setText(option.getText());
        holder.check.setChecked(option.isChecked());
        // A null or empty colour skips the tint, so the checkbox keeps its default look.
        if (color != null && !color.isEmpty()) {
            holder.check.setButtonTintList(ColorStateList.valueOf(Utils.parseColor(color)));
        }
        // Set on every bind because a recycled view may last have shown another position.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of a NullPointerException.
        return options == null ? 0 : options.size();
    }

    public static class OptionViewHolder extends RecyclerView.ViewHolder {
        public final TextView text;
        public final CheckBox check;

        public OptionViewHolder(View view) {
            super(view);
            text = view.findViewById(R.id.tv_option);
            check = view.findViewById(R.id.cb_option);
        }
    }
}
