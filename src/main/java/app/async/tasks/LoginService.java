/*
 * Moves every RemoteService call off the caller's thread: each override only queues a task and
 * returns, and that task later runs the RemoteService body of the same method. Anonymous tasks
 * call LoginService.super directly. The named task classes instead receive this instance plus the
 * arguments, and go through the public static accessors and then the private super_ methods. The
 * constructor runs init_ before returning, so the inherited app, utils, prefs and interceptor
 * fields are set before any task can read them. Anything thrown inside a task goes to the worker
 * thread's default uncaught exception handler.
 */
package app.async.tasks;

import android.content.Context;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.forms.ws.FormChangeSituationRequestDTO;
import br.com.bradafen.forms.ws.FormDinamicoArquivarRequestDTO;
import br.com.bradafen.forms.ws.PhotoRequestDTO;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.RegisterUserRequestDTO;
import br.com.bradafen.model.TermsOfUseRequestDTO;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.ws.CadastroConfirmRequestDTO;
import br.com.bradafen.model.ws.CadastroFinalResponseDTO;
import br.com.bradafen.model.ws.CadastroVerifyRequestDTO;
import br.com.bradafen.model.ws.EditarRequestDTO;
import br.com.bradafen.model.ws.EsqueciSenhaRequestDTO;
import br.com.bradafen.model.ws.GalleryResponseDTO;
import br.com.bradafen.model.ws.TrocarSenhaRequestDTO;
import app.tasks.PrefsAuthInterceptor;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

/**
 * Generated half of the RemoteService bean: injects its beans, queues each @Background call on
 * BackgroundExecutor and delivers results on the UI thread. The static run methods are the
 * super-call accessors that the task classes of this package run.
 */
public class LoginService extends RemoteService {

    /**
     * Kept only so init_ can pass them to the bean factories. rootFragment_ is null when the
     * one-argument getInstance_ is used.
     */
    private Context context_;
    private Object rootFragment_;

    public LoginService(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        // Runs last so the two fields above are already set when init_ reads them.
        init_();
    }

    /**
     * Always builds a new instance with no root fragment. Nothing here caches one, so each call
     * runs init_ again.
     */
    public static LoginService getInstance_(Context context) {
        return new LoginService(context, null);
    }

    public static LoginService getInstance_(Context context, Object rootFragment) {
        return new LoginService(context, rootFragment);
    }

    /**
     * Fills the fields inherited from RemoteService. The interceptor is built from the same
     * context and fragment as prefs. app is read from the static instance_ at this moment, so a
     * later change to that field does not reach this service.
     */
    private void init_() {
        app = FrameworkApp_.instance_;
        utils = Utils_.getInstance_(context_, rootFragment_);
        prefs = AppPrefsCripto_.getInstance_(context_, rootFragment_);
        interceptor = new PrefsAuthInterceptor(context_, rootFragment_);
    }

    @Override
    public void deliverResult() {
        // Runs the parent's deliverResult on the main thread with no delay, whichever thread
        // called this override.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LoginService.super.deliverResult();
            }
        }, 0L);
    }

    @Override
    public void authenticate() {
        // Every anonymous task follows this shape. A delay of 0L starts it as soon as the executor
        // allows. LoginService.super is needed because a plain super inside the anonymous class
        // would name BackgroundExecutor.Task. Calling authenticate() here instead would dispatch
        // back to this override and queue new tasks without end.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LoginService.super.authenticate();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void verifyAccount(final CadastroVerifyRequestDTO body) {
        // body is captured as a final reference. The parent method sees the object's state when
        // the worker runs, not when verifyAccount was called.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LoginService.super.verifyAccount(body);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void registerAccount(final CadastroFinalResponseDTO body) {
        // Unlike most calls here, no Token is passed; only body reaches the parent.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LoginService.super.registerAccount(body);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void registerPushNotification(final RegisterUserRequestDTO body, final String authToken) {
        // The only task here with a delay: push registration starts 1500 ms after queuing, while
        // this method still returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 1500L, "") {
            @Override
            public void execute() {
                try {
                    LoginService.super.registerPushNotification(body, authToken);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void updateRegisterUserForPushNotification(final RegisterUserRequestDTO dto) {
        // Same queuing pattern with no delay; dto is passed through unchanged.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LoginService.super.updateRegisterUserForPushNotification(dto);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void removeLocal(final String userId, final String Token) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LoginService.super.removeLocal(userId, Token);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void registerLocal(final Context ctx, final String code, final String Token) {
        // ctx is captured alongside code and Token, so the queued task holds a reference to that
        // Context until it has run.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LoginService.super.registerLocal(ctx, code, Token);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void registerLoginLocal(final String login, final String password, final String deviceId,
            final boolean active, final String description, final String Token, final String externalToken) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // All seven arguments, password included, are captured and passed in the
                    // caller's order. The boolean active is copied by value at call time.
                    LoginService.super.registerLoginLocal(login, password, deviceId, active, description, Token, externalToken);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void changePassword(final String userId, final TrocarSenhaRequestDTO body, final String Token) {
        // userId, the request body and Token keep the order the caller gave them.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LoginService.super.changePassword(userId, body, Token);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void unregisterPushNotification(final String id, final String login, final String Token) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LoginService.super.unregisterPushNotification(id, login, Token);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void fetchExternalConnection(final String path, final String auth, final String query,
            final boolean isDynamicQuery, final String userTokenID, final String pageNumber) {
        // SixArgServiceTask receives isDynamicQuery last, after pageNumber, while the parent takes
        // it fourth; runSixArgService puts it back. Example: fetchExternalConnection(p, a, q,
        // true, u, "2") becomes the task's (p, a, q, u, "2", true) and then super(p, a, q, true,
        // u, "2").
        BackgroundExecutor.execute(new SixArgServiceTask(this, path, auth, query, userTokenID, pageNumber, isDynamicQuery));
    }

    @Override
    public void fetchIntegrationPage(final String integrationPath, final long pageNumber,
            final String description, final String query, final String listKey, final String Token) {
        // pageNumber is a long here, unlike the String pageNumber of fetchExternalConnection and
        // fetchIntegrationWithPage, and it is passed through as is.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LoginService.super.fetchIntegrationPage(integrationPath, pageNumber, description, query, listKey, Token);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void fetchNeoOrIntegrationList(final String path, final String query, final String description,
            final boolean isDynamicQuery, final String listKey, final String Token) {
        // isDynamicQuery stays fourth, in the caller's order, since no task class sits in between.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LoginService.super.fetchNeoOrIntegrationList(path, query, description, isDynamicQuery, listKey, Token);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void fetchPagedList(final String path, final String listKey, final String query, final String Token) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LoginService.super.fetchPagedList(path, listKey, query, Token);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void fetchUserLocales(final Context ctx, final Map<String, String> query, final String Token) {
        // query is a Map captured by reference. Entries put into it after this call but before the
        // task runs are visible to the parent method.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LoginService.super.fetchUserLocales(ctx, query, Token);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void fetchIntegrationWithPage(final String path, final String listkey, final String Token,
            final String pageNumber, final Map params) {
        // MapStringFormTask gets params third, followed by Token and pageNumber. runMapStringForm
        // restores the parent order (path, listkey, Token, pageNumber, params). The map is raw, so
        // its entry types are not checked on the way through.
        BackgroundExecutor.execute(new MapStringFormTask(this, path, listkey, params, Token, pageNumber));
    }

    @Override
    public void fetchDynamicForm(final String listkey, final String formid, final String query,
            final String description, final String Token) {
        // FiveStringPayloadTask gets the five strings in the parent's order, and
        // runFiveStringPayload forwards them unchanged.
        BackgroundExecutor.execute(new FiveStringPayloadTask(this, listkey, formid, query, description, Token));
    }

    @Override
    public void archiveForm(final String form, final String deviceId, final String description,
            final FormDinamicoArquivarRequestDTO body, final boolean isLegacy, final String Token) {
        // FormArchiveTask and the static archiveForm accessor both keep the parent's argument
        // order, with isLegacy before Token.
        BackgroundExecutor.execute(new FormArchiveTask(this, form, deviceId, description, body, isLegacy, Token));
    }

    @Override
    public void sendIntegrationForm(final String path, final Object form_data, final String token,
            final String formname, final String deviceId, final String Token) {
        // form_data is an Object passed through untouched, and its type is never looked at here.
        // token and Token are separate arguments that stay in their own positions.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LoginService.super.sendIntegrationForm(path, form_data, token, formname, deviceId, Token);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void deleteForm(final String form, final String deviceId, final String description,
            final String Token, final boolean isLegacy) {
        // StringBoolTask takes isLegacy before Token, the reverse of this method. runStringBool
        // swaps them back, so super.deleteForm gets (form, deviceId, description, Token,
        // isLegacy).
        BackgroundExecutor.execute(new StringBoolTask(this, form, deviceId, description, isLegacy, Token));
    }

    @Override
    public void fetchList(final String url, final String tag, final String id, final String listKey,
            final String Token) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LoginService.super.fetchList(url, tag, id, listKey, Token);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void deleteMessages(final String Token, final ArrayList<Integer> messages) {
        // Token comes first and the message id list second, as the parent takes them;
        // runListUpload receives them the other way round and swaps them.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LoginService.super.deleteMessages(Token, messages);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void fetchLocalsToAdd(final String idGrupo, final String idModulo, final String idFilial,
            final String codigo, final String Token) {
        // Four ids and Token, all strings, are passed in order with no check for null or empty
        // values.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LoginService.super.fetchLocalsToAdd(idGrupo, idModulo, idFilial, codigo, Token);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void fetchListFromUrl(final String url, final String tag, final String id, final String listKey,
            final String Token) {
        // Takes the same arguments as fetchList and differs only in which parent method the task
        // calls.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LoginService.super.fetchListFromUrl(url, tag, id, listKey, Token);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void editUser(final String id, final EditarRequestDTO body) {
        // editUser takes no Token; id and body go to the parent as given.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LoginService.super.editUser(id, body);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void editGalleryFile(final String fileId) {
        // OneStringTask gets only this instance and fileId. runOneString has that shape and calls
        // super.editGalleryFile.
        BackgroundExecutor.execute(new OneStringTask(this, fileId));
    }

    @Override
    public void updateGalleryFile(final String fileId, final GalleryResponseDTO file) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LoginService.super.updateGalleryFile(fileId, file);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void addGalleryImage(final String deviceId, final PhotoRequestDTO file, final String Token) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LoginService.super.addGalleryImage(deviceId, file, Token);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void fetchAppInfo() {
        // No arguments, so the task needs only the captured outer instance.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LoginService.super.fetchAppInfo();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void fetchUserData(final String id, final String Token) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LoginService.super.fetchUserData(id, Token);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void login(final String usuario, final String password, final String deviceId,
            final String description, final String template) {
        // The credentials are captured as final strings and reach super.login on the worker
        // thread. This override returns before the request has even started.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LoginService.super.login(usuario, password, deviceId, description, template);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void endCall(final String id, final boolean success) {
        // StringFlagTask carries id and the success flag, and runStringFlag passes both to
        // super.endCall in the same order.
        BackgroundExecutor.execute(new StringFlagTask(this, id, success));
    }

    @Override
    public void deleteAccount(final String userId) {
        // IdStringTask holds only userId, and runIdString forwards it to super.deleteAccount.
        BackgroundExecutor.execute(new IdStringTask(this, userId));
    }

    @Override
    public void loginGovBr(final String code) {
        // OneStringCallTask holds the code, and runOneStringCall forwards it to super.loginGovBr.
        BackgroundExecutor.execute(new OneStringCallTask(this, code));
    }

    @Override
    public void confirmRegistration(final CadastroConfirmRequestDTO body) {
        // CadastroConfirmTask holds body. The static confirmRegistration overload, told apart by
        // its extra LoginService parameter, calls super.confirmRegistration.
        BackgroundExecutor.execute(new CadastroConfirmTask(this, body));
    }

    @Override
    public void forgotPassword(final EsqueciSenhaRequestDTO body, final String Token) {
        // The override uses its own anonymous task. The static forgotPassword accessor runs the
        // same parent call without queuing.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LoginService.super.forgotPassword(body, Token);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void sendTermsOfUse(final TermsOfUseRequestDTO body) {
        // TermsOfUseTask holds body, and the static sendTermsOfUse overload with the LoginService
        // parameter forwards it to the parent.
        BackgroundExecutor.execute(new TermsOfUseTask(this, body));
    }

    @Override
    public void fetchGallery() {
        // NoArgTask only needs this instance; runNoArg calls super.fetchGallery.
        BackgroundExecutor.execute(new NoArgTask(this));
    }

    @Override
    public void deleteGalleryItem(final String url) {
        // StringArgTask holds url; runStringArg passes it to super.deleteGalleryItem.
        BackgroundExecutor.execute(new StringArgTask(this, url));
    }

    @Override
    public void fetchFormSituations(final String formId, final String companyId, final String description,
            final String Token) {
        // FourStringTask holds the four strings in parent order, and runFourString forwards them
        // to super.fetchFormSituations.
        BackgroundExecutor.execute(new FourStringTask(this, formId, companyId, description, Token));
    }

    @Override
    public void changeFormSituation(final String formId, final String companyId, final String description,
            final FormChangeSituationRequestDTO body, final String Token) {
        // FormSituationTask keeps the parent order with body before Token, and the static
        // changeFormSituation accessor forwards them unchanged.
        BackgroundExecutor.execute(new FormSituationTask(this, formId, companyId, description, body, Token));
    }

    @Override
    public void fetchScheduledForm(final String formId, final String companyId, final String hash,
            final String description, final String Token, final String query) {
        // Six strings, with Token fifth and query last, are captured and passed in this order;
        // runSixString uses the same order.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LoginService.super.fetchScheduledForm(formId, companyId, hash, description, Token, query);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void fetchAttachments(final String companyId, final String description, final String attendanceId) {
        // ThreeStringTask holds companyId, description and attendanceId, and runThreeString
        // forwards them in that order. No Token is passed for this call.
        BackgroundExecutor.execute(new ThreeStringTask(this, companyId, description, attendanceId));
    }

    @Override
    public void submitForm(final String zipPath, final String companyId, final String description,
            final String modulo, final String Token) {
        // FormSubmitTask holds the zip path and request fields, and runFormSubmit calls
        // super.submitForm with them unchanged.
        BackgroundExecutor.execute(new FormSubmitTask(this, zipPath, companyId, description, modulo, Token));
    }

    @Override
    public void submitScheduledForm(final String zipPath, final String companyId, final String description,
            final String modulo, final String Token) {
        // Takes the same arguments as submitForm but goes through FiveStringSubmitTask and
        // runFiveStringSubmit to super.submitScheduledForm. The two uploads differ only in the
        // route taken.
        BackgroundExecutor.execute(new FiveStringSubmitTask(this, zipPath, companyId, description, modulo, Token));
    }

    @Override
    public void submitEditedForm(final String zipPath, final String companyId, final String description,
            final String attendanceId, final String modulo, final String Token) {
        // attendanceId sits between description and modulo in both the task and runSixStringForm,
        // so nothing is reordered on this path.
        BackgroundExecutor.execute(new SixStringFormTask(this, zipPath, companyId, description, attendanceId, modulo, Token));
    }

    @Override
    public void sendPhoto(final PhotoRequestDTO photo, final String attendanceId, final String companyId,
            final String description, final String Token) {
        // PhotoUploadTask gets photo first, as the parent does, and the static sendPhoto accessor
        // forwards the five values unchanged.
        BackgroundExecutor.execute(new PhotoUploadTask(this, photo, attendanceId, companyId, description, Token));
    }

    @Override
    public void syncScreens(final String companyId, final String Token) {
        // TwoStringTask holds companyId and Token, and runTwoString calls super.syncScreens.
        BackgroundExecutor.execute(new TwoStringTask(this, companyId, Token));
    }

    @Override
    public void syncForms(final String companyId, final HashMap<String, String> hashes,
            final String description) {
        // The HashMap is handed over as is. runMapStringField receives it as a plain Map and casts
        // it back to HashMap<String, String>, which succeeds for the HashMap passed here.
        BackgroundExecutor.execute(new MapStringFieldTask(this, companyId, hashes, description));
    }

    @Override
    public void syncCombos(final String companyId, final HashMap<String, String> hashes,
            final String description) {
        // Follows the same route as syncForms, but through MapStringTask and runMapString.
        BackgroundExecutor.execute(new MapStringTask(this, companyId, hashes, description));
    }

    @Override
    public void fetchMessages(final String offset, final String pageSize, final String query,
            final String filter, final String status, final String Token) {
        // offset and pageSize arrive as strings and are passed on unparsed.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LoginService.super.fetchMessages(offset, pageSize, query, filter, status, Token);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void fetchUnreadMessages(final String offset, final String pageSize, final String query,
            final String filter, final String status, final String Token) {
        // Takes the same arguments as fetchMessages, sent to the parent's fetchUnreadMessages
        // instead.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LoginService.super.fetchUnreadMessages(offset, pageSize, query, filter, status, Token);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void markMessageRead(final String messageId, final int position, final String Token) {
        // position is an int copied at call time, so later changes by the caller do not affect the
        // queued task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LoginService.super.markMessageRead(messageId, position, Token);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void markMessagesRead(final ArrayList<String> messageIds, final String Token) {
        // messageIds is captured by reference, so ids added before the task runs are seen by the
        // parent method.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LoginService.super.markMessagesRead(messageIds, Token);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void sendJsonObject(final JsonObject body, final String attendanceId) {
        // JsonObjectTask holds body and attendanceId, and the static sendJsonObject accessor
        // forwards them to super.sendJsonObject.
        BackgroundExecutor.execute(new JsonObjectTask(this, body, attendanceId));
    }

    // Super-call accessors run by the task classes.

    public static void confirmRegistration(final LoginService client, final CadastroConfirmRequestDTO body) {
        // These accessors run the parent code at once on the calling thread and queue nothing. A
        // class outside this file cannot name LoginService.super, and calling the public method on
        // client would dispatch to the override and queue the work again. Each accessor therefore
        // forwards to a private super_ method.
        client.super_confirmRegistration(body);
    }

    public static void runContextString(final LoginService client, final String code, final Context ctx,
            final String Token) {
        // code comes before ctx here but after it in super.registerLocal; the accessor swaps them.
        client.super_registerLocal(ctx, code, Token);
    }

    public static void runDefaultValues(final LoginService client, final String offset, final String pageSize,
            final String query, final String filter, final String status, final String Token) {
        // Forwards all six strings unchanged to fetchUnreadMessages.
        client.super_fetchUnreadMessages(offset, pageSize, query, filter, status, Token);
    }

    public static void runFiveStringPayload(final LoginService client, final String listkey,
            final String formid, final String query, final String description, final String Token) {
        // Forwards the five strings unchanged to super.fetchDynamicForm.
        client.super_fetchDynamicForm(listkey, formid, query, description, Token);
    }

    public static void runFiveStringSubmit(final LoginService client, final String zipPath,
            final String companyId, final String description, final String modulo, final String Token) {
        // Forwards the five strings unchanged to super.submitScheduledForm.
        client.super_submitScheduledForm(zipPath, companyId, description, modulo, Token);
    }

    public static void archiveForm(final LoginService client, final String form, final String deviceId,
            final String description, final FormDinamicoArquivarRequestDTO body, final boolean isLegacy,
            final String Token) {
        client.super_archiveForm(form, deviceId, description, body, isLegacy, Token);
    }

    public static void changeFormSituation(final LoginService client, final String formId,
            final String companyId, final String description, final FormChangeSituationRequestDTO body,
            final String Token) {
        client.super_changeFormSituation(formId, companyId, description, body, Token);
    }

    public static void runFormSubmit(final LoginService client, final String zipPath, final String companyId,
            final String description, final String modulo, final String Token) {
        // Forwards the five strings unchanged to super.submitForm.
        client.super_submitForm(zipPath, companyId, description, modulo, Token);
    }

    public static void runFourStringDefault(final LoginService client, final String offset,
            final String pageSize, final String query, final String filter, final String status,
            final String Token) {
        // Forwards all six strings unchanged to fetchMessages.
        client.super_fetchMessages(offset, pageSize, query, filter, status, Token);
    }

    public static void runFourString(final LoginService client, final String formId, final String companyId,
            final String description, final String Token) {
        client.super_fetchFormSituations(formId, companyId, description, Token);
    }

    public static void runIdString(final LoginService client, final String userId) {
        client.super_deleteAccount(userId);
    }

    public static void sendJsonObject(final LoginService client, final JsonObject body,
            final String attendanceId) {
        client.super_sendJsonObject(body, attendanceId);
    }

    public static void runListUpload(final LoginService client, final ArrayList messages, final String Token) {
        // Takes the list before Token and swaps them for the parent. The raw ArrayList is passed
        // on as ArrayList<Integer> without its elements being checked.
        client.super_deleteMessages(Token, messages);
    }

    public static void runMapStringField(final LoginService client, final String companyId, final Map hashes,
            final String description) {
        // The cast throws ClassCastException if hashes is any Map other than a HashMap; key and
        // value types are not checked.
        client.super_syncForms(companyId, (HashMap<String, String>) hashes, description);
    }

    public static void runMapStringForm(final LoginService client, final String path, final String listkey,
            final Map params, final String Token, final String pageNumber) {
        // Reorders to the parent's (path, listkey, Token, pageNumber, params). Example: the task's
        // (p, k, m, t, "3") becomes super(p, k, t, "3", m).
        client.super_fetchIntegrationWithPage(path, listkey, Token, pageNumber, params);
    }

    public static void runMapString(final LoginService client, final String companyId, final Map hashes,
            final String description) {
        // Same HashMap cast rule as runMapStringField.
        client.super_syncCombos(companyId, (HashMap<String, String>) hashes, description);
    }

    public static void runNoArg(final LoginService client) {
        client.super_fetchGallery();
    }

    public static void runOneStringCall(final LoginService client, final String code) {
        client.super_loginGovBr(code);
    }

    public static void runOneStringDefault(final LoginService client, final String userId, final String Token) {
        // Forwards the two strings in order to super.removeLocal.
        client.super_removeLocal(userId, Token);
    }

    public static void runOneString(final LoginService client, final String fileId) {
        client.super_editGalleryFile(fileId);
    }

    public static void forgotPassword(final LoginService client, final EsqueciSenhaRequestDTO body,
            final String Token) {
        client.super_forgotPassword(body, Token);
    }

    public static void sendPhoto(final LoginService client, final PhotoRequestDTO photo,
            final String attendanceId, final String companyId, final String description, final String Token) {
        client.super_sendPhoto(photo, attendanceId, companyId, description, Token);
    }

    public static void registerUser(final LoginService client, final RegisterUserRequestDTO body,
            final String authToken) {
        // Running the parent method directly skips the 1500 ms delay that the
        // registerPushNotification override adds.
        client.super_registerPushNotification(body, authToken);
    }

    public static void runSixArgService(final LoginService client, final String path, final String auth,
            final String query, final String userTokenID, final String pageNumber,
            final boolean isDynamicQuery) {
        // Moves isDynamicQuery from last place back to fourth for the parent.
        client.super_fetchExternalConnection(path, auth, query, isDynamicQuery, userTokenID, pageNumber);
    }

    public static void runSixStringForm(final LoginService client, final String zipPath,
            final String companyId, final String description, final String attendanceId, final String modulo,
            final String Token) {
        client.super_submitEditedForm(zipPath, companyId, description, attendanceId, modulo, Token);
    }

    public static void runSixString(final LoginService client, final String formId, final String companyId,
            final String hash, final String description, final String Token, final String query) {
        client.super_fetchScheduledForm(formId, companyId, hash, description, Token, query);
    }

    public static void runStringArg(final LoginService client, final String url) {
        client.super_deleteGalleryItem(url);
    }

    public static void runStringBool(final LoginService client, final String form, final String deviceId,
            final String description, final boolean isLegacy, final String Token) {
        // Swaps isLegacy and Token back to the parent's order.
        client.super_deleteForm(form, deviceId, description, Token, isLegacy);
    }

    public static void runStringFlag(final LoginService client, final String id, final boolean success) {
        client.super_endCall(id, success);
    }

    public static void runStringInt(final LoginService client, final String messageId, final int position,
            final String Token) {
        client.super_markMessageRead(messageId, position, Token);
    }

    public static void runStringList(final LoginService client, final ArrayList messageIds, final String Token) {
        // The raw list is passed as ArrayList<String>; element types are not checked here.
        client.super_markMessagesRead(messageIds, Token);
    }

    public static void sendTermsOfUse(final LoginService client, final TermsOfUseRequestDTO body) {
        client.super_sendTermsOfUse(body);
    }

    public static void runThreeString(final LoginService client, final String companyId,
            final String description, final String attendanceId) {
        client.super_fetchAttachments(companyId, description, attendanceId);
    }

    public static void runTwoStringDefault(final LoginService client, final String id, final String login,
            final String Token) {
        // Forwards the three strings in order to super.unregisterPushNotification.
        client.super_unregisterPushNotification(id, login, Token);
    }

    public static void runTwoString(final LoginService client, final String companyId, final String Token) {
        client.super_syncScreens(companyId, Token);
    }

    /**
     * The super_ methods are private, so outside code reaches them only through the static
     * accessors above. Each uses super to run the RemoteService body and bypass the queuing
     * override.
     */
    private void super_confirmRegistration(final CadastroConfirmRequestDTO body) {
        super.confirmRegistration(body);
    }

    private void super_registerLocal(final Context ctx, final String code, final String Token) {
        super.registerLocal(ctx, code, Token);
    }

    private void super_fetchUnreadMessages(final String offset, final String pageSize, final String query,
            final String filter, final String status, final String Token) {
        super.fetchUnreadMessages(offset, pageSize, query, filter, status, Token);
    }

    private void super_fetchDynamicForm(final String listkey, final String formid, final String query,
            final String description, final String Token) {
        super.fetchDynamicForm(listkey, formid, query, description, Token);
    }

    private void super_submitScheduledForm(final String zipPath, final String companyId,
            final String description, final String modulo, final String Token) {
        super.submitScheduledForm(zipPath, companyId, description, modulo, Token);
    }

    private void super_archiveForm(final String form, final String deviceId, final String description,
            final FormDinamicoArquivarRequestDTO body, final boolean isLegacy, final String Token) {
        super.archiveForm(form, deviceId, description, body, isLegacy, Token);
    }

    private void super_changeFormSituation(final String formId, final String companyId,
            final String description, final FormChangeSituationRequestDTO body, final String Token) {
        super.changeFormSituation(formId, companyId, description, body, Token);
    }

    private void super_submitForm(final String zipPath, final String companyId, final String description,
            final String modulo, final String Token) {
        super.submitForm(zipPath, companyId, description, modulo, Token);
    }

    private void super_fetchMessages(final String offset, final String pageSize, final String query,
            final String filter, final String status, final String Token) {
        super.fetchMessages(offset, pageSize, query, filter, status, Token);
    }

    private void super_fetchFormSituations(final String formId, final String companyId,
            final String description, final String Token) {
        super.fetchFormSituations(formId, companyId, description, Token);
    }

    private void super_deleteAccount(final String userId) {
        super.deleteAccount(userId);
    }

    private void super_sendJsonObject(final JsonObject body, final String attendanceId) {
        super.sendJsonObject(body, attendanceId);
    }

    /**
     * Token comes first, matching the parent signature rather than runListUpload.
     */
    private void super_deleteMessages(final String Token, final ArrayList<Integer> messages) {
        super.deleteMessages(Token, messages);
    }

    private void super_syncForms(final String companyId, final HashMap<String, String> hashes,
            final String description) {
        super.syncForms(companyId, hashes, description);
    }

    private void super_fetchIntegrationWithPage(final String path, final String listkey, final String Token,
            final String pageNumber, final Map params) {
        // Receives the parent order already, because runMapStringForm did the reordering.
        super.fetchIntegrationWithPage(path, listkey, Token, pageNumber, params);
    }

    private void super_syncCombos(final String companyId, final HashMap<String, String> hashes,
            final String description) {
        super.syncCombos(companyId, hashes, description);
    }

    private void super_fetchGallery() {
        super.fetchGallery();
    }

    private void super_loginGovBr(final String code) {
        super.loginGovBr(code);
    }

    private void super_removeLocal(final String userId, final String Token) {
        super.removeLocal(userId, Token);
    }

    private void super_editGalleryFile(final String fileId) {
        super.editGalleryFile(fileId);
    }

    private void super_forgotPassword(final EsqueciSenhaRequestDTO body, final String Token) {
        super.forgotPassword(body, Token);
    }

    private void super_sendPhoto(final PhotoRequestDTO photo, final String attendanceId,
            final String companyId, final String description, final String Token) {
        super.sendPhoto(photo, attendanceId, companyId, description, Token);
    }

    private void super_registerPushNotification(final RegisterUserRequestDTO body, final String authToken) {
        super.registerPushNotification(body, authToken);
    }

    private void super_fetchExternalConnection(final String path, final String auth, final String query,
            final boolean isDynamicQuery, final String userTokenID, final String pageNumber) {
        super.fetchExternalConnection(path, auth, query, isDynamicQuery, userTokenID, pageNumber);
    }

    private void super_submitEditedForm(final String zipPath, final String companyId,
            final String description, final String attendanceId, final String modulo, final String Token) {
        super.submitEditedForm(zipPath, companyId, description, attendanceId, modulo, Token);
    }

    private void super_fetchScheduledForm(final String formId, final String companyId, final String hash,
            final String description, final String Token, final String query) {
        super.fetchScheduledForm(formId, companyId, hash, description, Token, query);
    }

    private void super_deleteGalleryItem(final String url) {
        super.deleteGalleryItem(url);
    }

    private void super_deleteForm(final String form, final String deviceId, final String description,
            final String Token, final boolean isLegacy) {
        super.deleteForm(form, deviceId, description, Token, isLegacy);
    }

    private void super_endCall(final String id, final boolean success) {
        super.endCall(id, success);
    }

    private void super_markMessageRead(final String messageId, final int position, final String Token) {
        super.markMessageRead(messageId, position, Token);
    }

    private void super_markMessagesRead(final ArrayList<String> messageIds, final String Token) {
        super.markMessagesRead(messageIds, Token);
    }

    private void super_sendTermsOfUse(final TermsOfUseRequestDTO body) {
        super.sendTermsOfUse(body);
    }

    private void super_fetchAttachments(final String companyId, final String description,
            final String attendanceId) {
        super.fetchAttachments(companyId, description, attendanceId);
    }

    private void super_unregisterPushNotification(final String id, final String login, final String Token) {
        super.unregisterPushNotification(id, login, Token);
    }

    private void super_syncScreens(final String companyId, final String Token) {
        super.syncScreens(companyId, Token);
    }
}
