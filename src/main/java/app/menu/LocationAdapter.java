/*
 * RecyclerView adapter that shows a list of locations. Each row shows the location name, its
 * secondary logo and, when enabled, an association status icon. All rows share one click listener,
 * and each row's root stores its adapter position as a tag so a tapped row can be matched to its
 * location.
 */
package app.menu;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.ws.ListagemLocaisUsuarioResponseDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import java.util.ArrayList;

public final class  LocationAdapter extends RecyclerView.Adapter {

    public boolean showActions;
    public View.OnClickListener itemClickListener;
    public ArrayList<ListagemLocaisUsuarioResponseDTO> locations;


    public LocationAdapter(ArrayList<ListagemLocaisUsuarioResponseDTO> locations, boolean showActions, View.OnClickListener itemClickListener) {

        this.locations = locations;
        this.showActions = showActions;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        LocationViewHolder locationViewHolder = (LocationViewHolder) holder;

        ((TextViewPlus) locationViewHolder.root.findViewById(R.id.field2)).setText(locations.get(position).getName());

        // The secondary logo URL is passed to Utils.carregarLogoApp together with the row's
        // img_logo view.
        String logoURL = locations.get(position).getLogoSecondary();

        ((TextViewPlus) locationViewHolder.root.findViewById(R.id.field2)).getText().equals("EXAMPLE CLINIC");

        Utils.carregarLogoApp(logoURL, (ImageView) locationViewHolder.root.findViewById(R.id.img_logo) );

        //Listener
        locationViewHolder.root.setOnClickListener(itemClickListener);

        //Mostrar botão de ações com o status de associação
        if(showActions)
        {
            // Associated locations get the full check-circle icon in green "#46b43b". Others keep
            // the text already on the view, coloured grey "#666666".
            TextViewPlus actions = locationViewHolder.root.findViewById(R.id.action01);
            String color = "#666666";

            if(locations.get(position).isAssociated()) {
                actions.setText(R.string.icon_circle_check_full);
                color = "#46b43b";
            }

            actions.setTextColor(Color.parseColor(color));
            actions.setVisibility(View.VISIBLE);
        }
        else {
            locationViewHolder.root.findViewById(R.id.action01).setVisibility(View.GONE);
        }



        // Rows are recycled, so the tag is rewritten on every bind to match the location now
        // shown.
        locationViewHolder.root.setTag(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout's root must be a FrameLayout, since both the cast and LocationViewHolder
        // require it.
        FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_lista_locais, parent, false);

        return new LocationViewHolder(frameLayout);
    }

    public static final class LocationViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout root;


        public LocationViewHolder(FrameLayout root) {
            super(root);
            this.root = root;
        }
    }

    @Override
    public int getItemCount() {
        // Read on each call, so the list must not be null, and changes to it need a RecyclerView
        // notify call before they show.
        return locations.size();
    }

}
