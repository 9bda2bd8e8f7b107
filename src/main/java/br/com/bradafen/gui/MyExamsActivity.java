/*
 * Deprecated screen listing a patient's exams in two pager tabs, a full list and favourites. init
 * sets up the header, builds the pager adapter and adds both tabs with the same arguments, then
 * highlights the first tab button. The tab buttons switch pages by the index stored in their view
 * tags and recolour themselves through setSelectedButton.
 */
package br.com.bradafen.gui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import br.com.bradafen.widgets.ButtonPlus;
import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import app.ui.ActivityTabPagerAdapter;
import exams.AllExamsFragment;
import app.ui2.ExamListFragment;
import app.ui2.FavoritosFragment;
import app.ui3.HeaderView;

@Deprecated
@EActivity(R.layout.actv_meus_exames)
public class MyExamsActivity extends BradaFenBaseActivity implements ExamListFragment.ToolbarHost {

	// Recebidos via extra
	@Extra
	public String query;

	/**
	 * Read from the intent under "extra_id_paciente" and passed to both tabs under the same key.
	 */
	@Extra("extra_id_paciente")
	public String patientId;

	@ViewById
	public HeaderView header;

	@ViewById
	public ViewPager viewPager;

	@ViewById
	public ButtonPlus firstTabButton;

	@ViewById
	public ButtonPlus secondTabButton;

	@ViewById
	public RelativeLayout titleBar;

	public ActivityTabPagerAdapter pagerAdapter;


	@AfterViews
	public final void init() {
		setupHeader();

		// Mantém até duas páginas fora da tela em memória
		viewPager.setOffscreenPageLimit(2);

		// The adapter binds to viewPager itself, so it must be built after the views are injected.
		pagerAdapter = new ActivityTabPagerAdapter(this, viewPager);
		setupTabs();
		setSelectedButton(firstTabButton);
	}

	public final void setupHeader() {
		header.titleText.setText(getString((R.string.title_meus_exames)));
		header.backImage.setImageResource(R.drawable.ic_chevron_left);
		header.backImage.setVisibility(View.VISIBLE);
		header.actionIcon.setVisibility(View.GONE);
	}

	/**
	 * Both tabs receive the same argument bundle, which holds the patient id, query and company.
	 * Only the first tab, which must be an ExamListFragment, gets this activity as its toolbar
	 * listener.
	 */
	@UiThread
	public void setupTabs() {

		Bundle chooseExamsTabArgs = new Bundle();
		chooseExamsTabArgs.putString("extra_id_paciente", patientId);
		chooseExamsTabArgs.putString("query", query);
		chooseExamsTabArgs.putSerializable("companyInfo", NewMenuPrincipalActivity.companyInfo);

		pagerAdapter.addTab(chooseExamsTabArgs, getString(R.string.lb_lista_caps), AllExamsFragment.class);
		pagerAdapter.addTab(chooseExamsTabArgs, getString(R.string.lb_favoritos_caps), FavoritosFragment.class);

		((ExamListFragment)pagerAdapter.getItem(0)).listener = this;
	}

	/**
	 * Each button's tag must be a String page index; for example, "1" shows the second tab. A
	 * missing or non-numeric tag throws.
	 */
	@Click({R.id.bt_aba1, R.id.bt_aba2})
	public void changeTabs(View view) {
		setSelectedButton(view);
		viewPager.setCurrentItem(Integer.parseInt((String) view.getTag()));
	}

	/**
	 * This screen shows no loading indicator.
	 */
	@Override
	public final void showLoading(boolean isLoading) {

	}

	/**
	 * Reconfigura a cor das abas para selected / unselected
	 */
	public void setSelectedButton(View selectedButton){
		// Both tabs are first reset to the unselected colour and background, then the chosen one
		// is highlighted, so exactly one looks selected. The argument must be a ButtonPlus.
		firstTabButton.setTextColor(getResources().getColor(R.color.semi_translucid_white));
		secondTabButton.setTextColor(getResources().getColor(R.color.semi_translucid_white));

		firstTabButton.setBackgroundResource(R.drawable.selector_pager_tab_strip_meus_exames_bg);
		secondTabButton.setBackgroundResource(R.drawable.selector_pager_tab_strip_meus_exames_bg);
		selectedButton.setBackgroundResource(R.drawable.pager_tab_strip_meus_exames_bg_selected);
		((ButtonPlus) selectedButton).setTextColor(getResources().getColor(android.R.color.white));
	}



}
