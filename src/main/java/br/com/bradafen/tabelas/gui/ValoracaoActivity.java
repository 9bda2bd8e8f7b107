/*
 * Shows one procedure's code and description, taken from the "data" intent extra, and values it
 * through ViewValoracao against the "library" descriptor. A ViewSwitcher moves between the
 * valuation panel and an options panel, and the header title doubles as the marker of which panel
 * is showing, which onBackPressed reads. openProcedimentos launches the selection screen for the
 * same-route or different-routes list, and onActivityResult stores the returned list and pushes it
 * into viewValoracao. A result of 321 from a child, or the header close button, finishes this
 * screen with 321 so the whole chain closes.
 */
package br.com.bradafen.tabelas.gui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import app.ui3.HeaderView;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.gui.BradaFenBaseActivity;
import br.com.bradafen.tabelas.gui.views.GenericDetailView;
import br.com.bradafen.tabelas.gui.views.ViewOpcoesValoracao;
import br.com.bradafen.tabelas.gui.views.ViewValoracao;
import br.com.bradafen.tabelas.tools.ToolsData;
import br.com.bradafen.tabelas.tools.cbhpm.CBHPM5Descriptors;
import br.com.bradafen.tabelas.tools.cbhpm.CBHPMData;
import br.com.bradafen.tabelas.tools.cbhpm.CBHPMDescriptor;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.mtmtecnologia.mobilex.R;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.actv_valoracao)
public class ValoracaoActivity extends BradaFenBaseActivity {

	public FrameworkApp app;
	public Utils util;

	/**
	 * Set once in init from the "data" extra; init and showDetalhamento read its code and
	 * description.
	 */
	private CBHPMData data;
	private CBHPMDescriptor libraryDescriptor;
    /**
     * Last selection returned for each route kind; null until a RESULT_OK arrives for that kind,
     * and sent back as "checkedItems" so the selection screen starts from it.
     */
    private ArrayList<ToolsData> checkedMesmaVia;
	private ArrayList<ToolsData> checkedDiffVias;

	@ViewById
	public GenericDetailView genericDetailView;

    @ViewById
    public ViewValoracao viewValoracao;
	@ViewById
	public ViewOpcoesValoracao viewOpValoracao;
	@ViewById(R.id.view_switcher)
	public ViewSwitcher viewSwitcher;
	@ViewById
	public HeaderView header;
	@ViewById
	public Button btConfirmar, btCancelar;
	@ViewById
	public TextView textDetalhamento, textPath, valorCodigo, valorProcedimento;
	@ViewById
	public ButtonPlus btnValorPorte, btOpcoes;

	/**
	 * Runs after the views are bound; data must be read before the text views use it, and
	 * viewValoracao is bound before viewOpValoracao because the options view is bound to it.
	 */
	@AfterViews
	public void init(){
		header.titleText.setText("Valoração");

		data = (CBHPMData) getIntent().getSerializableExtra("data");
		libraryDescriptor = (CBHPMDescriptor) getIntent().getSerializableExtra("library");

		valorCodigo.setText(data.getCodigo());
		valorProcedimento.setText(data.getDescricao());

        viewValoracao.bind(data, libraryDescriptor);
        viewOpValoracao.bind(viewValoracao);

		// Only CBHPM5Descriptors libraries lose the children option; every other descriptor keeps
		// it.
		if(libraryDescriptor instanceof CBHPM5Descriptors){
			viewOpValoracao.hideOpcaoCriancas();
		}

		setHeader();
	}

	@Click(R.id.bt_back)
	public void back(){
		onBackPressed();
	}

	@Click(R.id.bt_opcoes)
	public void opcoesValoracao(){
		// Setting this exact title is what lets onBackPressed recognise the options panel.
		viewSwitcher.showNext();
		header.titleText.setText("Opções de Valoração");
	}

	@Click(R.id.bt_confirmar)
	public void confirmar(){
		// Returns to the valuation panel keeping every checkbox as the user left it.
		viewSwitcher.showPrevious();
		header.titleText.setText("Valoração");
	}

	@Click(R.id.bt_cancelar)
	public void cancelar(){
		// Unchecks all five options before switching back, unlike confirmar.
		viewOpValoracao.ckAcomodacao.setChecked(false);
		viewOpValoracao.ckCriancas.setChecked(false);
		viewOpValoracao.ckDiffVias.setChecked(false);
		viewOpValoracao.ckMesmaVia.setChecked(false);
		viewOpValoracao.ckUrgencia.setChecked(false);

		viewSwitcher.showPrevious();
		header.titleText.setText("Valoração");
	}

	public void track() {}

	public void uncheckOpcaoMesmaVia(){
		viewOpValoracao.uncheckOpcaoMesmaVia();
	}

	public void uncheckOpcaoDiferentesVias(){
		viewOpValoracao.uncheckOpcaoDiferentesVias();
	}

	@Click(R.id.btn_valor_porte)
	public void valorPorte(){
		Intent i = new Intent(this, ValorPorteActivity_.class)
				.putExtra("libraryDescriptor", libraryDescriptor);
		// onActivityResult never looks at request codes, so this request and openProcedimentos are
		// told apart only by result code and the "isMesmaVia" extra.
		startActivityForResult(i, 123);
	}

	/**
	 * The flag picks which stored list goes out and is expected to come back unchanged as
	 * "isMesmaVia".
	 */
	public void openProcedimentos(boolean isMesmaVia){
		Intent i = new Intent(this, SelecionarProcedimentosActivity_.class)
				.putExtra("libraryDescriptor", libraryDescriptor)
				.putExtra("checkedItems", isMesmaVia ? checkedMesmaVia : checkedDiffVias)
				.putExtra("isMesmaVia", isMesmaVia);;
		startActivityForResult(i, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if(resultCode == Activity.RESULT_OK){
			// A missing extra counts as different routes. An empty returned list switches the
			// addition off with null; for example, two picked items for the same route give
			// setAdicionalMesmaVia(true, that two-item list).
			boolean isMesmaVia = data.getBooleanExtra("isMesmaVia", false);
			if(isMesmaVia){
				checkedMesmaVia = (ArrayList<ToolsData>) data.getSerializableExtra("checkedItems");
				if(checkedMesmaVia.isEmpty()){
					viewValoracao.setAdicionalMesmaVia(false, null);
                } else {
                    viewValoracao.setAdicionalMesmaVia(true, checkedMesmaVia);
                }
			} else {
				checkedDiffVias = (ArrayList<ToolsData>) data.getSerializableExtra("checkedItems");
				if(checkedDiffVias.isEmpty()){
					viewValoracao.setAdicionalDiffVias(false, null);
				} else {
					viewValoracao.setAdicionalDiffVias(true, checkedDiffVias);
				}
			}
		} else if(resultCode == 321){
			setResult(resultCode);
			finish();
		}
	}

	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}

	@Override
	public void onBackPressed() {
		String viewTitle = getViewTitle();
		// Back on the options panel acts like confirmar; on the valuation panel it leaves the
		// screen.
		if(viewTitle.equals("Opções de Valoração")){
			confirmar();
		} else {
			super.onBackPressed();
		}
	}


	/**
	 * Fills the detail text and hands the detail view this activity and the procedure's generic
	 * response.
	 */
	public void showDetalhamento(){
		textDetalhamento.setText(data.getCodigo() + " " + data.getDescricao());

		genericDetailView.setActivity(this);
		genericDetailView.bind(this.data.toGenericResponseDTO());
	}

	@Override
	public void showLoading(boolean show) {

	}

	public void setHeader(){
		header.titleText.setTextColor(Utils.parseColor("#FFFFFF"));
		header.subtitleText.setTextColor(Utils.parseColor("#FFFFFF"));
		header.actionIcon.setTextColor(Utils.parseColor("#FFFFFF"));
		header.backIcon.setTextColor(Utils.parseColor("#FFFFFF"));
		header.actionIcon.setText(getString(R.string.icon_tabelas_on));
		header.backIcon.setText(getString(R.string.icon_arrow_left));
		header.actionIcon.setVisibility(View.VISIBLE);
		header.backIcon.setVisibility(View.VISIBLE);
		// NewMenuPrincipalActivity.companyInfo must already be set when this screen opens.
		header.setBackgroundColor(NewMenuPrincipalActivity.companyInfo.getColorBase());

		// Routed through onBackPressed so the back icon obeys the same panel check.
		header.backIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		// Closing the header returns 321 so the caller goes back to the main menu
		header.closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setResult(321);
				finish();
			}
		});

		// All four buttons get the company colour from companyInfo and keep their text case.
		btnValorPorte.setBackground(Utils.getBackgroundDrawable(NewMenuPrincipalActivity.companyInfo.getColor()));
		btnValorPorte.setAllCaps(false);

		btOpcoes.setBackground(Utils.getBackgroundDrawable(NewMenuPrincipalActivity.companyInfo.getColor()));
		btOpcoes.setAllCaps(false);

		btConfirmar.setBackground(Utils.getBackgroundDrawable(NewMenuPrincipalActivity.companyInfo.getColor()));
		btConfirmar.setAllCaps(false);

		btCancelar.setBackground(Utils.getBackgroundDrawable(NewMenuPrincipalActivity.companyInfo.getColor()));
		btCancelar.setAllCaps(false);
	}

	@Override
	public String getViewTitle(){
		// Reads the header's title, which onBackPressed compares against the options title.
		return header.titleText.getText().toString();
	}
}
