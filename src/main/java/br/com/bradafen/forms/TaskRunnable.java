/*
 * Holds a target and a task number, and when run casts the target to the type that task expects
 * and performs one deferred UI action on it. The actions are redrawing options, menu actions,
 * closing screens after errors, finishing a file download, showing an SSL error and advancing two
 * auto-scrolling lists. Cases 7 and 8 post the target's refresh or scroll task again through its
 * handler after each step, which keeps the auto-scrolling going.
 */
package br.com.bradafen.forms;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import br.com.bradafen.adapters.genericadapters.indicators.WCViewPagerIndicator;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.gui.BasePdfActivity;
import br.com.bradafen.gui.VueMotionActivity;
import br.com.bradafen.model.ws.contents.ParametersValue;
import br.com.mtmtecnologia.mobilex.R;

import com.google.android.material.snackbar.Snackbar;
import com.opentok.android.DefaultAudioDevice;

import app.ui2.GroupView;
import app.ui2.ContentListFragment;

import app.ui3.ViewPagerAutoScroller;

// Runs one of several deferred actions on the target, selected by task.
public final class TaskRunnable
    implements Runnable {

    public final Object target;
    /**
     * Selects the case in run, and so the type the target must have; a mismatch fails with
     * ClassCastException when run, and any value above 10 falls to the default case.
     */
    public final int task;

    public TaskRunnable(final Object theTarget, final int theTask) {
        this.task = theTask;
        this.target = theTarget;
    }

    @Override
    public final void run() {
        switch (task) {
            // Case 0 redraws the select form's options and case 1 runs the menu's pending action,
            // each on the cast target.
            case 0: ((SimpleSelectFormView) target).drawOptions(); break;
            case 1: ((NewMenuPrincipalActivity) target).runPendingAction(); break;
            case 2: {

                final NewMenuPrincipalActivity appConfig = (NewMenuPrincipalActivity) target;
                // The activity passes itself as the dialog's argument.
                appConfig.showSyncDialog(appConfig);
                break;
            } case 3:
                final BasePdfActivity bpa = (BasePdfActivity) target;

                // Shows the PDF load error on the application context, which stays valid after the
                // activity finishes just below.
                Toast.makeText(
                        bpa.getApplicationContext(),
                        bpa.getString(R.string.msg_erro_carregar_pdf),
                        Toast.LENGTH_SHORT
                ).show();

                // Finishing after the toast closes the screen that could not load its PDF.
                bpa.finish();
                break;
            case 4: {

                final VueMotionActivity vueMotionActivity = (VueMotionActivity) target;

                // Both branches run the same download and differ only in the text argument: a
                // non-null, non-empty ParametersValue.text is passed, otherwise an empty string;
                // the mode is uppercased here.
                if (ParametersValue.text != null && !ParametersValue.text.isEmpty()) {
                    // When downloadFile returns false, an error is shown, the download's
                    // notification is cancelled and the screen is closed; success only hides the
                    // loading indicator.
                    if (!vueMotionActivity.utils.downloadFile(
                            vueMotionActivity.getApplicationContext(),
                            vueMotionActivity.currentUrl,
                            vueMotionActivity.downloadFile,
                            VueMotionActivity.notificationManager,
                            vueMotionActivity.notificationId,
                            2,
                            vueMotionActivity.openMode.toUpperCase(),
                            ParametersValue.text,
                            vueMotionActivity
                    ))
                    {
                        Utils.errorMessage(
                                vueMotionActivity.getApplicationContext(),
                                "",
                                vueMotionActivity.getString(R.string.msg_erro),
                                vueMotionActivity.getString(R.string.msg_erro_generico),
                                vueMotionActivity.getString(R.string.bt_ok),
                                "",
                                false);

                        int notificationId = vueMotionActivity.notificationId;
                        // The notification manager is static and may be null, in which case
                        // cancelling is skipped.
                        if (VueMotionActivity.notificationManager != null) {
                            VueMotionActivity.notificationManager.cancel(notificationId);
                        }

                        vueMotionActivity.finish();
                    } else
                        vueMotionActivity.showLoading(false);
                } else {
                    if (!vueMotionActivity.utils.downloadFile(
                            vueMotionActivity.getApplicationContext(),
                            vueMotionActivity.currentUrl,
                            vueMotionActivity.downloadFile,
                            VueMotionActivity.notificationManager,
                            vueMotionActivity.notificationId,
                            2,
                            vueMotionActivity.openMode.toUpperCase(),
                            "",
                            vueMotionActivity
                    ))
                    {
                        Utils.errorMessage(
                                vueMotionActivity.getApplicationContext(),
                                "",
                                vueMotionActivity.getString(R.string.msg_erro),
                                vueMotionActivity.getString(R.string.msg_erro_generico),
                                vueMotionActivity.getString(R.string.bt_ok),
                                "",
                                false);

                        int notificationId = vueMotionActivity.notificationId;
                        if (VueMotionActivity.notificationManager != null) {
                            VueMotionActivity.notificationManager.cancel(notificationId);
                        }

                        vueMotionActivity.finish();
                    }
                    else
                        vueMotionActivity.showLoading(false);
                }
                break;
            } case 5: {

                final VueMotionActivity.HttpsUpgradeWebViewClient ssl = (VueMotionActivity.HttpsUpgradeWebViewClient) target;

                // Indefinite length keeps the SSL error on screen until dismissed, anchored to the
                // wb_imagem view.
                final Snackbar snack = Snackbar
                        .make(ssl.hostActivity.findViewById(R.id.wb_imagem), ssl.hostActivity.getString(R.string.msg_erro_ssl), Snackbar.LENGTH_INDEFINITE);
                // Reaches the Snackbar's own text view to recolour it; five lines let a long SSL
                // message wrap instead of being cut short.
                final TextView snackView = (TextView) snack.getView().findViewById(R.id.snackbar_text);

                snackView.setTextColor(ssl.hostActivity.getResources().getColor(R.color.white));
                snackView.setMaxLines(5);
                snack.show();
                break;
            } case 6: {

                ((ContentListFragment) target).emptyMessageView.setVisibility(View.GONE);
                break;
            } case 7: {

                final GroupView smv = (GroupView) target;

                // The counter resets only once it exceeds the item count; for example, with 5
                // items, counter 6 becomes 0.
                if (smv.counter > smv.recyclerView.getAdapter().getItemCount()) {
                    smv.counter = 0;
                }

                // Starts a smooth scroll and then jumps straight to the same position.
                smv.recyclerView.smoothScrollToPosition(smv.counter);
                smv.recyclerView.scrollToPosition(smv.counter);

                // Re-posts the refresh task every 2000 ms, and the counter advances after posting,
                // so the next run targets the following item.
                smv.handler.postDelayed(smv.refreshTask, 2000);
                smv.counter++;
                break;
            } case 8: {

                final ViewPagerAutoScroller vpas = (ViewPagerAutoScroller) target;

                // Wraps to page 0 once currentPage passes the last index. For example, with getCount()
                // returning 4, currentPage 4 becomes 0.
                if (vpas.currentPage > vpas.carousel.getViewPager().getAdapter().getCount() - 1) {
                    vpas.currentPage = 0;
                }

                final WCViewPagerIndicator indicator = vpas.carousel;
                final int page = vpas.currentPage;

                // Moves the carousel's pager with animation and marks the same page in its
                // indicator, so both stay in step.
                indicator.viewPager.setCurrentItem(page, true);
                indicator.setSelectedindicator(page);

                // The next delay is scrollDelay times initialPage. For example, 3000 and 2 give 6000
                // ms.
                vpas.handler.postDelayed(vpas.scrollRunnable, vpas.scrollDelay * vpas.initialPage);
                // Incremented after use, so the wrap check on the next run sees the page beyond
                // the one just shown.
                vpas.currentPage++;
                break;
            } case 9: {

                // The scanner screen closes when it has been idle too long.
                final Activity capture = (Activity) target;
                capture.finish();
                break;
            // The audio device's playback starts, or it resumes after an interruption.
            } case 10: ((DefaultAudioDevice) target).startRenderer(); break;
            default: ((DefaultAudioDevice) target).onResume(); break;
        }
    }
}
