/*
 * Deprecated screen that shows an exam's image gallery through ExameGaleriaView under a header
 * titled with the exam results string. The header back image and the system back button share one
 * handler. That handler either closes the screen or resets the gallery, depending on resultShown.
 */
package br.com.bradafen.gui;

import android.view.View;

import br.com.bradafen.model.ExameDTO;
import br.com.mtmtecnologia.mobilex.R;

import ui.ExameGaleriaView;
import app.ui3.HeaderView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@Deprecated
@EActivity(R.layout.actv_galeria_imagens)
public class ExameGaleriaActivity extends BradaFenBaseActivity {

	@ViewById
	public ExameGaleriaView presenter;

	@ViewById
	public HeaderView binding;

	public boolean resultShown = false;
	public ExameDTO exame;

    @Override
    public final void showLoading(boolean show) {

    }

    @AfterViews
	public final void init () {

		// The exam arrives as a Serializable intent extra under "exame", not as an injected
		// @Extra.
		exame = (ExameDTO) getIntent().getSerializableExtra("exame");

		presenter.loadImages();
		binding.titleText.setText(getString(R.string.title_resultado_exames));
	}

	@Click(R.id.img_back)
	public final void handleBack () {

		// With resultShown false, back closes the activity; otherwise it restores the header and
		// reloads the images.
		if (!resultShown) {
			super.onBackPressed();
			return;
		}

		resultShown = false;
		binding.backIcon.setVisibility(View.VISIBLE);
		binding.titleText.setText(getString(R.string.title_resultado_exames));
		presenter.loadImages();
	}

	@Override
	public final void onBackPressed() {
		// System back is routed through the same logic as the header's back image.
		handleBack();
	}

}
