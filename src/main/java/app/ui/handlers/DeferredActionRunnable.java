/*
 * Runs one of several deferred UI actions, chosen by handlerId, with two untyped arguments whose
 * real types depend on that id. Each case casts callbackA and callbackB to the types it needs, so
 * whoever builds this must pair the id with matching objects or run throws ClassCastException. Ids
 * 0 to 4 drive app screens: sync dialog, option removal, file download result, empty-list message
 * and camera preview. Ids 5 to 11 forward OpenTok events to their listeners, and any other id
 * falls to the default case.
 */
package app.ui.handlers;

import android.app.Activity;
import android.app.NotificationManager;
import android.view.View;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.gui.PopupComboPesquisaActivity;
import br.com.bradafen.gui.VueMotionActivity;
import br.com.mtmtecnologia.mobilex.R;

import app.ui2.ContentListFragment;

import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.PublisherKit;
import com.opentok.android.Session;
import com.opentok.android.SubscriberKit;

import com.journeyapps.barcodescanner.camera.CameraInstance;
import com.journeyapps.barcodescanner.camera.PreviewCallback;

public final class DeferredActionRunnable implements Runnable {
    /**
     * Picks the case in run; a value outside 0 to 11 is handled as subscriber audio stats.
     */
    public final int handlerId;
    /**
     * The object acted on, such as an activity, fragment, camera, publisher, session or
     * subscriber.
     */
    public final Object callbackA;
    /**
     * The data for the action, such as a string, a preview callback, an error or stats.
     */
    public final Object callbackB;
    public DeferredActionRunnable(Object callbackA, Object callbackB, int handlerId) {
        this.handlerId = handlerId;
        this.callbackA = callbackA;
        this.callbackB = callbackB;
    }

    @Override
    public final void run() {
        int id = this.handlerId;
        switch ( id ) {
            // Case 0 hands the second argument, an Activity, to the menu activity's sync dialog.
            case 0: {
                ((NewMenuPrincipalActivity)callbackA).showSyncDialog((Activity)callbackB);
                break;
            }
            // Case 1 removes the first selected option whose text equals the string. The break
            // after remove means only one entry goes, so other options with the same text stay,
            // and no match leaves the list unchanged.
            case 1: {
                final PopupComboPesquisaActivity activity = (PopupComboPesquisaActivity)callbackA;
                final String s = (String)callbackB;
                for (int i = 0; i < activity.selectedOptions.size(); ++i) {
                    if (activity.selectedOptions.get(i).getText().equals(s)) {
                        activity.selectedOptions.remove(i);
                        break;
                    }
                }

                break;
            }
            // Case 2 downloads the file at the URL in callbackB for a VueMotionActivity and
            // reports the result on its host activity. It then finishes the activity whether or
            // not the download worked.
            case 2: {
                VueMotionActivity activity = (VueMotionActivity)callbackA;
                String downloadUrl = (String)callbackB;
                activity.headerView.setVisibility(View.GONE);

                boolean sucessoDownload=false;

                // With a null or empty pageTitle, an empty title is passed instead, so
                // downloadFile never gets null for it.
                boolean hasTitle = activity.pageTitle != null && !activity.pageTitle.isEmpty();
                // The labeled block works as an if-else: the titled call breaks out before the
                // untitled one can run.
                downloadFile:
                {
                    if (hasTitle) {
                        sucessoDownload = activity.utils.downloadFile(activity, downloadUrl, activity.downloadFile, VueMotionActivity.notificationManager, activity.notificationId, 2, activity.openMode.toLowerCase(), activity.pageTitle, activity);
                        break downloadFile;
                    }

                    sucessoDownload = activity.utils.downloadFile(activity, downloadUrl, activity.downloadFile, VueMotionActivity.notificationManager, activity.notificationId, 2, activity.openMode.toLowerCase(), "", activity);
                }
                VueMotionActivity hostActivity = activity.hostActivity;
                if (sucessoDownload) {
                    Utils.successMessage(
                            hostActivity,
                            "download_folder",
                            activity.getString(R.string.msg_sucesso),
                            activity.getString(R.string.msg_success_download),
                            activity.getString(R.string.bt_open_folder),
                            activity.getString(R.string.bt_ok),
                            false,
                            null);
                    // On success the loading indicator is cleared and the web view gets a mostly
                    // transparent black background.
                    activity.showLoading(false);

                    activity.headerView.setVisibility(View.GONE);
                    activity.webView.setBackgroundColor(Utils.parseColor("#0D000000"));
                } else {
                    Utils.errorMessage(
                            hostActivity,
                            "",
                            activity.getString(R.string.msg_erro),
                            activity.getString(R.string.msg_arquivo_corrompido),
                            activity.getString(R.string.bt_ok),
                            "",
                            false);
                    // On failure the download notification is removed; the static manager can be
                    // null, so it is checked first.
                    int notificationId = activity.notificationId;
                    NotificationManager notificationManager = VueMotionActivity.notificationManager;
                    if (notificationManager != null) {
                        notificationManager.cancel(notificationId);
                    }
                }

                activity.finish();
                break;
            }
            // Case 3 shows the fragment's empty-list view, replacing its text only when a message
            // is given; with null, the current text is kept.
            case 3: {
                ContentListFragment fragment = (ContentListFragment)callbackA;
                String message = (String)callbackB;
                if (message != null) {
                    fragment.emptyMessageView.setText(message);
                }
                fragment.emptyMessageView.setVisibility(View.VISIBLE);
                break;
            }
            case 4: {
                // The scanner's camera asks for one preview frame for the callback; a closed
                // camera drops the request.
                CameraInstance camera = (CameraInstance)callbackA;
                PreviewCallback callback = (PreviewCallback)callbackB;
                if (camera.isOpen()) {
                    camera.requestPreview(callback);
                }
                break;
            }
            // Cases 5 to 11 and the default are OpenTok's own callbacks, done through its public
            // calls: each event reaches the listener that the app set for it.
            case 5: {
                Publisher publisher = (Publisher) callbackA;
                // With no listener set, the event is dropped; the same check guards each OpenTok
                // case.
                if (publisher.getCameraListener() != null) {
                    publisher.getCameraListener().onCameraError(publisher, (OpentokError) callbackB);
                }
                break;
            }
            case 6: {
                PublisherKit publisher = (PublisherKit) callbackA;
                if (publisher.getAudioStatsListener() != null) {
                    publisher.getAudioStatsListener().onAudioStats(publisher, (PublisherKit.PublisherAudioStats[]) callbackB);
                }
                break;
            }
            case 7: {
                PublisherKit publisher = (PublisherKit) callbackA;
                if (publisher.getPublisherListener() != null) {
                    publisher.getPublisherListener().onError(publisher, (OpentokError) callbackB);
                }
                break;
            }
            case 8: {
                Session session = (Session) callbackA;
                if (session.getArchiveListener() != null) {
                    session.getArchiveListener().onArchiveStopped(session, (String) callbackB);
                }
                break;
            }
            case 9: {
                Session session = (Session) callbackA;
                if (session.getSessionListener() != null) {
                    session.getSessionListener().onError(session, (OpentokError) callbackB);
                }
                break;
            }
            case 10:{
                SubscriberKit subscriber = (SubscriberKit) callbackA;
                if (subscriber.getVideoStatsListener() != null) {
                    subscriber.getVideoStatsListener().onVideoStats(subscriber, (SubscriberKit.SubscriberVideoStats) callbackB);
                }
                break;
            }
            case 11: {
                SubscriberKit subscriber = (SubscriberKit) callbackA;
                if (subscriber.getSubscriberListener() != null) {
                    subscriber.getSubscriberListener().onError(subscriber, (OpentokError) callbackB);
                }
                break;
            }
            // Any id not matched above lands here, so it must come with a SubscriberKit and
            // SubscriberAudioStats.
            default:{
                SubscriberKit subscriber = (SubscriberKit) callbackA;
                if (subscriber.getAudioStatsListener() != null) {
                    subscriber.getAudioStatsListener().onAudioStats(subscriber, (SubscriberKit.SubscriberAudioStats) callbackB);
                }
                break;
            }

        }
    }
}
