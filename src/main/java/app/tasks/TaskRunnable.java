package app.tasks;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.SimpleSelectListFormView;
import br.com.bradafen.forms.TextFormView;
import br.com.bradafen.gui.AlarmService;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.model.CompanyInfo;
import br.com.mtmtecnologia.mobilex.R;

import com.google.firebase.iid.FirebaseInstanceId;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.a_2$c;
import com.opentok.android.DefaultAudioDevice;
import com.opentok.android.DefaultAudioDevice$4;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayDeque;
import java.util.concurrent.ThreadPoolExecutor;

import handlers.InstanceIdCompleteListener;

import app.ui2.MessageListFragment;
import app.ui2.ContentListFragment;

import connection.Connection;
import connection.ConnectionPool;

import util.Util;

import deferred.DeferredProcessor;

/**
 * One Runnable for many posted callbacks; kind picks the action and the type target must have, and
 * a mismatch throws ClassCastException.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            // Reopens the AuthInterceptor gate, letting requests blocked in intercept() continue.
            case 0: {
                AuthInterceptor authInterceptor = (AuthInterceptor) target;
                authInterceptor.authenticated = true;
                return;
            }
            case 1: {
                final SimpleSelectListFormView view = (SimpleSelectListFormView) target;
                SimpleSelectListFormView.runPosted(view);
                return;
            }
            case 2: {
                TextFormView textFormView = (TextFormView) target;
                TextFormView.notifyTextChanged(textFormView);
                return;
            }
            case 3: {
                AlarmService side = (AlarmService) target;
                side.isPlayingAlarm = true;
                side.onDestroy();
                return;
            }
            case 4: {
                NewMenuPrincipalActivity act = (NewMenuPrincipalActivity) target;
                CompanyInfo info = NewMenuPrincipalActivity.companyInfo;

                try {
                    NewMenuPrincipalActivity.pendingRequestCode = 6179;
                    act.menuService.setRequestCode(6179);
                    // Asks Firebase for an instance ID only when notifications are unanswered or
                    // push registration belongs to a different user.
                    if(!act.prefs.isRespondeuNotificacoes() || !act.prefs.getUserIdRegPush().equals(act.prefs.getUserId())) {
                        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new InstanceIdCompleteListener(act));
                    }

                } catch (Exception e) {
                    String s = e.getMessage();
                }
                return;
            }
            case 5: {
                ContentListFragment fragment = (ContentListFragment) target;
                fragment.emptyMessageView.setText(R.string.msg_nenhum_conteudo);
                fragment.emptyMessageView.setVisibility(View.GONE);
                return;

            }
            case 6: {
                MessageListFragment messagesFragment = (MessageListFragment) target;
                CircleImageView view = MessageListFragment.avatar;

                // The failure count is passed in and replaced with the returned value.
                FrameworkApp.loginFailures = FrameworkApp.instance.retryLogin(messagesFragment.getActivity(), messagesFragment.messageService, FrameworkApp.loginFailures, null);
                return;

            }
            case 7: {
                a_2$c section = (a_2$c) target;
                com.journeyapps.barcodescanner.a_2.a(section.this$0);
                return;
            }
            case 8: {
                CaptureManager manager = (CaptureManager) target;

                Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                // A scan timeout is reported as RESULT_CANCELED with TIMEOUT set to true.
                intent.putExtra("TIMEOUT", true);
                manager.activity.setResult(Activity.RESULT_CANCELED, intent);
                manager.a();
                return;
            }
            case 9: {
                DeferredProcessor.ProcessRunnable task = (DeferredProcessor.ProcessRunnable) target;
                DeferredProcessor processor = task.this$0;
                // Cleared before process() runs, not after.
                processor.posted = false;
                processor.process();
                return;
            }
            case 10: {
                DefaultAudioDevice device = (DefaultAudioDevice) target;
                DefaultAudioDevice.a(device);
                return;
            }
            case 11: {
                DefaultAudioDevice$4 callback = (DefaultAudioDevice$4) target;
                DefaultAudioDevice$4.a(callback);
                return;
            }
            // Cleans up the connection pool, looping until the pool is empty; each pass evicts at
            // most one connection or waits.
            default: {
                ConnectionPool pool = (ConnectionPool) target;
                ThreadPoolExecutor executor = ConnectionPool.executor;

                while (true) {
                    long ns = System.nanoTime();
                    Connection run;
                    long m;

                    /*
                     find the connection idle the longest and count idle and in-use ones;
                     m becomes the time to wait, 0 after an eviction, -1 when the pool is empty
                     */
                    pool:
                    {
                        synchronized (pool) {
                            int dir = 0;
                            int mint = 0;
                            long maxd = Long.MIN_VALUE;
                            run = null;

                            for (Connection nx : (ArrayDeque<Connection>) pool.connections) {
                                // A positive count marks the connection in use; only idle
                                // connections compete for eviction.
                                long d = pool.pruneAndGetAllocationCount(nx, ns);

                                if (d > 0) {
                                    mint++;
                                } else {
                                    dir++;

                                    // Idle time in nanoseconds since the connection went idle.
                                    d = ns - nx.idleAtNanos;

                                    if (d > maxd) {
                                        maxd = d;
                                        run = nx;
                                    }
                                }
                            }

                            m = pool.keepAliveDurationNs;

                            // Evicts the longest-idle connection once it exceeds the keep-alive or
                            // idle connections outnumber the limit.
                            if (maxd >= m || dir > pool.maxIdleConnections) {
                                pool.connections.remove(run);
                            } else {
                                if (dir > 0) {
                                    // Waits until the oldest idle connection would expire, e.g.
                                    // keep-alive 300 s and longest idle 120 s gives 180 s.
                                    m -= maxd;
                                    break pool;
                                } else if (mint > 0) {
                                    // Only in-use connections: wait a full keep-alive before
                                    // checking again.
                                    break pool;
                                } else {
                                    // Cleared under the lock before exiting, so a new cleanup can
                                    // be started.
                                    pool.cleanupRunning = false;

                                    m = -1;
                                    break pool;
                                }
                            }
                        }

                        // The socket is closed outside the lock; m = 0 rescans at once.
                        Util.closeQuietly(run.socket);
                        m = 0;
                    }

                    if (m == -1) {
                        break;
                    } else if (m > 0) {
                        synchronized (pool) {
                            try {
                                // Splits nanoseconds for wait(long, int): 1,500,000,123 ns becomes
                                // 1500 ms plus 123 ns. Interrupts just trigger another pass.
                                pool.wait(m / 1000000, (int) (m - 1000000 * (m / 1000000)));
                            } catch (InterruptedException e) {
                                // continue
                            }
                        }
                    }
                }

                return;
            }
        }
    }
}
