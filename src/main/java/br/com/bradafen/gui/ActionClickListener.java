/*
 * Turns a click on a message screen's button into the follow-up that the screen's actionCode
 * selects. The possible follow-ups are closing the task, logging out, opening settings, the mail
 * inbox, the store or the downloads list, starting content, service or web-view screens, or
 * returning RESULT_OK. onClick tests actionCode with separate if statements, not else-if, and each
 * code value is tested by only one block. Much of the routing reads static fields of ActionDTO,
 * such as context, path, query, name and company info. It also reads statics on FrameworkApp,
 * MensagemActivity, CadastroActivity and LoginActivity, so these must be filled before the click
 * arrives.
 */
package br.com.bradafen.gui;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.IntentParam;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.model.ws.contents.ParametersValue;
import br.com.mtmtecnologia.mobilex.R;

/**
 * Wraps the message activity whose actionCode, caller, buttonAction and action fields decide what
 * a click does; the constructor accepts only the generated MensagemActivity_ subclass.
 */
public final class ActionClickListener implements View.OnClickListener {

	public final MensagemActivity activity;

	public ActionClickListener(MensagemActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		// For code 456, the static runPendingAction flag is cleared before the action runs, so a
		// second click on the same screen does not run the pending action again.
		if (activity.actionCode == 456) {
			if (MensagemActivity.runPendingAction) {
				MensagemActivity.runPendingAction = false;

				if (FrameworkApp.pendingAction != null) {
					ActionDTO action = FrameworkApp.pendingAction;
					action.getListener(activity, null).onClick(v);
					// The pending listener fires now and again 200 ms later on the current
					// thread's looper, and only then is pendingAction cleared. The delayed run
					// re-checks for null because the field is static and may change during the
					// delay.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (FrameworkApp.pendingAction != null) {
								FrameworkApp.pendingAction.getListener(activity, null).onClick(v);
							}

							FrameworkApp.pendingAction = null;
						}
					}, 200);
				}
			}
			// The task is closed whether or not a pending action was set.
			activity.finishAndRemoveTask();
		}

		if (activity.actionCode == 9282) {
			activity.app.logout();
		}

		if (activity.actionCode == 654) {
			activity.logoutSenhaTrocada(null, true);
		}

		if (activity.actionCode == 321) {
			activity.finishAndRemoveTask();
			// Only the "cancelar" button affects the registration screen. With caller 1 it
			// finishes the live instance, which must be non-null; otherwise it flags that screen
			// to reload when resumed.
			if (activity.buttonAction.equals("cancelar")) {
				if (activity.caller == 1) {
					CadastroActivity.activeInstance.finish();
				} else {
					CadastroActivity.reloadOnResume = true;
				}
			}
		}

		if (activity.actionCode == 671) {
			Utils.openSettings(activity);
			activity.finish();
		}

		if (activity.actionCode == 123) {
			Utils.abrirEmailInbox(activity);
		}
		if (activity.actionCode == 468) {
			// Codes 468 and 95132 start the next screen from the static ActionDTO context rather
			// than from this activity, then close the message.
			new ConteudoActivity_.IntentBuilder_((ActionDTO.contexto))
				.path((ActionDTO.activityPath))
				.query(ActionDTO.activityQuery)
				.formIdParameter(ActionDTO.activityFormIdParameter)
				.defaultSearch(ActionDTO.activityDefaultSearch)
				.companyInfo((ActionDTO.activityCompanyInfo))
				.start();
			activity.finish();
		}
		if (activity.actionCode == 95132) {
			new AtendimentoActivity_.IntentBuilder_(ActionDTO.contexto)
				.path(ActionDTO.activityPath)
				.query(ActionDTO.activityQuery)
				.withDefaults()
				.companyInfo(ActionDTO.activityCompanyInfo)
				.start();
			activity.finish();
		}

		// Code 568 needs a non-null activityPath; without one, nothing in this block runs, not
		// even the finish at its end.
		if (activity.actionCode == 568 && ActionDTO.activityPath != null) {
			if (ActionDTO.activityName != null && !ActionDTO.activityName.isEmpty()) {
				if (ActionDTO.activityName.equals("open-download")) {
					// open-download asks for READ_EXTERNAL_STORAGE with request code 64657 through
					// hostActivity. Once granted, it finishes only when the query, or failing that
					// the URL, contains an http or https scheme.
					if (androidx.core.content.ContextCompat.checkSelfPermission(ActionDTO.contexto, "android.permission.READ_EXTERNAL_STORAGE")
						!= PackageManager.PERMISSION_GRANTED) {
						androidx.core.app.ActivityCompat.requestPermissions(activity.hostActivity, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 64657);
					} else {
						if (ActionDTO.activityQuery != null && !ActionDTO.activityQuery.isEmpty()) {
							if (ActionDTO.activityQuery.contains("http://")
								|| ActionDTO.activityQuery.contains("https://")) {
								activity.finish();
							}
						} else if (ActionDTO.activityUrl != null && !ActionDTO.activityUrl.isEmpty()) {
							if (ActionDTO.activityUrl.contains("http://")
								|| ActionDTO.activityUrl.contains("https://")) {
								activity.finish();
							}
						}
					}
				}
				// This chain is separate from the open-download check above, so an "open-download"
				// name also reaches the final else and runs afterConfirmation.
				if (ActionDTO.activityName != null && ActionDTO.activityName.equals("open-search")) {
					new ConteudoActivity_.IntentBuilder_(activity)
						.companyInfo(NewMenuPrincipalActivity.companyInfo)
						.action(activity.action)
						.extra("isFromNewMenuPrincipal", (activity.isFromNewMenuPrincipal))
						.startForResult(576);
					activity.finish();
				} else if (ActionDTO.activityName != null && ActionDTO.activityName.equals("open-view")) {
					new ActionDTO(activity.action).afterConfirmation();
				} else if (ActionDTO.activityName != null && ActionDTO.activityName.equals("open-download-share")) {
					// open-download-share opens the search screen for result 576 only when an
					// initial search form is set, then goes on to share or route.
					if (ParametersValue.initialSearchForm != null) {
						new ConteudoActivity_.IntentBuilder_(activity)
							.companyInfo(NewMenuPrincipalActivity.companyInfo)
							.action(activity.action)
							.path((ActionDTO.activityPath))
							.formParameters((ParametersValue.formParameters))
							.formIdParameter((ParametersValue.initialSearchForm))
							.extra("isFromNewMenuPrincipal", (activity.isFromNewMenuPrincipal))
							.startForResult(576);
					}
					// activityPath is known to be non-null here, but it can be empty; an empty
					// path shares ParametersValue.text as plain text through a chooser.
					if (ActionDTO.activityPath == null || ActionDTO.activityPath.isEmpty()) {
						Intent sendIntent = new Intent();
						sendIntent.setAction(Intent.ACTION_SEND);
						sendIntent.putExtra(Intent.EXTRA_TEXT, ParametersValue.text);
						sendIntent.setType("text/plain");
						activity
							.startActivity(Intent.createChooser(
								sendIntent,
								activity.getString(R.string.escolher_app_compartilhamento)
							));
					} else {
						// A null action, or one named anything but open-download-share, opens the
						// web route. For example, path "docs" and query "id=3" give
						// "integration/docs|?|id=3".
						if (activity.action == null || !activity.action.getName().equals("open-download-share")) {
							new VueMotionActivity_.IntentBuilder_(ActionDTO.contexto)
								.headerTitle(ActionDTO.activityHeaderTitle)
								.route("integration/" + ActionDTO.activityPath + "|?|" + ActionDTO.activityQuery)
								.action((ActionDTO.activityName))
								.companyInfo(ActionDTO.activityCompanyInfo)
								.start();
						} else {
							new ActionDTO(activity.action).afterConfirmation();
						}
					}
				} else {
					new ActionDTO(activity.action).afterConfirmation();
				}
			} else {
				// With no activity name, the first parameter supplies the query. A blank title
				// uses its value directly, a title of "querystring" in any case also uses it, and
				// any other title opens nothing.
				if (ActionDTO.activityFirstParameter != null) {
					if (ActionDTO.activityFirstParameter.getTitle() != null && !ActionDTO.activityFirstParameter.getTitle().equals("")) {
						if (ActionDTO.activityFirstParameter.getTitle().equalsIgnoreCase("querystring")) {
							ActionDTO.activityQuery = ActionDTO.activityFirstParameter.getTitle().equalsIgnoreCase("querystring") ? ActionDTO.activityFirstParameter.getValue() : "";
							new VueMotionActivity_.IntentBuilder_(ActionDTO.contexto)
								.headerTitle(ActionDTO.activityHeaderTitle)
								.route("integration/" + ActionDTO.activityPath + "|?|" + ActionDTO.activityQuery)
								.action((ActionDTO.activityName))
								.companyInfo(ActionDTO.activityCompanyInfo)
								.start();
						}
					} else {
						ActionDTO.activityQuery = ActionDTO.activityFirstParameter.getValue();
						new VueMotionActivity_.IntentBuilder_(ActionDTO.contexto)
							.headerTitle(ActionDTO.activityHeaderTitle)
							.route("integration/" + ActionDTO.activityPath + "|?|" + ActionDTO.activityQuery)
							.action((ActionDTO.activityName))
							.companyInfo(ActionDTO.activityCompanyInfo)
							.start();
					}
				}
			}
			// Every code-568 path with a path set ends by closing the message.
			activity.finish();
		}

		// Code 0 is handled the same as 668 and simply closes the screen.
		if (activity.actionCode == 668 || activity.actionCode == 0) {
			activity.finish();
		}

		if (activity.actionCode == 469) {
			try {
				// Opening the system downloads list can fail when no app handles that intent; the
				// failure is caught and the user is asked to install a file manager.
				activity.startActivity(new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS));
			} catch (ActivityNotFoundException e) {
				Toast.makeText(activity, "Por favor instale um gerênciador de arquivos.", Toast.LENGTH_SHORT).show();
			}
		}

		if (activity.actionCode == 999) {
			// Code 999 logs out with an isFromError extra for the next screen, then closes.
			activity.app.logout(new IntentParam("isFromError", true));
			activity.finish();
		}

		if (activity.actionCode == 753) {
			Utils.abrirEmailInbox(activity);
			activity.finish();
		}

		// With caller 1 the login screen is closed too, so LoginActivity.instance must be non-null.
		if (activity.actionCode == 859) {
			Utils.goToStore(activity);
			if (activity.caller == 1) {
				LoginActivity.instance.finish();
			}
			activity.finish();
		}
		// Codes 9832 and 7832 both report RESULT_OK to the caller before closing.
		if (activity.actionCode == 9832) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
		if (activity.actionCode == 7832) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}
}
