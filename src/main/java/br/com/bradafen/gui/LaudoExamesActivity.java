/*
 * Shows one exam report. After the views are bound it styles them with the company color, shows a
 * loading overlay, builds a pager whose first tab is the report, and requests the exam content
 * through the LoginService. Replies come back through the ConnectionHandler callbacks. A listing
 * reply fills the report fragment, header, navigation bar and footer, and adds chart and evolution
 * tabs when history exists. Error codes lead to a message, closing the screen, logout or a new
 * login; after a successful login, pendingAction makes openExame run again with selectedExame. The
 * static counters FrameworkApp.loginFailures and retryCount are shared across the app and reset on
 * success.
 */
package br.com.bradafen.gui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ui.ActivityTabPagerAdapter;
import androidx.fragment.app.FragmentManager;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.ExameDTO;
import br.com.bradafen.model.PageHeaderDTO;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;
import br.com.bradafen.model.ws.Detail;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.model.ws.ListagemResponseGenericDTO;
import br.com.bradafen.model.ws.PageNavigationDTO;
import br.com.bradafen.model.ws.RegistrarLoginLocalResponseDTO;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.model.ws.contents.HistoryItem;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.SwipeRefreshLayoutPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.bradafen.widgets.ViewPagerPlus;
import br.com.mtmtecnologia.mobilex.R;
import app.exam.CryptoUtils;
import app.ui2.ExamReportFragment;
import app.ui2.GraficosFragment;
import app.ui2.GraficosFragmentInjected;
import app.ui2.LaboratoryEvolutionFragment;
import app.ui2.LaudoExameFragment;
import app.ui2.LaudoExameFragmentInjected;
import okhttp3.Call;
import okhttp3.Dispatcher;
import app.async.tasks.LoginService;
import app.ui3.HeaderView;
import app.ui3.LoaderView;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.actv_laudo_exames)
public class LaudoExamesActivity extends BradaFenBaseActivity implements ConnectionHandler {

	@App
	public FrameworkApp app;

	@Bean
	public LoginService connectionManager;

	@ViewById
	public HeaderView headerLayout;

	@ViewById
	public SwipeRefreshLayoutPlus refreshLayout;

	@ViewById
	public ButtonPlus tabFirst;

	@ViewById
	public ButtonPlus tabCenter;

	@ViewById
	public ButtonPlus tabRight;

	@ViewById
	public ViewPagerPlus viewPager;

	@ViewById
	public RelativeLayout detailsLayout;

	@ViewById
	public TextViewPlus detailText;

	@ViewById
	public LinearLayout loadingContainer;

	@ViewById
	public LinearLayout detailsContainer;

	@ViewById
	public FrameLayout overlay;

	@ViewById
	public FrameLayout footerContainer;

	@ViewById
	public TextViewPlus loadingText;

	@ViewById
	public LinearLayout accentLayout;

	@ViewById
	public LinearLayout footerLayout;

	@Bean
	public EndPointPrefsCripto_ endPointPrefs;

	@ViewById
	public LoaderView loadingView;

	/**
	 * Page 0 is the report; pages 1 (charts) and 2 (evolution) exist only after a listing reply
	 * with history, and onConnectionSuccess reads them back by these indexes.
	 */
	public ActivityTabPagerAdapter pagerAdapter;

	/**
	 * Kept between showHeader calls and replaced only when a page header brings a non-empty color,
	 * so a header without a color reuses the last one.
	 */
	public String headerColor;
	/**
	 * Rewritten for each footer action, so after the loop it holds the URL of the last one.
	 */
	public String footerUrl;

	@Extra
	public ExameDTO exame;

	@Extra
	public CompanyInfo company;

	@Extra
	public ActionDTO action;

	public LaudoExameFragmentInjected laudoFragment;

	/**
	 * Remembered so the same exam can be requested again once a new login succeeds.
	 */
	public ExameDTO selectedExame;
	public int pendingAction;

	/**
	 * Every step runs inside one try, so the first exception (for example a null company at the
	 * color lookup) stops the rest of the setup and is only printed.
	 */
	@AfterViews
	public void init() {
		connectionManager.setHandler(this);

		try {
			// The swipe gesture is turned off; the callbacks still call setRefreshing(false) to
			// clear any spinner.
			refreshLayout.setEnabled(false);
			refreshLayout.setColorSchemeColors(Utils.parseColor(company.getColor()), Utils.parseColor(company.getColor()));
			connectionManager.setHandler(this);
			detailsLayout.setVisibility(View.GONE);
			overlay.setBackgroundColor(getResources().getColor(R.color.loading_background_color));
			overlay.setAlpha(0.6f);
			showLoading(true);
			// The pager must exist before the reply arrives, because onConnectionSuccess casts
			// pagerAdapter.getItem(0).
			setupPager();
			setSelectedButton(tabFirst);
			openExame(exame, action);

			headerLayout.setBackgroundColor(company.getColor());
			detailsLayout.setBackgroundColor(Utils.parseColor(company.getColor()));
			accentLayout.setBackgroundColor(Utils.parseColor(company.getColor()));

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * When an exam is given, the action argument is ignored and replaced by the exam's
	 * "open-exame" action; if that lookup or the argument is null, no request is sent.
	 */
	public void openExame(ExameDTO exame, ActionDTO action) {

		String url = null;

		if (exame != null) {
			selectedExame = exame;
			// Marca que o exame deve ser reaberto depois de uma nova autenticação
			pendingAction = 321;
			action = exame.getAction("open-exame");
		}

		if (action != null) {
			// Example: base "B/", path "laudos/7" and first parameter "9" give
			// "B/integration/laudos/7|?|9"; the "|?|" separator goes to fetchList unchanged.
			url = prefs.getBaseUrl() + "integration/" + action.getPath();

			if (action.getFirstParameter() != null) {
				url = url + "|?|" + action.getFirstParameter().getValue();
			}

			try {

				// A stored user or password that is null or empty is sent as ""; otherwise it is
				// decrypted first, and a decrypt failure lands in the catch before any request is
				// made.
				connectionManager.fetchList(url,
						(prefs.getUsuario() == null || prefs.getUsuario().isEmpty()) ? "" : CryptoUtils.decrypt(prefs.getUsuario()),
						(prefs.getSenha() == null || prefs.getSenha().isEmpty()) ? "" : CryptoUtils.decrypt(prefs.getSenha()),
						company.getId(),
						endPointPrefs.getAccess_token());

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * An offscreen limit of 2 keeps pages on both sides of the current one alive, so all three
	 * tabs stay created.
	 */
	public void setupPager() {
		viewPager.setOffscreenPageLimit(2);
		pagerAdapter = new ActivityTabPagerAdapter(this, viewPager);

		Bundle bundle = new Bundle();
		bundle.putSerializable("exame", exame);

		pagerAdapter.addTab(bundle, getString(R.string.lb_laudo), LaudoExameFragmentInjected.class);
		// This instance goes into the view_pager_laudo container under the tag "EXAM"; it is not
		// the object returned by pagerAdapter.getItem(0).
		laudoFragment = new LaudoExameFragmentInjected();
		FragmentManager fm = getSupportFragmentManager();
		androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.view_pager_laudo, laudoFragment, "EXAM");
		ft.commit();
	}

	/**
	 * Cancels the LoginService dispatcher's running and queued OkHttp calls before the screen
	 * closes. Each list is copied under the dispatcher lock and cancelled outside it.
	 */
	@Override
	public void onBackPressed() {

		// Cancela as chamadas em execução e as que ainda estão na fila
		LoginService service = connectionManager;
		if (service != null) {
			Dispatcher dispatcher = service.dispatcher;
			List<Call> runningCalls;
			synchronized (dispatcher) {
				runningCalls = dispatcher.runningCalls();
			}
			for (Call call : runningCalls) {
				call.cancel();
			}

			Dispatcher queueDispatcher = service.dispatcher;
			List<Call> queuedCalls;
			synchronized (queueDispatcher) {
				queuedCalls = queueDispatcher.queuedCalls();
			}
			for (Call call : queuedCalls) {
				call.cancel();
			}
		}

		super.onBackPressed();
	}

	@Override
	public void onDialogCanceled() {

	}

	/**
	 * The refresh spinner and loading view are cleared first, so a code with no branch here (for
	 * example 500) only hides them.
	 */
	@Override
	public void onConnectionError(int requestId, int errorCode, Object body) {
		refreshLayout.setRefreshing(false);
		showLoading(false);

		try {
			util.removeDialog();

			SharedPreferences mPrefs = null;

			// Closes the screen after a generic message; it also logs out if two or more login
			// failures are already counted.
			if (errorCode == 400) {
				if (FrameworkApp.loginFailures >= 2) {
					app.logout();
				}

				overlay.setVisibility(View.GONE);

				Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico),
						getString(R.string.bt_ok), "", false);

				finish();


			} else if (errorCode == 401) {
				// retryLogin returns the updated failure count, which is written back to the
				// shared counter.
				FrameworkApp.loginFailures = app.retryLogin(this, connectionManager, FrameworkApp.loginFailures, null);

			} else if (errorCode == 404) {

				// The body is cast to String for the message; any other type throws and reaches
				// the outer catch, which shows the generic message instead and leaves the screen
				// open.
				Utils.errorMessage(this, "", this.getString(R.string.msg_erro), (String)body, getString(R.string.bt_ok), "", false);

				finish();

			} else if (errorCode == 411) {

				Utils.tratamento411(this, body, connectionManager, false);

			} else if (errorCode == 498) {

				// Allows two new logins in a row: with retryCount 0 and then 1 a login is sent and
				// the count rises to 2, so the third 498 logs out and stops. A
				// RegistrarLoginLocalResponseDTO reply resets it to 0.
				if (FrameworkApp.retryCount >= 2) {
					app.logout();
					Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.falha_autenticacao), getString(R.string.bt_ok), "", false);
					return;
				}

				try {

					connectionManager.setHandler(this);

					// Credentials are stored per user and company, in a preferences file named by
					// joining the user id and the company id.
					mPrefs = getSharedPreferences(FrameworkApp.userData.getUserId() + company.getId(), Context.MODE_PRIVATE);

					if ("password".equals(company.getAuthType())) {
						// Password login sends the decrypted "usuario" and "senha" and the stored
						// refresh token unchanged.
						connectionManager.registerLoginLocal(
								CryptoUtils.decrypt(mPrefs.getString("usuario", "")),
								CryptoUtils.decrypt(mPrefs.getString("senha", "")),
								company.getId(),
								true,
								null,
								"",
								mPrefs.getString("refresh_token", ""));

					} else if ("action".equals(company.getAuthType())) {
						// For action-based login the company's auth action runs directly, with a
						// new item of type "authAction" and a null view.
						Item item = new Item();
						item.setType("authAction");

						View.OnClickListener listener =  this.company.getAuthAction().getListener(this, item);
						listener.onClick(null);

					} else {
						// Any other auth type sends the decrypted PIN as the only credential.
						connectionManager.registerLoginLocal(
								CryptoUtils.decrypt(mPrefs.getString("pin", "")),
								"",
								company.getId(),
								true,
								null,
								"",
								mPrefs.getString("refresh_token", ""));
					}

					// Reached only if no exception was thrown above, so a failed attempt is not
					// counted.
					FrameworkApp.retryCount++;

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		} catch (Exception e) {

			// The body decides the message: a timeout or IllegalStateException shows the
			// slow-server text, and anything else shows the generic error.
			if (body instanceof SocketTimeoutException || body instanceof IllegalStateException) {
				Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_demora_servidor),
						getString(R.string.bt_ok), "", false);

			} else {
				Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico),
						getString(R.string.bt_ok), "", false);
			}
		}
	}

	/**
	 * Handles three reply types: an exam listing, a local login registration and a full
	 * authentication. The two login replies reopen the pending exam.
	 */
	@Override
	public void onConnectionSuccess(int requestId, int connId, Object body) {

		Utils.checkFlagCredenciamentoRecente(false);

		refreshLayout.setRefreshing(false);

		if (body != null && body instanceof ListagemResponseGenericDTO) {

			try {

				ListagemResponseGenericDTO response = (ListagemResponseGenericDTO) body;

				// A page result other than 200 goes to onConnectionError with its message as the
				// body; for example code 404 shows that message and closes the screen.
				if (response.getPageResult() != null
						&& response.getPageResult().getCode() != 200) {
					onConnectionError(requestId, response.getPageResult().getCode(), response.getPageResult().getMessage());
					return;
				}

				detailsLayout.setVisibility(View.VISIBLE);

				// Uses the first section of the first section list; an empty array throws, which
				// shows the generic error and closes the screen.
				Item item = response.getPageContent().getSectionList()[0]
						.getSections()[0];
				LaudoExameFragment frag = (LaudoExameFragment)pagerAdapter.getItem(0);
				// The fragment gets the title still on screen, because showNavigation updates it
				// only afterwards.
				frag.content = headerLayout.titleText.getText().toString();
				// The item is only passed to the fragment, and loaded, when its web view exists
				// and it is attached.
				if (frag.webView != null && frag.isAdded()) {
					frag.item = item;
					frag.loadContent();
				}

				showNavigation(response.getPageNavigation());
				showHeader(response.getPageHeader());

				if (response.getPageFooter() != null && response.getPageFooter().getActions() != null && response.getPageFooter().getActions().length > 0) {
					try {
						footerLayout.setVisibility(View.VISIBLE);

						ActionDTO.getFloatingButtonGroup(this, footerLayout, response.getPageFooter().getActions(), footerContainer, company.getColor(), true, this, company.getColorBaseFont());

						for (ActionDTO action : response.getPageFooter().getActions()) {
							// Each footer action is given the current screen title before its URL
							// is built.
							action.setScreenName(headerLayout.titleText.getText().toString());
							footerUrl = prefs.getBaseUrl() + "integration/" + action.getPath();

							if (action.getParameters() != null) {
								footerUrl += "|?|" + action.getParameters()[0].getValue();

								action.getIcon(this, false);
								action.getTitle();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (response.getPageContent().getHistoryList() != null
						&& response.getPageContent().getHistoryList().length > 0) {

					// The two added tabs become pages 1 and 2, which match the indexes read below
					// and the numeric tags the tab buttons use in changeTabs.
					pagerAdapter.addTab(null, getString(R.string.lb_graficos), GraficosFragmentInjected.class);
					pagerAdapter.addTab(null, getString(R.string.lb_evolutivo), ExamReportFragment.class);
					tabFirst.setVisibility(View.VISIBLE);
					tabCenter.setVisibility(View.VISIBLE);
					tabRight.setVisibility(View.VISIBLE);

					HistoryItem[] historyItems = response.getPageContent().getHistoryList();
					GraficosFragment fragment = (GraficosFragment) pagerAdapter.getItem(1);
					String template = response.getPageContent().getTemplate();
					fragment.items = historyItems;
					fragment.query = template;
					// the tab's view was made when it was added, before it had the items
					fragment.loadItems();

					// The evolution page only receives the history; nothing here asks it to load
					// it.
					LaboratoryEvolutionFragment fragmentEvolucao = (LaboratoryEvolutionFragment) pagerAdapter.getItem(2);
					fragmentEvolucao.items = historyItems;
				}

			} catch (Exception e) {
				Utils.errorMessage(this, "", getString(R.string.msg_erro),
						getString(R.string.msg_erro_generico),
						getString(R.string.bt_ok), "", false);
				finish();
				e.printStackTrace();
			}

			// Runs after both the normal path and the catch, so the overlay and loader are hidden
			// even when the screen is closing.
			overlay.setVisibility(View.GONE);
			showLoading(false);

		} else if (body instanceof RegistrarLoginLocalResponseDTO) {

			RegistrarLoginLocalResponseDTO response = (RegistrarLoginLocalResponseDTO) body;
			if (response != null) {
				SharedPreferences.Editor prefs = null;

				try {

					prefs = getSharedPreferences(FrameworkApp.userData.getUserId() + company.getId(),
							Context.MODE_PRIVATE).edit();

					// The new access token is stored as "CompanyToken" in the same per-user,
					// per-company file; commit writes it synchronously.
					prefs.putString("CompanyToken", response.getAccess_token());
					prefs.commit();

				} catch (Exception e) {

					e.printStackTrace();
				}
			}

			if (pendingAction == 321) {
				openExame(selectedExame, null);
			}

			// Gives the next 498 error two fresh login attempts.
			FrameworkApp.retryCount = 0;

		} else if (body instanceof AutenticacaoResponseGenericDTO) {

			try {

				AutenticacaoResponseGenericDTO response = (AutenticacaoResponseGenericDTO) body;

				FrameworkApp.saveAuthentication(response);

				showLoading(false);

				// Reabre o exame que estava pendente antes da autenticação
				if (pendingAction == 321) {
					openExame(selectedExame, null);
				}

				// Only a full authentication clears the login failure count that the 400 branch
				// checks.
				FrameworkApp.loginFailures = 0;

			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

	@Override
	public void onNoConnection() {
		refreshLayout.setRefreshing(false);

		util.showToast(getResources().getString(R.string.msg_aparelho_sem_conexao), false);
		util.removeDialog();
	}

	@Override
	public void showLoading(boolean show) {
		if (show) {
			if (Utils.isColorDark(Utils.parseColor(company.getColor()))) {
				loadingText.setTextColor(getResources().getColor(R.color.white));
			} else {
				loadingText.setTextColor(Utils.parseColor(company.getColor()));
				Utils.loadingBackgroundColor(this, loadingView, company.getColor());
			}

			loadingContainer.setVisibility(View.VISIBLE);

		} else {
			loadingContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * The details bar is hidden first and shown again only when the header item has at least one
	 * detail, whose first value becomes the text.
	 */
	public void showHeader(PageHeaderDTO pageHeader) {
		if (pageHeader != null && pageHeader.getItem() != null) {

			detailsLayout.setVisibility(View.GONE);

			if (pageHeader.getColor() != null && !pageHeader.getColor().isEmpty()) {
				headerColor = pageHeader.getColor();
			}

			if (pageHeader.getItem().getDetails() != null && pageHeader.getItem().getDetails().size() > 0) {

				detailsLayout.setVisibility(View.VISIBLE);
				detailsContainer.setVisibility(View.VISIBLE);

				detailText.setText(((Detail) pageHeader.getItem().getDetails().get(0)).getValue());

				if (headerColor != null && !headerColor.isEmpty()) {
					detailText.setTextColor(Utils.parseColor(headerColor));
				}
			}

		} else {
			detailsLayout.setVisibility(View.GONE);
		}
	}

	@Click({ R.id.tabFirst, R.id.tabRight, R.id.tabCenter })
	public void changeTabs(View view) {

		setSelectedButton(view);
		viewPager.setCurrentItem(Integer.parseInt((String)view.getTag()));
	}

	/**
	 * All three buttons are reset to unselected before the given view is highlighted, so it must
	 * be a ButtonPlus.
	 */
	public void setSelectedButton(View view) {
		tabFirst.setTextColor(getResources().getColor(R.color.semi_translucid_white));
		tabRight.setTextColor(getResources().getColor(R.color.semi_translucid_white));
		tabCenter.setTextColor(getResources().getColor(R.color.semi_translucid_white));
		tabFirst.setBackgroundResource(R.drawable.selector_pager_tab_strip_meus_exames_bg);
		tabRight.setBackgroundResource(R.drawable.selector_pager_tab_strip_meus_exames_bg);
		tabCenter.setBackgroundResource(R.drawable.selector_pager_tab_strip_meus_exames_bg);

		view.setBackgroundResource(R.drawable.pager_tab_strip_meus_exames_bg_selected);

		((ButtonPlus) view).setTextColor(getResources().getColor(android.R.color.white));
	}

	/**
	 * Without a navigation object only the default title is set. Otherwise the back button, colors
	 * and action menu come from its left actions.
	 */
	public void showNavigation(final PageNavigationDTO navigation) {
		if (navigation != null && navigation.getTitle() != null) {
			headerLayout.titleText.setText(navigation.getTitle());

		} else {
			headerLayout.titleText.setText(getString(R.string.title_resultado_exames));
		}

		if (navigation == null) {
			return;
		}

		if (navigation.getLeft() != null && navigation.getLeft().getActions() != null && navigation.getLeft().getActions().length > 0) {

			// The back icon is shown only when the first left action is named "back", ignoring
			// case.
			if (navigation.getLeft().getActions()[0].getName().equalsIgnoreCase("back")) {
				headerLayout.backIcon.setVisibility(View.VISIBLE);

			} else {
				headerLayout.backIcon.setVisibility(View.GONE);

			}
		}

		headerLayout.backIcon.setText(getResources().getString(R.string.icon_home));
		headerLayout.titleText.setText(navigation.getTitle());
		headerLayout.subtitleText.setText(navigation.getSubtitle());

		if (navigation.getBackground() != null && !navigation.getBackground().isEmpty()) {
			headerLayout.setBackgroundColor(navigation.getBackground());
		}

		if (navigation.getColor() != null && !navigation.getColor().isEmpty()) {
			headerLayout.backIcon.setTextColor(Utils.parseColor(navigation.getColor()));
			headerLayout.actionText.setTextColor(Utils.parseColor(navigation.getColor()));
			headerLayout.actionIcon.setTextColor(Utils.parseColor(navigation.getColor()));
			headerLayout.logoView.setTextColor(Utils.parseColor(navigation.getColor()));
			headerLayout.titleText.setTextColor(Utils.parseColor(navigation.getColor()));
			headerLayout.subtitleText.setTextColor(Utils.parseColor(navigation.getColor()));
		}

		if (navigation.getLeft() != null && navigation.getLeft().getActions() != null && navigation.getLeft().getActions().length > 0) {

			// More than one left action shows a dots icon whose click opens a popup listing all of
			// them, anchored to that icon.
			if (navigation.getLeft().getActions().length > 1) {
				headerLayout.actionIcon.setText(getString(R.string.icon_dots_v));
				headerLayout.actionIcon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						List<ActionDTO> actions = Arrays.asList(navigation.getLeft().getActions());
						Utils.getActionPopup(LaudoExamesActivity.this, actions).showAsDropDown(LaudoExamesActivity.this.headerLayout.actionIcon);
					}
				});

			} else {

				// Example: color "#FFFFFF" with a "back" action takes the first branch; a null
				// color, or an empty color with a "back" action, takes the else branch. The first
				// branch shows the action's icon and wires its listener to the back icon.
				if (navigation.getColor() != null && (!navigation.getColor().isEmpty()
						|| !navigation.getLeft().getActions()[0].getName().equalsIgnoreCase("back"))) {
					ActionDTO action = navigation.getLeft().getActions()[0];

					headerLayout.backImage.setVisibility(View.GONE);
					headerLayout.backIcon.setVisibility(View.VISIBLE);
					headerLayout.backIcon.setText(action.getIcon(this, false));
					headerLayout.backIcon.setTextColor(Utils.parseColor(navigation.getColor()));
					headerLayout.backIcon.setOnClickListener(action.getListener(this, null));

				} else {
					headerLayout.backIcon.setVisibility(View.GONE);
					headerLayout.backImage.setImageResource(R.drawable.ic_chevron_left);
				}
			}
		}
	}
}
