/*
 * List row for a PorteData: the constructor inflates the row layout into itself and keeps its two
 * text views, and bind writes the item's code and description into them each time the row is
 * reused.
 */
package br.com.bradafen.tabelas.gui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import app.views.ItemView;
import br.com.bradafen.tabelas.tools.cbhpm.PorteData;
import br.com.mtmtecnologia.mobilex.R;

/**
 * Row of the portes list: the porte's code and its value.
 */
public final class ItemViewValorPorte_ extends ItemView<PorteData> {

    public TextView codigo;
    public TextView valor;

    public ItemViewValorPorte_(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_valor_porte, this, true);
        codigo = findViewById(R.id.tv_codigo_porte);
        valor = findViewById(R.id.tv_valor_porte);
    }

    /**
     * Factory used in place of the constructor; every call creates a new row.
     */
    public static ItemViewValorPorte_ build(Context context) {
        return new ItemViewValorPorte_(context);
    }

    @Override
    public void bind(PorteData item) {
        codigo.setText(item.getCodigo());
        valor.setText(item.getDescricao());
    }
}
