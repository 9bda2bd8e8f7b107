/*
 * Wraps each call to the mobile back end in a background method that always follows the same
 * steps: check connectivity, rebuild the Retrofit client with initRetrofit, run the
 * EndpointInterface call synchronously, record the status code and result on the inherited
 * Connector state, then call deliverResult on the UI thread. An answer of 300 or above is read
 * from its error body through a converter taken from the shared retrofit field, so initRetrofit
 * must run before any converter is requested. Most calls send two credentials: a Bearer header
 * built from prefs.getToken(), and an institution token that falls back to
 * FrameworkApp.endPointPrefs when the caller passes null or an empty string. buildHttpClient
 * trusts only the bundled certificate and pins the fixed API host, and every client it builds
 * shares one Dispatcher. Exceptions raised inside a call are caught and stored as the result, so
 * callers learn of them only through delivery.
 */
package app.async.tasks;

import android.content.Context;

import app.exam.AesCipher;
import app.tasks.PrefsAuthInterceptor;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.ws.FormChangeSituationRequestDTO;
import br.com.bradafen.forms.ws.FormDinamicoArquivarRequestDTO;
import br.com.bradafen.forms.ws.FormDinamicoNewResponseDTO;
import br.com.bradafen.forms.ws.PhotoRequestDTO;
import br.com.bradafen.framework.conn.Connector;
import br.com.bradafen.framework.model.GenericResponseDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.AppInfoDTO;
import br.com.bradafen.model.ws.NotificacoesResponseDTO;
import br.com.bradafen.model.RegisterUserRequestDTO;
import br.com.bradafen.model.TermsOfUseRequestDTO;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.realmobjects.RealmStringListTypeAdapter;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;
import br.com.bradafen.model.ws.CadastroConfirmRequestDTO;
import br.com.bradafen.model.ws.CadastroFinalResponseDTO;
import br.com.bradafen.model.ws.CadastroVerifyRequestDTO;
import br.com.bradafen.model.ws.CadastroVerifyResponseDTO;
import br.com.bradafen.model.ws.EditarRequestDTO;
import br.com.bradafen.model.ws.EditarResponseDTO;
import br.com.bradafen.model.ws.EsqueciSenhaRequestDTO;
import br.com.bradafen.model.ws.EsqueciSenhaResponseDTO;
import br.com.bradafen.model.ws.GalleryResponseDTO;
import br.com.bradafen.model.ws.GalleryUpdateResponseDTO;
import br.com.bradafen.model.ws.ListaLocaisResponseDTO;
import br.com.bradafen.model.ws.ListagemLocaisUsuarioResponseDTO;
import br.com.bradafen.model.ws.ListagemResponseGenericDTO;
import br.com.bradafen.model.ws.MarkAsReadResponseDTO;
import br.com.bradafen.model.ws.MensagemDeleteResponseDTO;
import br.com.bradafen.model.ws.RegisterLocalRequestDTO;
import br.com.bradafen.model.ws.TrocarSenhaRequestDTO;
import br.com.bradafen.model.ws.TrocarSenhaResponseDTO;
import br.com.bradafen.model.ws.contents.ErrorMessageDTO;
import br.com.bradafen.model.ws.contents.ProfileUsuarioResponseDTO;
import br.com.bradafen.task.EndpointInterface;
import br.com.mtmtecnologia.mobilex.R;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.CertificatePinner;
import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

@EBean
public class RemoteService extends Connector {

    /**
     * The application context that supplies resources: the localized push-registration error text,
     * the raw certificate read in buildHttpClient, and the base directory for relative zip paths.
     */
    @App
    public FrameworkApp app;

    @Bean
    public Utils_ utils;

    /**
     * The encrypted preferences that supply the base URL, app id, Bearer token, user id and
     * Firebase token. They are read again on every call, so a changed base URL or token takes
     * effect on the next request without any extra step.
     */
    @Bean
    public AppPrefsCripto_ prefs;

    /**
     * Replaced by every buildHttpClient call. On the very first build it is still null, and only
     * then is the certificate pinner assembled.
     */
    public OkHttpClient httpClient;

    /**
     * Recreated by initRetrofit from the current retrofit instance. Every method reads this field
     * right after its own init, so methods running at the same time share whichever instance was
     * assigned last.
     */
    public EndpointInterface endpoint;

    /**
     * A single Dispatcher is handed to every OkHttpClient built here. Its queue and its limits on
     * concurrent requests therefore stay the same across the frequent client rebuilds.
     */
    public Dispatcher dispatcher = new Dispatcher();

    /**
     * Stays null until the first buildHttpClient call builds it. Every later client reuses this
     * same pinner without rebuilding it.
     */
    public CertificatePinner certificatePinner = null;

    /**
     * Added as an application interceptor to every client, so it sees each request before the
     * request is sent.
     */
    @Bean
    public PrefsAuthInterceptor interceptor;

    /**
     * Serves two roles: it creates the endpoint, and it supplies the error-body converters. Those
     * converters use the same Gson instance, including its RealmString list adapter, that parses
     * success bodies.
     */
    public Retrofit retrofit;

    /**
     * The OAuth-style grant type that authenticate sends in its form-encoded request.
     */
    private static final String API_AUTH = "client_credentials";
    /**
     * Sent by authenticate together with prefs.getAppId() to obtain the app-level token.
     */
    private static final String CLIENT_ID = "YOUR_CLIENT_ID";

    /**
     * Requests an app token with the client_credentials grant in a form-encoded body. The status
     * code and body are recorded first; for a 300-or-above answer, the error body parsed as
     * AutenticacaoResponseGenericDTO replaces the body. Any exception, whatever its kind, produces
     * status -150 and the plain string result "SocketTimeoutException", so every failure reaches
     * the receiver in that same shape.
     */
    @Background
    public void authenticate() {
        // With no connection only the no-connection flag is set, and execution continues to
        // deliverResult below. The caller is therefore answered on both branches, and this holds
        // for almost every method in the class.
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
        } else {
            try {

                // Rebuilds the client before the call so that the endpoint and the error converter
                // used below belong to the current base URL and token.
                initDefaultRetrofit();

                String aux = prefs.getBaseUrl();
                if (aux.endsWith("mobile/")) {
                    aux = aux.replace("mobile/", "auth");
                }

                Call<AutenticacaoResponseGenericDTO> call = endpoint.apiAuth(API_AUTH, CLIENT_ID,
                        prefs.getAppId(), "application/x-www-form-urlencoded");
                Response<AutenticacaoResponseGenericDTO> response = call.execute();

                setStatusCode(response.code());
                setResult(response.body());

                if (response.code() >= 300) {
                    Converter<ResponseBody, AutenticacaoResponseGenericDTO> generic =
                            retrofit.responseBodyConverter(AutenticacaoResponseGenericDTO.class, new Annotation[0]);
                    AutenticacaoResponseGenericDTO apiError = generic.convert(response.errorBody());
                    setResult(apiError);
                }
            } catch (Exception ex) {
                setStatusCode(-150);
                setResult("SocketTimeoutException");
                ex.printStackTrace();
            }
        }
        deliverResult();
    }

    /**
     * The account check carries no Bearer token, only the body and the app id. For an error
     * answer, the body is converted only when contentLength() is above zero. OkHttp reports -1 for
     * an unknown length, so a 404 with zero bytes and a chunked error body both produce a fresh
     * empty GenericResponseDTO instead of a parse attempt.
     */
    @Background
    public void verifyAccount(CadastroVerifyRequestDTO body) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
        } else {
            try {

                initDefaultRetrofit();

                Call<CadastroVerifyResponseDTO> call = endpoint.verifyAccount(body, prefs.getAppId());
                Response<CadastroVerifyResponseDTO> response = call.execute();

                Object result = null;
                setStatusCode(response.code());
                Converter<ResponseBody, GenericResponseDTO> generic =
                        retrofit.responseBodyConverter(GenericResponseDTO.class, new Annotation[0]);
                // Nested conditional: a code of 300 or above picks between a converted error and
                // an empty DTO by body length; below 300 the parsed success body is used.
                result = response.code() >= 300 ?
                        response.errorBody().contentLength() > 0 ? generic.convert(response.errorBody()) : new GenericResponseDTO() :
                        response.body();

                setResult(result);
            } catch (Exception e) {
                e.printStackTrace();
                setResult(e);
            }
        }
        deliverResult();
    }

    /**
     * The error body is converted and stored first. A non-null success body then overwrites it.
     * Retrofit gives a null body for every non-2xx answer, so errors keep the converted
     * GenericResponseDTO. A 2xx answer without a body reaches no setResult call in this method.
     */
    @Background
    public void registerAccount(CadastroFinalResponseDTO body) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
        } else {
            try {

                initDefaultRetrofit();

                Call<CadastroFinalResponseDTO> call = endpoint.cadastrarUsuario(prefs.getAppId(), body);
                Response<CadastroFinalResponseDTO> response = call.execute();

                setStatusCode(response.code());

                if (response.code() >= 300) {
                    Converter<ResponseBody, GenericResponseDTO> conv =
                            retrofit.responseBodyConverter(GenericResponseDTO.class, new Annotation[0]);
                    GenericResponseDTO errResult = conv.convert(response.errorBody());
                    setResult(errResult);
                }

                if (response.body() != null) {
                    setResult(response.body());
                }

            } catch (Exception e) {
                e.printStackTrace();
                setResult(e);
            }
        }
        deliverResult();
    }

    /**
     * The delay attribute starts this method 1500 ms after the call. The caller's authToken is
     * sent as given, without the stored-token fallback that other methods apply. A null body,
     * which Retrofit returns for every non-2xx answer, is replaced by an ErrorMessageDTO carrying
     * the localized msg_erro_register_notification text, while the status code keeps the real
     * value.
     */
    @Background(delay = 1500)
    public void registerPushNotification(RegisterUserRequestDTO body, String authToken) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
        } else {
            try {
                initDefaultRetrofit();
                String authorization = "Bearer " + prefs.getToken();

                retrofit2.Call<NotificacoesResponseDTO> call = endpoint.registerUserForPushNotification(
                        "application/json", authorization, body, prefs.getAppId(), authToken
                );
                Response<NotificacoesResponseDTO> response = call.execute();

                Objects.toString(response);
                setStatusCode(response.code());

                if (response.body() == null) {
                    // The text comes from the application's resources, which are available from
                    // this background thread.
                    ErrorMessageDTO msg = new ErrorMessageDTO(app.getApplicationContext().getResources().getString(
                            R.string.msg_erro_register_notification));
                    setResult(msg);
                } else
                    setResult(response.body());


            } catch (Exception e) {
                e.printStackTrace();
                setResult(e);
            }
        }
        deliverResult();
    }

    /**
     * The answer is a Boolean, which ScalarsConverterFactory reads because it is registered ahead
     * of Gson. There is no error-body conversion, so a 300-or-above answer leaves a null result
     * and only the status code shows the failure.
     */
    @Background
    public void updateRegisterUserForPushNotification(  RegisterUserRequestDTO dto)  {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
        } else {
            try {
                initDefaultRetrofit();
                String token = "Bearer " + prefs.getToken();

                retrofit2.Call<Boolean> call = endpoint.updateRegisterUserForPushNotification(token,
                        "application/json",
                        dto,
                        prefs.getAppId());
                Response<Boolean> response = call.execute();

                Objects.toString(response);

                setStatusCode(response.code());
                setResult(response.body());

            } catch (Exception e) {
                e.printStackTrace();
                setResult(e);
            }
        }
        deliverResult();
    }

    /**
     * The institution token is the caller's Token when non-empty, else the stored access token;
     * this is the same rule as companyToken, written out inline here and in the other long-form
     * methods. The Bearer header and the app id are always taken from prefs.
     */
    @Background
    public void removeLocal(String userId, String Token) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
        } else {
            try {
                String authToken = null;
                if (Token != null && !Token.isEmpty()) {
                    authToken = Token;
                } else {
                    authToken = FrameworkApp.endPointPrefs.getAccess_token();
                }

                initDefaultRetrofit();

                Call<GenericResponseDTO> call = endpoint.removeLocalToUser(
                        "Bearer " + prefs.getToken(),
                        "application/json",
                        userId,
                        prefs.getAppId(), authToken);
                Response<GenericResponseDTO> response = call.execute();

                setStatusCode(response.code());

                GenericResponseDTO result = null;
                Converter<ResponseBody, GenericResponseDTO> conv =
                        retrofit.responseBodyConverter(GenericResponseDTO.class, new Annotation[0]);

                // For a 300-or-above answer the error body replaces the success body, which is
                // null there anyway. Receivers therefore get either a server answer or a
                // GenericResponseDTO describing the refusal.
                result = response.code() >= 300 ? conv.convert(response.errorBody()) : response.body();
                setResult(result);
            } catch (Exception e) {
                setResult(e);
                e.printStackTrace();
            }
        }
        deliverResult();
    }

    /**
     * Sends the institution code wrapped in a RegisterLocalRequestDTO. The result is declared
     * Object because success yields ListagemLocaisUsuarioResponseDTO and failure yields
     * GenericResponseDTO, so receivers must check its type before using it.
     */
    @Background
    public void registerLocal(Context ctx, String code, String Token)  {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
        } else {
            try {
                String authToken = null;
                if (Token != null && !Token.isEmpty()) {
                    authToken = Token;
                } else {
                    authToken = FrameworkApp.endPointPrefs.getAccess_token();
                }

                initDefaultRetrofit();

                RegisterLocalRequestDTO local = new RegisterLocalRequestDTO(code);

                // the server answers with the institution now associated
                Call<ListagemLocaisUsuarioResponseDTO> call = endpoint.registrarLocalToUser(
                        "Bearer " + prefs.getToken(),
                        "application/json",
                        local,
                        prefs.getAppId(), authToken);

                Response<ListagemLocaisUsuarioResponseDTO> response = call.execute();
                setStatusCode(response.code());

                Object result = null;
                Converter<ResponseBody, GenericResponseDTO> conv =
                        retrofit.responseBodyConverter(GenericResponseDTO.class, new Annotation[0]);

                result = response.code() >= 300 ? conv.convert(response.errorBody()) : response.body();
                setResult(result);

            } catch (Exception e) {
                setResult(e);
                e.printStackTrace();
            }
        }
        deliverResult();
    }

    /**
     * Registers encrypted login credentials tied to this device. Both values are AES-encrypted
     * with the device id, minus its dashes, as the key; for example, device id ab-12-cd gives key
     * ab12cd. Each value is encrypted independently, so a failure on one does not prevent the
     * other from being sent.
     */
    @Background
    public void registerLoginLocal(String login, String password, String deviceId, boolean active,
                                   String description, String Token, String externalToken) {
        String defaultKey = "YOUR_DEFAULT_KEY";
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
        } else {
            try {
                String token = null;
                if (Token != null && !Token.isEmpty()) {
                    token = Token;
                } else {
                    token = FrameworkApp.endPointPrefs.getAccess_token();
                }

                // login and password are encrypted with the device id (without dashes) as key
                String loginKey = deviceId.replace("-", "");
                String encryptedLogin;
                // An empty login is sent as an empty string without encryption, and any encryption
                // failure also falls back to the empty string, so the request still goes out. A
                // null login throws inside this try and is also sent as empty. A null deviceId has
                // already thrown on the replace above, and that exception lands in the outer
                // catch.
                try {
                    if (!login.equals("")) {
                        encryptedLogin = AesCipher.encrypt(login, loginKey == null ? defaultKey : loginKey);
                    } else {
                        encryptedLogin = "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    encryptedLogin = "";
                }

                String passwordKey = deviceId.replace("-", "");
                String encryptedPassword;
                // The password follows the same rules as the login: empty or failing values are
                // sent as the empty string.
                try {
                    if (!password.equals("")) {
                        encryptedPassword = AesCipher.encrypt(password, passwordKey != null ? passwordKey : defaultKey);
                    } else {
                        encryptedPassword = "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    encryptedPassword = "";
                }

                initDefaultRetrofit();

                // When externalToken is null, the institution token fills its slot and
                // externalToken goes out as null. When an externalToken is given, that slot is an
                // empty string and only externalToken carries a credential. The Firebase messaging
                // token stored in prefs travels with the device data.
                Call<?> call = endpoint.registrarLoginLocal("Bearer " + prefs.getToken(), prefs.getAppId(),
                        "application/json", encryptedLogin, encryptedPassword, deviceId, active,
                        prefs.getFirebaseMessageToken(), description, externalToken == null ? token : "",
                        externalToken);
                Response<?> response = call.execute();
                setStatusCode(response.code());

                Object result = null;
                Converter<ResponseBody, GenericResponseDTO> conv =
                        retrofit.responseBodyConverter(GenericResponseDTO.class, new Annotation[0]);
                result = response.code() >= 300 ? conv.convert(response.errorBody()) : response.body();
                setResult(result);
            } catch (Exception e) {
                setResult(e);
                e.printStackTrace();
            }
        }
        deliverResult();
    }

    /**
     * On success the result is the whole Response object, not its body; error answers become
     * TrocarSenhaResponseDTO. Receivers of this call must therefore handle both shapes, unlike
     * most other methods here, which hand over the body.
     */
    @Background
    public void changePassword(String userId, TrocarSenhaRequestDTO body, String Token) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
        } else {
            try {
                initDefaultRetrofit();

                String authToken = null;
                if (Token != null && !Token.isEmpty()) {
                    authToken = Token;
                } else {
                    authToken = FrameworkApp.endPointPrefs.getAccess_token();
                }

                Call<TrocarSenhaResponseDTO> call = endpoint.trocarSenha(userId, body, "Bearer " + prefs.getToken(), prefs.getAppId(), authToken);
                Response<TrocarSenhaResponseDTO> response = call.execute();

                setStatusCode(response.code());
                Converter<ResponseBody, TrocarSenhaResponseDTO> conv =
                        retrofit.responseBodyConverter(TrocarSenhaResponseDTO.class, new Annotation[0]);
                Object result = response.code() >= 300 ? conv.convert(response.errorBody()) : response;
                setResult(result);

            } catch (Exception e) {
                e.printStackTrace();
                setResult(e);
            }
        }
        deliverResult();
    }

    /**
     * The call is typed Void, for which Retrofit always yields a null body. The recorded status
     * code is therefore the only signal of success or failure.
     */
    @Background
    public void unregisterPushNotification(String id, String login, String Token) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
        } else {
            try {

                String authToken = null;
                if (Token != null && !Token.isEmpty()) {
                    authToken = Token;
                } else {
                    authToken = FrameworkApp.endPointPrefs.getAccess_token();
                }
                initDefaultRetrofit();

                retrofit2.Call<Void> call = endpoint.unRegisterUserForPushNotification(
                        id,
                        "Bearer " + prefs.getToken(),
                        "application/json",
                        prefs.getAppId(),
                        login, authToken);
                Response<Void> response = call.execute();

                setStatusCode(response.code());
                setResult(response.body());
            } catch (Exception e) {
                e.printStackTrace();
                setResult(e);
            }
        }
        deliverResult();
    }

    /**
     * Builds a neo/ or integration/ URL with an optional page number and sends it to
     * getExternalConnection with the caller's auth value. Exceptions are stored without a stack
     * trace being printed. A null pageNumber throws on isEmpty and ends in the catch, with the
     * exception as the result.
     */
    @Background
    public void fetchExternalConnection(String path,
                                        String auth,
                                        String query,
                                        boolean isDynamicQuery,
                                        String userTokenID,
                                        String pageNumber) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
        } else {
            try {

                String token = null;
                if (userTokenID != null && !userTokenID.isEmpty()) {
                    token = userTokenID;
                } else {
                    token = FrameworkApp.endPointPrefs.getAccess_token();
                }

                initDefaultRetrofit();

                // Dynamic queries are routed under neo/ of the stored base URL; everything else
                // goes under integration/.
                String aux = isDynamicQuery ? prefs.getBaseUrl() + "neo/" : prefs.getBaseUrl() + "integration/";
                aux += path;

                // A path without a pipe gets the |?|? suffix. Its trailing ? lets the page step
                // below append without adding another separator.
                if (!aux.contains("|")) {
                    aux += "|?|?";
                }

                // Example: path list with page 2 has no = and ends with ?, so it becomes
                // integration/list|?|?pageNumber=2&. A path that already contains = gets
                // &pageNumber=2& instead. An empty pageNumber skips this step entirely.
                if (!pageNumber.isEmpty()) {
                    if (aux.contains("=")) {
                        aux += "&pageNumber=" + pageNumber + "&";
                    } else {
                        if (!aux.endsWith("?")) {
                            aux += "?pageNumber=" + pageNumber + "&";
                        } else
                            aux += "pageNumber=" + pageNumber + "&";
                    }
                }

                // The user id replaces every {USERID} placeholder after the URL has been
                // assembled, including any placeholder inside the caller's path.
                aux = aux.replace("{USERID}", FrameworkApp.getAppUserId());

                // query is appended raw after the URL. Thanks to the trailing & left by the page
                // step, a query of a=1 turns the example above into ...pageNumber=2&a=1.
                Call<ListagemResponseGenericDTO> call = endpoint.getExternalConnection(aux + query,
                        "Bearer " + prefs.getToken(), prefs.getAppId(), auth, token);
                Response<ListagemResponseGenericDTO> response = call.execute();
                setStatusCode(response.code());

                Object result = null;
                Converter<ResponseBody, GenericResponseDTO> conv =
                        retrofit.responseBodyConverter(GenericResponseDTO.class, new Annotation[0]);
                result = response.code() >= 300 ? conv.convert(response.errorBody()) : response.body();

                setResult(result);
            } catch (Exception e) {
                setResult(e);
            }
        }
        deliverResult();
    }

    /**
     * Pages through an integration list with a numeric page. Unlike fetchExternalConnection, it
     * does not add a page parameter when the URL already contains pageNumber=, and it leaves no
     * trailing &.
     */
    @Background
    public void fetchIntegrationPage(String integrationPath, long pageNumber, String description,
                                     String query, String listKey, String Token) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
        } else {
            try {

                String token = null;
                if (Token != null && !Token.isEmpty()) {
                    token = Token;
                } else {
                    token = FrameworkApp.endPointPrefs.getAccess_token();
                }

                initDefaultRetrofit();

                String aux = prefs.getBaseUrl() + "integration/" + integrationPath;

                // The suffix is |?| without a final ?, so for path x and page 3 the check below
                // finds no = and adds ?pageNumber=3, giving integration/x|?|?pageNumber=3.
                if (!aux.contains("|")) {
                    aux += "|?|";
                }

                if (!aux.contains("pageNumber=")) {
                    if (aux.contains("=")) {
                        aux += "&" + "pageNumber=" + pageNumber;
                    } else {
                        aux += "?" + "pageNumber=" + pageNumber;
                    }
                }
                if (aux.contains("{USERID}")) {
                    aux = aux.replace("{USERID}", FrameworkApp.getAppUserId());
                }

                // getList receives listKey and an empty string in the position where
                // fetchPagedList passes its query.
                Call<ListagemResponseGenericDTO> call = endpoint.getList(aux, "Bearer " + prefs.getToken(), prefs.getAppId(), listKey, "",token);
                Response<ListagemResponseGenericDTO> response = call.execute();
                setStatusCode(response.code());

                Object result = null;
                Converter<ResponseBody, GenericResponseDTO> conv =
                        retrofit.responseBodyConverter(GenericResponseDTO.class, new Annotation[0]);
                result = response.code() >= 300 ? conv.convert(response.errorBody()) : response.body();

                setResult(result);
            } catch (Exception e) {
                setResult(e);
            }
        }
        deliverResult();
    }

    /**
     * Accepts either an absolute URL, used as given after trimming, or a path under neo/ or
     * integration/. A relative path is always asked for page 1 unless the path already sets a page
     * itself.
     */
    @Background
    public void fetchNeoOrIntegrationList(
            String path, String query, String description,
            boolean isDynamicQuery, String listKey, String Token) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
        } else {
            try {

                String token = null;
                if (Token != null && !Token.isEmpty()) {
                    token = Token;
                } else {
                    token = FrameworkApp.endPointPrefs.getAccess_token();
                }

                initDefaultRetrofit();

                String aux = "";

                if (!path.contains("http://") && !path.contains("https://")) {

                    aux = isDynamicQuery ? prefs.getBaseUrl() + "neo/" : prefs.getBaseUrl() + "integration/";

                    aux += path;

                    // A path ending in LOGIN is sent without the pipe suffix and without a page
                    // parameter.
                    if (!aux.endsWith("LOGIN")) {
                        // Only integration paths get the |?| suffix. For example, path x gives
                        // integration/x|?|?pageNumber=1 when isDynamicQuery is false, but
                        // neo/x?pageNumber=1 when it is true.
                        if (!aux.contains("|") && !isDynamicQuery) {
                            aux += "|?|";
                        }

                        if (!aux.contains("pageNumber=")) {
                            if (aux.contains("=")) {
                                aux += "&" + "pageNumber=" + "1";
                            } else {
                                aux += "?" + "pageNumber=" + "1";
                            }
                        }
                    }
                    if (aux.contains("{USERID}")) {
                        aux = aux.replace("{USERID}", FrameworkApp.getAppUserId());
                    }
                } else {
                    aux = path.trim();
                }

                Call<ListagemResponseGenericDTO> call = endpoint.getList(aux,
                        "Bearer " + prefs.getToken(), prefs.getAppId(), listKey, "",token);
                Response<ListagemResponseGenericDTO> response = call.execute();

                setStatusCode(response.code());
                Object result = null;
                Converter<ResponseBody, GenericResponseDTO> conv =
                        retrofit.responseBodyConverter(GenericResponseDTO.class, new Annotation[0]);
                result = response.code() >= 300 ? conv.convert(response.errorBody()) : response.body();
                setResult(result);

            } catch (Exception e) {
                setResult(e);
            }
        }
        deliverResult();
    }

    /**
     * Appends path directly to the base URL, with no neo/ or integration/ segment, and asks for
     * page 1 unless the path names a page. This is the only getList caller here that forwards its
     * query argument; the others pass an empty string. For example, a?b=c becomes
     * a?b=c&pageNumber=1.
     */
    @Background
    public void fetchPagedList(String path, String listKey, String query, String Token)
      {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
        } else {
            try {
                String token = null;
                if (Token != null && !Token.isEmpty()) {
                    token = Token;
                } else {
                    token = FrameworkApp.endPointPrefs.getAccess_token();
                }

                initDefaultRetrofit();

                String aux = prefs.getBaseUrl() + path;

                if (!aux.contains("pageNumber=")) {
                    if (aux.contains("=")) {
                        aux += "&" + "pageNumber=" + "1";
                    } else {
                        aux += "?" + "pageNumber=" + "1";
                    }
                }
                aux = aux.replace("{USERID}", FrameworkApp.getAppUserId());

                Call<ListagemResponseGenericDTO> call = endpoint.getList(aux, "Bearer " + prefs.getToken(), prefs.getAppId(), listKey, query,token);
                Response<ListagemResponseGenericDTO> response = call.execute();
                setStatusCode(response.code());

                Object result = null;
                Converter<ResponseBody, GenericResponseDTO> conv =
                        retrofit.responseBodyConverter(GenericResponseDTO.class, new Annotation[0]);
                result = response.code() >= 300 ? conv.convert(response.errorBody()) : response.body();
                setResult(result);
            } catch (Exception e) {
                setResult(e);
            }
        }
        deliverResult();
    }

    /**
     * Uses a 30-second client instead of the 380-second default. A null query map is replaced by
     * an empty HashMap before the call, so the endpoint always receives a map. Error answers are
     * parsed as TrocarSenhaResponseDTO.
     */
    @Background
    public void fetchUserLocales(Context ctx, Map<String, String> query, String Token) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
        } else {
            try {
                String token = null;
                if (Token != null && !Token.isEmpty()) {
                    token = Token;
                } else {
                    token= FrameworkApp.endPointPrefs.getAccess_token();
                }

                initRetrofit(30000);

                if(query == null) {
                    query = new HashMap<String, String>();
                }

                Call<ArrayList<ListaLocaisResponseDTO>> call = endpoint.getUserLocales("Bearer " + prefs.getToken(), prefs.getAppId(), query,token);
                Response<ArrayList<ListaLocaisResponseDTO>> response = call.execute();

                setStatusCode(response.code());

                if(response.raw() != null) {
                    // Overwrites the status just recorded with the raw OkHttp response code, which
                    // is the same number Response.code() reports.
                    setStatusCode(response.raw().code());
                }

                Object result = null;
                Converter<ResponseBody, TrocarSenhaResponseDTO> conv =
                        retrofit.responseBodyConverter(TrocarSenhaResponseDTO.class, new Annotation[0]);
                result = response.code() >= 300 ? conv.convert(response.errorBody()) : response.body();

                setResult(result);
            } catch (Exception e) {
                setResult(e);
                e.printStackTrace();
            }
        }
        deliverResult();
    }

    /**
     * Like fetchExternalConnection, but the extra params map goes to the getExternalConnection
     * overload instead of a query string, and no trailing & is left. For path x and page 2 the URL
     * becomes integration/x|?|?pageNumber=2.
     */
    @Background
    public void fetchIntegrationWithPage(
            String path, String listkey, String Token, String pageNumber, Map params) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
        } else {
            try {
                String token = null;
                if (Token != null && !Token.isEmpty()) {
                    token = Token;
                } else {
                    token = FrameworkApp.endPointPrefs.getAccess_token();
                }

                initDefaultRetrofit();

                String aux = prefs.getBaseUrl() + "integration/" + path;

                if (!aux.contains("|")) {
                    aux += "|?|?";
                }
                // Here {USERID} is replaced before the page parameter is added; the page text
                // contains no placeholder, so this order does not change the result.
                aux = aux.replace("{USERID}", FrameworkApp.getAppUserId());

                if (!pageNumber.isEmpty()) {
                    if (aux.contains("=")) {
                        aux += "&" + "pageNumber=" + pageNumber;
                    } else {
                        if (aux.endsWith("?")) {
                            aux += "pageNumber=" + pageNumber;
                        } else
                            aux += "?pageNumber=" + pageNumber;
                    }
                }
                Call<ListagemResponseGenericDTO> call = endpoint.getExternalConnection(
                        aux,
                        "Bearer " + prefs.getToken(),
                        prefs.getAppId(),
                        listkey,
                        params,token);

                Response<ListagemResponseGenericDTO> response = call.execute();
                setStatusCode(response.code());
                Object result = null;
                Converter<ResponseBody, GenericResponseDTO> conv =
                        retrofit.responseBodyConverter(GenericResponseDTO.class, new Annotation[0]);
                result = response.code() >= 300 ? conv.convert(response.errorBody()) : response.body();
                setResult(result);
            } catch (Exception e) {
                setResult(e);
            }
        }
        deliverResult();
    }

    /**
     * Fetches a dynamic form using the 380-second client, because form definitions can be large.
     */
    @Background
    public void fetchDynamicForm(String listkey, String formid, String query, String description,
                                 String Token) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
        } else {
            try {

                String token = null;
                if (Token != null && !Token.isEmpty()) {
                    token = Token;
                } else {
                    token = FrameworkApp.endPointPrefs.getAccess_token();
                }

                initRetrofit(380000);

                Call<FormDinamicoNewResponseDTO> call = endpoint.getFormDinamico(
                        listkey, query, "Bearer " + prefs.getToken(), formid, prefs.getAppId(),description,token);
                Response<FormDinamicoNewResponseDTO> response = call.execute();

                // The request code 789 is set only after the call has returned. A failure during
                // the call therefore delivers an exception without this code ever being set by
                // this method.
                setRequestCode(789);
                setStatusCode(response.code());
                Object result = null;
                Converter<ResponseBody, GenericResponseDTO> conv =
                        retrofit.responseBodyConverter(GenericResponseDTO.class, new Annotation[0]);
                result = response.code() >= 300 ? conv.convert(response.errorBody()) : response.body();
                setResult(result);
            } catch (Exception e) {
                setResult(e);
            }
        }
        deliverResult();
    }

    /**
     * isLegacy chooses between arquivarForms and arquivarFormDinamico; both receive the same
     * arguments in the same order. The 380-second client allows time for large form payloads.
     */
    @Background
    public void archiveForm(String form,
                            String deviceId,
                            String description,
                            FormDinamicoArquivarRequestDTO form_data,
                            boolean isLegacy,
                            String Token) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
        } else {
            try {
                String token = null;
                if (Token != null && !Token.isEmpty()) {
                    token = Token;
                } else {
                    token = FrameworkApp.endPointPrefs.getAccess_token();
                }

                initRetrofit(380000);
                
                Call<Object> call = isLegacy ?
                        endpoint.arquivarForms(form_data, form,
                                "Bearer " + prefs.getToken(), deviceId, prefs.getAppId(), description,token) :
                        endpoint.arquivarFormDinamico(form_data, form, "Bearer " + prefs.getToken(),
                                deviceId, prefs.getAppId(), description,token);

                Response<Object> response = call.execute();
                setStatusCode(response.code());
                Object result = null;
                Converter<ResponseBody, GenericResponseDTO> conv =
                        retrofit.responseBodyConverter(GenericResponseDTO.class, new Annotation[0]);

                result = response.code() >= 300 ? conv.convert(response.errorBody()) : response.body();
                setResult(result);
            } catch (Exception e) {
                setResult(e);
            }
        }
        deliverResult();
    }

    /**
     * form_data is any object that Gson can serialize as the request body. A relative path is
     * placed under integration/ with {USERID} replaced; an absolute one is used trimmed and
     * untouched. An empty string fills the argument slot that precedes the institution token.
     */
    @Background
    public void sendIntegrationForm(
            String path, Object form_data, String token, String formname, String deviceId, String Token) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
        } else {
            try {
                String authToken = null;
                if (Token != null && !Token.isEmpty()) {
                    authToken = Token;
                } else {
                    authToken = FrameworkApp.endPointPrefs.getAccess_token();
                }

                initDefaultRetrofit();

                String auxPath = path;
                if (!auxPath.contains("http://") && !auxPath.contains("https://")) {
                    auxPath = prefs.getBaseUrl() + "integration/" + auxPath;
                    if (auxPath.contains("{USERID}")) {
                        auxPath = auxPath.replace("{USERID}", FrameworkApp.getAppUserId());
                    }
                } else {
                    auxPath = auxPath.trim();
                }

                Call<Object> call = endpoint.sendIntegrationForm(
                        auxPath, form_data,
                        "Bearer " + prefs.getToken(),
                        prefs.getAppId(),
                        deviceId, "", authToken);
                Response<Object> response = call.execute();

                setStatusCode(response.code());
                Object result = null;
                Converter<ResponseBody, GenericResponseDTO> conv =
                        retrofit.responseBodyConverter(GenericResponseDTO.class, new Annotation[0]);
                result = response.code() >= 300 ? conv.convert(response.errorBody()) : response.body();
                setResult(result);
            } catch (Exception e) {
                setResult(e);
            }
        }
        deliverResult();
    }

    /**
     * isLegacy chooses between deletarForms and deletarFormulario with identical arguments. Both
     * answers are read the same way below.
     */
    @Background
    public void deleteForm(String form, String deviceId, String description, String Token, boolean isLegacy) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
        } else {
            try {

                String token = null;
                if (Token != null && !Token.isEmpty()) {
                    token = Token;
                } else {
                    token = FrameworkApp.endPointPrefs.getAccess_token();
                }

                initDefaultRetrofit();

                Call<Object> call = isLegacy ?
                        endpoint.deletarForms("Bearer " + prefs.getToken(),
                                prefs.getAppId(), "application/json", deviceId, form, description, token) :
                        endpoint.deletarFormulario("Bearer " + prefs.getToken(),
                                prefs.getAppId(), "application/json", deviceId, form, description, token);



                Response<Object> response = call.execute();
                setStatusCode(response.code());

                Object result = null;
                Converter<ResponseBody, GenericResponseDTO> conv =
                        retrofit.responseBodyConverter(GenericResponseDTO.class, new Annotation[0]);
                result = response.code() >= 300 ? conv.convert(response.errorBody()) : response.body();
                setResult(result);
            } catch (Exception e) {
                setResult(e);
            }
        }
        deliverResult();
    }

    /**
     * The url goes to getList unchanged, with no base prefix and no {USERID} substitution, unlike
     * fetchListFromUrl, which takes the same parameters.
     */
    @Background
    public void fetchList(String url, String tag, String id, String listKey, String Token) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
        } else {
            try {

                String token = null;
                if (Token != null && !Token.isEmpty()) {
                    token = Token;
                } else {
                    token = FrameworkApp.endPointPrefs.getAccess_token();
                }

                initDefaultRetrofit();

                Call<ListagemResponseGenericDTO> call = endpoint.getList(url, "Bearer " + prefs.getToken(), prefs.getAppId(), listKey, "",token);
                Response<ListagemResponseGenericDTO> response = call.execute();
                setStatusCode(response.code());

                Object result = null;
                // the exam report screen reads the error body as text
                Converter<ResponseBody, String> conv =
                        retrofit.responseBodyConverter(String.class, new Annotation[0]);
                result = response.code() >= 300 ? conv.convert(response.errorBody()) : response.body();

                setResult(result);
            } catch (Exception e) {
                setResult(e);
            }
        }
        deliverResult();
    }

    /**
     * Unlike the other methods, the no-connection branch calls onNoConnection and returns.
     * deliverResult is therefore not called on that path, and whatever the caller expects from
     * delivery does not happen for an offline attempt.
     */
    @Background
    public void deleteMessages( String Token,ArrayList<Integer> messages) {
        if (!utils.hasInternetConnection()) {
            onNoConnection();
            return;
        } else {
            try {

                String token = null;
                if (Token != null && !Token.isEmpty()) {
                    token = Token;
                } else {
                    token = FrameworkApp.endPointPrefs.getAccess_token();
                }

                initDefaultRetrofit();

                // messages is the list of integer message ids that the endpoint removes in one
                // request.
                Call<MensagemDeleteResponseDTO> call = endpoint.deleteMemsagem(
                        "Bearer " + prefs.getToken(), "application/json", messages, prefs.getAppId(),
                        token);
                Response<MensagemDeleteResponseDTO> response = call.execute();
                setStatusCode(response.code());

                Object result = null;
                Converter<ResponseBody, GenericResponseDTO> conv =
                        retrofit.responseBodyConverter(GenericResponseDTO.class, new Annotation[0]);
                result = response.code() >= 300 ? conv.convert(response.errorBody()) : response.body();

                setResult(result);

            } catch (Exception ex) {
                setResult(ex);
            }
        }
        deliverResult();
    }

    /**
     * Asks for the institutions that can be added, filtered by group, module, branch and code,
     * with the two fixed flags false and true. There is no error-body conversion, so a
     * 300-or-above answer leaves a null result and only the status code.
     */
    @Background
    public void fetchLocalsToAdd
            (String idGrupo, String idModulo, String idFilial, String codigo, String Token) {
            if (!utils.hasInternetConnection()) {
            setNoConnection(true);
        } else {
            try {

                String auth = null;
                if (Token != null && !Token.isEmpty()) {
                    auth = Token;
                } else {
                    auth = FrameworkApp.endPointPrefs.getAccess_token();
                }

                initDefaultRetrofit();

                retrofit2.Call<ArrayList<ListagemLocaisUsuarioResponseDTO>> task =
                        endpoint.getListaLocalToAdd("Bearer " + prefs.getToken(), prefs.getAppId(), idGrupo, idModulo, idFilial,
                                codigo, false, true,auth);

                retrofit2.Response<ArrayList<ListagemLocaisUsuarioResponseDTO>> response = task.execute();
                setStatusCode(response.code());
                setResult(response.body());
            } catch (Exception e) {
                setResult(e);
                e.printStackTrace();
            }
        }
        deliverResult();
    }

    @Background
    public void fetchListFromUrl(String url, String tag, String id, String listKey, String Token) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
        } else {
            try {

                String auth = null;
                if (Token != null && !Token.isEmpty()) {
                    auth = Token;
                } else {
                    auth = FrameworkApp.endPointPrefs.getAccess_token();
                }

                initDefaultRetrofit();

                String aux = "";
                // A relative url is prefixed with the base URL and gets {USERID} replaced; an
                // absolute one is only trimmed. For example, lists/{USERID} becomes the base URL
                // followed by lists/ and the current user id.
                if (!url.contains("http://") && !url.contains("https://")) {
                    aux = prefs.getBaseUrl() + url;
                    if (aux.contains("{USERID}")) {
                        aux = aux.replace("{USERID}", FrameworkApp.getAppUserId());
                    }
                } else {
                    aux = url.trim();
                }

                Call<ListagemResponseGenericDTO> call = endpoint.getList(aux, "Bearer " + prefs.getToken(), prefs.getAppId(), listKey, "",auth);
                Response<ListagemResponseGenericDTO> response = call.execute();
                setStatusCode(response.code());

                Object result = null;
                Converter<ResponseBody, GenericResponseDTO> conv =
                        retrofit.responseBodyConverter(GenericResponseDTO.class, new Annotation[0]);
                result = response.code() >= 300 ? conv.convert(response.errorBody()) : response.body();

                setResult(result);
            } catch (Exception e) {
                setResult(e);
            }
        }
        deliverResult();
    }

    /**
     * Sends no institution token, only the Bearer header and the app id. A null body, on error or
     * on an empty success, is replaced by an empty EditarResponseDTO, so receivers never get a
     * null result from a completed call, only possibly an empty DTO.
     */
    @Background
    public void editUser(String id, EditarRequestDTO body) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
        } else {
            try {
                initDefaultRetrofit();

                Call<EditarResponseDTO> call = endpoint.editarUsuario(id, body, "Bearer " + prefs.getToken(), prefs.getAppId());

                Response<EditarResponseDTO> response = call.execute();
                setStatusCode(response.code());
                response.body();
                EditarResponseDTO obj = response.body() == null ? new EditarResponseDTO() : response.body();
                setResult(obj);
            } catch (Exception e) {
                e.printStackTrace();
                setResult(e);
            }
        }
        deliverResult();
    }

    /**
     * Rebuilds Gson, the HTTP client, retrofit and endpoint from the current prefs every time it
     * runs. Any failure, such as a certificate problem or a bad base URL, is only printed. In that
     * case retrofit and endpoint keep their previous values, which are null on first use, and the
     * caller's next step throws into its own catch.
     */
    public final void initRetrofit(int timeout) {
        try {

            // Registers the RealmString list adapter under the exact generic type
            // RealmList<RealmString>, taken from the RealmStringListToken subclass, because Gson
            // matches adapters by full generic type.
            Gson mGson = new GsonBuilder()
                    .registerTypeAdapter(new RealmStringListToken().getType(), RealmStringListTypeAdapter.INSTANCE)
                    .create();
            // Converter order matters: Retrofit asks the scalars factory first. It therefore
            // handles String and Boolean bodies, such as fetchList's error text and the push
            // update answer, while Gson handles everything else.
            retrofit = new Retrofit.Builder()
                    .baseUrl(prefs.getBaseUrl())
                    .client(buildHttpClient(timeout))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(mGson))
                    .build();

            endpoint = retrofit.create(EndpointInterface.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The default timeout is 380000 ms, about six minutes, applied to connect, write and read
     * alike. fetchUserLocales and fetchUserData use 30000 ms instead.
     */
    public final void initDefaultRetrofit() {
        initRetrofit(380000);
    }

    /**
     * Builds a client that trusts only the certificate bundled as R.raw.mobilex. It also pins the
     * fixed API host to the hashes from getCertificatePins. It assigns and returns httpClient, and
     * it throws any loading or TLS setup error up to initRetrofit.
     */
    public final OkHttpClient buildHttpClient(int timeout) throws Exception {

        // Load CAs from an InputStream
        // (could be from a resource or ByteArrayInputStream or ...)
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        // The finally block closes the resource stream even when certificate parsing throws.
        InputStream caInput = this.app.getResources().openRawResource(R.raw.mobilex);
        Certificate ca;
          try {
            ca = cf.generateCertificate(caInput);
        }
        finally
        {caInput.close();}

        // Create a KeyStore containing our trusted CAs
        String keyStoreType = KeyStore.getDefaultType();
        KeyStore keyStore = KeyStore.getInstance(keyStoreType);
        // load(null, null) creates an empty keystore in memory. The single entry "ca" added next
        // is the only certificate trusted.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", ca);

        // Create a TrustManager that trusts the CAs in our KeyStore
        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
        // A trust manager built from this keystore accepts only chains that lead to the bundled
        // certificate, not the device's system certificates.
        tmf.init(keyStore);

        // Create an SSLContext that uses our TrustManager
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), null);

        // Only the first build assembles the pinner. Every later build reuses certificatePinner
        // and changes only the timeout, so the pin list is fixed for the lifetime of this bean.
        if (httpClient == null) {

            URL url = null;
            try {
                url = new URL("https://api.service.example/api/mobile/");
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            // Pins apply only to this host. Requests sent to other hosts through absolute URLs are
            // not pin-checked, though they still must chain to the bundled certificate.
            String hostname = url.getHost();
            String[] split = getCertificatePins();

            if (hostname == null) {
                throw new NullPointerException("pattern == null");
            }
            CertificatePinner.Builder pinnerBuilder = new CertificatePinner.Builder();
            // Each pin is added for the same host. OkHttp accepts a connection when any one pin
            // matches the served chain, so listing several allows certificates to be rotated.
            for (String pin : split) {
                pinnerBuilder.add(hostname, pin);
            }

            certificatePinner = pinnerBuilder.build();

            // Both branches build the same client and differ only in whether the pinner was just
            // created. The shared dispatcher and interceptor carry over from client to client.
            httpClient = new OkHttpClient.Builder()
                    .certificatePinner(certificatePinner)
                    .dispatcher(dispatcher)
                    .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                    .readTimeout(timeout, TimeUnit.MILLISECONDS)
                    .addInterceptor(interceptor)
                    .sslSocketFactory(context.getSocketFactory(),
                            (X509TrustManager) tmf.getTrustManagers()[0])
                    .build();
        } else {
            httpClient = new OkHttpClient.Builder()
                    .certificatePinner(certificatePinner)
                    .dispatcher(dispatcher)
                    .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                    .readTimeout(timeout, TimeUnit.MILLISECONDS)
                    .addInterceptor(interceptor)
                    .sslSocketFactory(context.getSocketFactory(),
                            (X509TrustManager) tmf.getTrustManagers()[0])
                    .build();
        }

        return httpClient;

    }

    /**
     * Sends the file id form-encoded. As in authenticate, any exception yields status -150 and the
     * string result "SocketTimeoutException". An error answer replaces the body with a
     * GenericResponseDTO.
     */
    @Background
    public void editGalleryFile(String fileId) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
        } else {
            try {
                initDefaultRetrofit();

                Call<GalleryResponseDTO> call = endpoint.edtGalleryFile("Bearer " + prefs.getToken(), prefs.getAppId(), "application/x-www-form-urlencoded", fileId);

                Response<GalleryResponseDTO> response = call.execute();
                setStatusCode(response.code());
                setResult(response.body());
                if (response.code() >= 300) {
                    Converter<ResponseBody, GenericResponseDTO> generic =
                            retrofit.responseBodyConverter(GenericResponseDTO.class, new Annotation[0]);
                    GenericResponseDTO apiError = generic.convert(response.errorBody());
                    setResult(apiError);
                }
            } catch (Exception ex) {
                setStatusCode(-150);
                setResult("SocketTimeoutException");
                ex.printStackTrace();
            }
        }
        deliverResult();
    }

    /**
     * Sends the edited gallery entry as JSON, with the same error and exception handling as
     * editGalleryFile.
     */
    @Background
    public void updateGalleryFile(String fileId, GalleryResponseDTO file) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
        } else {
            try {
                initDefaultRetrofit();

                Call<GalleryUpdateResponseDTO> call = endpoint.updateGalleryFile("Bearer " + prefs.getToken(), prefs.getAppId(), "application/json", fileId, file);

                Response<GalleryUpdateResponseDTO> response = call.execute();
                setStatusCode(response.code());
                setResult(response.body());
                if (response.code() >= 300) {
                    Converter<ResponseBody, GenericResponseDTO> generic =
                            retrofit.responseBodyConverter(GenericResponseDTO.class, new Annotation[0]);
                    GenericResponseDTO apiError = generic.convert(response.errorBody());
                    setResult(apiError);
                }
            } catch (Exception ex) {
                setStatusCode(-150);
                setResult("SocketTimeoutException");
                ex.printStackTrace();
            }
        }
        deliverResult();
    }

    /**
     * On success the whole Response becomes the result, not its body, much like changePassword.
     * Error answers become GenericResponseDTO.
     */
    @Background
    public void addGalleryImage(String deviceId, PhotoRequestDTO file, String Token) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
        } else {
            try {
                initDefaultRetrofit();

                String token = null;
                if (Token != null && !Token.isEmpty()) {
                    token = Token;
                } else {
                    token = FrameworkApp.endPointPrefs.getAccess_token();
                }

                Call<GenericResponseDTO> call = endpoint.addGalleryImage(deviceId, file, "Bearer " + prefs.getToken(), prefs.getAppId(), token);
                Response<GenericResponseDTO> response = call.execute();
                setStatusCode(response.code());

                Object result = null;
                if (response.code() >= 300) {
                    Converter<ResponseBody, GenericResponseDTO> conv =
                            retrofit.responseBodyConverter(GenericResponseDTO.class, new Annotation[0]);
                    GenericResponseDTO errResult = conv.convert(response.errorBody());
                    result = errResult;
                } else {
                    result = response;
                }
                setResult(result);
            } catch (Exception ex) {
                ex.printStackTrace();
                setResult(ex);
            }
        }
        deliverResult();
    }

    /**
     * Requests app information without a Bearer token or institution token, using fixed literals
     * in place of prefs.getAppId().
     */
    @Background
    public void fetchAppInfo() {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
        } else {
            try {

                initDefaultRetrofit();

                Call<AppInfoDTO> call = endpoint.getAppInfo("YOUR_APP_ID",
                        "YOUR_APP_ID");
                Response<AppInfoDTO> response = call.execute();

                setStatusCode(response.code());
                Object result = null;
                Converter<ResponseBody, GenericResponseDTO> conv =
                        retrofit.responseBodyConverter(GenericResponseDTO.class, new Annotation[0]);

                result = response.code() >= 300 ? conv.convert(response.errorBody()) : response.body();

                setResult(result);

            } catch (Exception e) {
                setResult(e);
            }
        }
        deliverResult();
    }

    /**
     * Uses the 30-second client. Token is sent exactly as given, without the stored-token
     * fallback. Error answers are parsed as AutenticacaoResponseGenericDTO, the same type login
     * uses.
     */
    @Background
    public void fetchUserData(String id, String Token) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
        } else {
            try {

                initRetrofit(30000);

                Call<ProfileUsuarioResponseDTO> call = endpoint.getDadosUsuario(id,
                        "Bearer " + prefs.getToken(),
                        prefs.getAppId(), Token);

                Response<ProfileUsuarioResponseDTO> response = call.execute();
                setStatusCode(response.code());
                setResult(response.body());
                if (response.code() >= 300) {
                    Converter<ResponseBody, AutenticacaoResponseGenericDTO> converter =
                            retrofit.responseBodyConverter(AutenticacaoResponseGenericDTO.class, new Annotation[0]);
                    AutenticacaoResponseGenericDTO apiError = converter.convert(response.errorBody());
                    setResult(apiError);
                } else {
                    // response.body() only returns the parsed object, so this inner catch is
                    // reached only if setResult itself throws.
                    try {
                        ProfileUsuarioResponseDTO user = response.body();
                        setResult(user);
                    } catch (Exception e) {
                        setResult(e);
                        e.printStackTrace();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                setResult(ex);
            }
        }
        deliverResult();
    }

    /**
     * Logs in with user, password, device and template, form-encoded. An empty description is sent
     * as null rather than as an empty string.
     */
    @Background
    public void login(String usuario, String password, String deviceId, String description,
                      String template) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
        } else {
            try {

                // The static Utils.usuario is set before the request, so it holds the attempted
                // user even when login fails.
                Utils.usuario = usuario;
                initDefaultRetrofit();
                Call<AutenticacaoResponseGenericDTO> call = endpoint.doLogin(
                        usuario, password,
                        description == null || description.isEmpty() ? null : description,
                        deviceId, template,
                        prefs.getAppId(), "application/x-www-form-urlencoded");

                Response<AutenticacaoResponseGenericDTO> response = call.execute();
                setStatusCode(response.code());
                setResult(response.body());

                if (response.code() >= 300) {
                    Converter<ResponseBody, AutenticacaoResponseGenericDTO> converter =
                            retrofit.responseBodyConverter(AutenticacaoResponseGenericDTO.class, new Annotation[0]);
                    AutenticacaoResponseGenericDTO apiError = converter.convert(response.errorBody());
                    // A 400 answer is passed on through the two-argument setResult with the code
                    // 401. Other error codes keep the plain setResult.
                    if (response.code() == 400) {
                        setResult(apiError, 401);
                    } else {
                        setResult(apiError);
                    }
                }
            } catch (Exception e) {
                setResult(e);
                e.printStackTrace();
            }
        }
        deliverResult();
    }

    /**
     * Reports the end of a call with its success flag, using a fixed app id literal instead of
     * prefs.getAppId(). Error answers become GenericResponseDTO.
     */
    @Background
    public void endCall(String id, boolean success) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
        } else {
            try {
                initDefaultRetrofit();

                Call<Object> call = endpoint.callEnded("Bearer " + prefs.getToken(), "YOUR_APP_ID", id, success);
                Response<Object> response = call.execute();

                setStatusCode(response.code());
                Converter<ResponseBody, GenericResponseDTO> conv = retrofit.responseBodyConverter(GenericResponseDTO.class, new Annotation[0]);
                Object result = response.code() >= 300 ? conv.convert(response.errorBody()) : response.body();
                setResult(result);
            } catch (Exception ex) {
                setResult(ex);
            }
        }
        deliverResult();
    }

    /**
     * From here on, methods delegate to executeCall. That helper records the status, converts
     * error bodies, and stores the result in a single step.
     */
    @Background
    public void deleteAccount(String userId) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
        } else {
            try {
                initDefaultRetrofit();
                executeCall(endpoint.deletarConta(userId, "Bearer " + prefs.getToken(), prefs.getAppId()));
            } catch (Exception e) {
                e.printStackTrace();
                setResult(e);
            }
        }
        deliverResult();
    }

    /**
     * Exchanges the authorization code using the authorization_code grant, form-encoded, with no
     * Bearer token.
     */
    @Background
    public void loginGovBr(String code) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
        } else {
            try {
                initDefaultRetrofit();
                executeCall(endpoint.doLoginGovBr(code, "authorization_code", prefs.getAppId(),
                        "application/x-www-form-urlencoded"));
            } catch (Exception e) {
                e.printStackTrace();
                setResult(e);
            }
        }
        deliverResult();
    }

    /**
     * Confirms registration with only the body and the app id, with no Bearer token.
     */
    @Background
    public void confirmRegistration(CadastroConfirmRequestDTO body) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
        } else {
            try {
                initDefaultRetrofit();
                executeCall(endpoint.confirmarCadastro(body, prefs.getAppId()));
            } catch (Exception e) {
                e.printStackTrace();
                setResult(e);
            }
        }
        deliverResult();
    }

    /**
     * Error answers are read as EsqueciSenhaResponseDTO instead of GenericResponseDTO, so the
     * password screen receives the same type on failure as on success.
     */
    @Background
    public void forgotPassword(EsqueciSenhaRequestDTO body, String Token) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
        } else {
            try {
                initDefaultRetrofit();
                executeCall(endpoint.esqueciSenha(body, prefs.getAppId(), companyToken(Token)), EsqueciSenhaResponseDTO.class);
            } catch (Exception e) {
                e.printStackTrace();
                setResult(e);
            }
        }
        deliverResult();
    }

    /**
     * The user id comes from prefs, not from the caller, so the terms are accepted for whichever
     * user is currently stored.
     */
    @Background
    public void sendTermsOfUse(TermsOfUseRequestDTO body) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
        } else {
            try {
                initDefaultRetrofit();
                executeCall(endpoint.aceitarTermosDeUso(prefs.getUserId(), body, "Bearer " + prefs.getToken(), prefs.getAppId()));
            } catch (Exception e) {
                e.printStackTrace();
                setResult(e);
            }
        }
        deliverResult();
    }

    /**
     * Fetches the gallery of the stored user id; there is no institution token in this request.
     */
    @Background
    public void fetchGallery() {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
        } else {
            try {
                initDefaultRetrofit();
                executeCall(endpoint.getGaleria(prefs.getUserId(), "Bearer " + prefs.getToken(), prefs.getAppId()));
            } catch (Exception e) {
                e.printStackTrace();
                setResult(e);
            }
        }
        deliverResult();
    }

    /**
     * A relative url is prefixed with the base URL, while an absolute one is only trimmed. Unlike
     * fetchListFromUrl, no {USERID} substitution is done.
     */
    @Background
    public void deleteGalleryItem(String url) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
        } else {
            try {
                initDefaultRetrofit();
                String aux = !url.contains("http://") && !url.contains("https://") ? prefs.getBaseUrl() + url : url.trim();
                executeCall(endpoint.deleteGalleryItem(aux, "Bearer " + prefs.getToken(), prefs.getAppId()));
            } catch (Exception e) {
                e.printStackTrace();
                setResult(e);
            }
        }
        deliverResult();
    }

    /**
     * Lists the situations a form can move to, scoped by company id and institution token.
     */
    @Background
    public void fetchFormSituations(String formId, String companyId, String description, String Token) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
        } else {
            try {
                initDefaultRetrofit();
                executeCall(endpoint.getSituacoes(formId, "Bearer " + prefs.getToken(), prefs.getAppId(), companyId,
                        description, companyToken(Token)));
            } catch (Exception e) {
                e.printStackTrace();
                setResult(e);
            }
        }
        deliverResult();
    }

    /**
     * Sends the new situation for a form in the same company scope that fetchFormSituations uses.
     */
    @Background
    public void changeFormSituation(String formId, String companyId, String description,
                                    FormChangeSituationRequestDTO body, String Token) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
        } else {
            try {
                // the situation screen shows this call's refusal (400) by this request code
                setRequestCode(4657);
                // The request code is set before the client is built, so it also accompanies
                // results produced by exceptions.
                initDefaultRetrofit();
                executeCall(endpoint.alterarSituacao(formId, body, "Bearer " + prefs.getToken(), prefs.getAppId(), companyId,
                        description, companyToken(Token)));
            } catch (Exception e) {
                e.printStackTrace();
                setResult(e);
            }
        }
        deliverResult();
    }

    /**
     * Builds forms/<formId>/scheduled on the base URL. A query without a leading ? gets one; for
     * example, a=1 gives forms/7/scheduled?a=1 for form 7. A null or empty query leaves the URL
     * bare.
     */
    @Background
    public void fetchScheduledForm(String formId, String companyId, String hash, String description, String Token,
                                   String query) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
        } else {
            try {
                initRetrofit(380000);
                String aux = prefs.getBaseUrl() + "forms/" + formId + "/scheduled";
                if (query != null && !query.isEmpty()) {
                    aux += query.startsWith("?") ? query : "?" + query;
                }
                executeCall(endpoint.getFormDinamicoAgendado(aux, hash, "Bearer " + prefs.getToken(), companyId,
                        prefs.getAppId(), description, companyToken(Token)));
            } catch (Exception e) {
                e.printStackTrace();
                setResult(e);
            }
        }
        deliverResult();
    }

    /**
     * companyToken(null) always resolves to the stored access token, so this request never uses a
     * caller-supplied institution token.
     */
    @Background
    public void fetchAttachments(String companyId, String description, String attendanceId) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
        } else {
            try {
                initDefaultRetrofit();
                executeCall(endpoint.getAnexos(attendanceId, "Bearer " + prefs.getToken(), prefs.getAppId(), companyId,
                        description, companyToken(null)));
            } catch (Exception e) {
                e.printStackTrace();
                setResult(e);
            }
        }
        deliverResult();
    }

    /**
     * Uploads the zip as a multipart file part using the 380-second client. A missing or
     * unreadable file fails while the request body is written, and that exception lands in the
     * catch.
     */
    @Background
    public void submitForm(String zipPath, String companyId, String description, String modulo, String Token) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
        } else {
            try {
                initRetrofit(380000);
                executeCall(endpoint.enviarFormulario(zipPart(zipPath), modulo, "Bearer " + prefs.getToken(),
                        prefs.getAppId(), companyId, description, companyToken(Token)));
            } catch (Exception e) {
                e.printStackTrace();
                setResult(e);
            }
        }
        deliverResult();
    }

    /**
     * Same upload as submitForm, sent to the scheduled-form endpoint.
     */
    @Background
    public void submitScheduledForm(String zipPath, String companyId, String description, String modulo, String Token) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
        } else {
            try {
                initRetrofit(380000);
                executeCall(endpoint.enviarFormularioAgendado(zipPart(zipPath), modulo, "Bearer " + prefs.getToken(),
                        prefs.getAppId(), companyId, description, companyToken(Token)));
            } catch (Exception e) {
                e.printStackTrace();
                setResult(e);
            }
        }
        deliverResult();
    }

    /**
     * Same upload as submitForm, with attendanceId also sent to identify the edited record.
     */
    @Background
    public void submitEditedForm(String zipPath, String companyId, String description, String attendanceId,
                                 String modulo, String Token) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
        } else {
            try {
                initRetrofit(380000);
                executeCall(endpoint.enviarFormularioEditado(zipPart(zipPath), attendanceId, modulo,
                        "Bearer " + prefs.getToken(), prefs.getAppId(), companyId, description, companyToken(Token)));
            } catch (Exception e) {
                e.printStackTrace();
                setResult(e);
            }
        }
        deliverResult();
    }

    /**
     * Sends the photo DTO as the body using the long-timeout client.
     */
    @Background
    public void sendPhoto(PhotoRequestDTO photo, String attendanceId, String companyId, String description, String Token) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
        } else {
            try {
                initRetrofit(380000);
                executeCall(endpoint.enviarFoto(photo, attendanceId, "Bearer " + prefs.getToken(), prefs.getAppId(),
                        companyId, description, companyToken(Token)));
            } catch (Exception e) {
                e.printStackTrace();
                setResult(e);
            }
        }
        deliverResult();
    }

    /**
     * Downloads the screen definitions for the company.
     */
    @Background
    public void syncScreens(String companyId, String Token) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
        } else {
            try {
                initDefaultRetrofit();
                executeCall(endpoint.getTelas("Bearer " + prefs.getToken(), prefs.getAppId(), companyId, companyToken(Token)));
            } catch (Exception e) {
                e.printStackTrace();
                setResult(e);
            }
        }
        deliverResult();
    }

    /**
     * hashes maps local items to their stored hashes and is sent with the request, along with the
     * stored institution token.
     */
    @Background
    public void syncForms(String companyId, HashMap<String, String> hashes, String description) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
        } else {
            try {
                initDefaultRetrofit();
                executeCall(endpoint.getFormularios(hashes, "Bearer " + prefs.getToken(), prefs.getAppId(), companyId,
                        description, companyToken(null)));
            } catch (Exception e) {
                e.printStackTrace();
                setResult(e);
            }
        }
        deliverResult();
    }

    /**
     * Same exchange as syncForms, for combo data.
     */
    @Background
    public void syncCombos(String companyId, HashMap<String, String> hashes, String description) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
        } else {
            try {
                initDefaultRetrofit();
                executeCall(endpoint.getCombos(hashes, "Bearer " + prefs.getToken(), prefs.getAppId(), companyId,
                        description, companyToken(null)));
            } catch (Exception e) {
                e.printStackTrace();
                setResult(e);
            }
        }
        deliverResult();
    }

    @Background
    public void fetchMessages(String offset, String pageSize, String query, String filter, String status, String Token) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
        } else {
            try {
                initDefaultRetrofit();
                // the list passes the institution filter first and the searched text second
                executeCall(endpoint.getMensagens("Bearer " + prefs.getToken(), prefs.getAppId(), offset, pageSize, filter,
                        query, status, companyToken(Token)));
            } catch (Exception e) {
                e.printStackTrace();
                setResult(e);
            }
        }
        deliverResult();
    }

    /**
     * Here query precedes filter in the argument list, the reverse of the order fetchMessages
     * passes them in.
     */
    @Background
    public void fetchUnreadMessages(String offset, String pageSize, String query, String filter, String status,
                                    String Token) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
        } else {
            try {
                initDefaultRetrofit();
                executeCall(endpoint.getMensagensNaoLidas("Bearer " + prefs.getToken(), prefs.getAppId(), offset, pageSize,
                        query, filter, status, companyToken(Token)));
            } catch (Exception e) {
                e.printStackTrace();
                setResult(e);
            }
        }
        deliverResult();
    }

    /**
     * executeCall has already stored this object. The position is then written into that same
     * instance before deliverResult runs.
     */
    @Background
    public void markMessageRead(String messageId, int position, String Token) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
        } else {
            try {
                initDefaultRetrofit();
                Object result = executeCall(endpoint.marcarMensagemLida(messageId, "Bearer " + prefs.getToken(),
                        prefs.getAppId(), companyToken(Token)));
                // the list position of the message travels with the answer
                if (result instanceof MarkAsReadResponseDTO) {
                    ((MarkAsReadResponseDTO) result).position = position;
                }
            } catch (Exception e) {
                e.printStackTrace();
                setResult(e);
            }
        }
        deliverResult();
    }

    /**
     * Marks several messages as read in a single request.
     */
    @Background
    public void markMessagesRead(ArrayList<String> messageIds, String Token) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
        } else {
            try {
                initDefaultRetrofit();
                executeCall(endpoint.marcarMensagensLidas(messageIds, "Bearer " + prefs.getToken(), prefs.getAppId(),
                        companyToken(Token)));
            } catch (Exception e) {
                e.printStackTrace();
                setResult(e);
            }
        }
        deliverResult();
    }

    /**
     * Sends the JSON object unchanged as the message body for the attendance; no institution token
     * is used.
     */
    @Background
    public void sendJsonObject(JsonObject body, String attendanceId) {
        if (!utils.hasInternetConnection()) {
            setNoConnection(true);
        } else {
            try {
                initDefaultRetrofit();
                executeCall(endpoint.enviarMensagemAtendimento(attendanceId, body, "Bearer " + prefs.getToken(),
                        prefs.getAppId()));
            } catch (Exception e) {
                e.printStackTrace();
                setResult(e);
            }
        }
        deliverResult();
    }

    // The institution token given by the caller, else the stored one.
    private String companyToken(String Token) {
        // Both null and "" fall back to the stored access token; any other string, even blank
        // spaces, is used as is.
        return Token != null && !Token.isEmpty() ? Token : FrameworkApp.endPointPrefs.getAccess_token();
    }

    // Runs the call and keeps its status and answer; an error answer is read as GenericResponseDTO.
    private Object executeCall(Call<?> call) throws Exception {
        return executeCall(call, GenericResponseDTO.class);
    }

    /** The error body is handed over as the type that the call's screen reads. */
    private Object executeCall(Call<?> call, Class<?> errorType) throws Exception {
        Response<?> response = call.execute();
        setStatusCode(response.code());
        // The converter comes from the current retrofit, so any error type works that scalars or
        // Gson can read. A String error type would be served by scalars.
        Converter<ResponseBody, ?> conv = retrofit.responseBodyConverter(errorType, new Annotation[0]);
        Object result = response.code() >= 300 ? conv.convert(response.errorBody()) : response.body();
        setResult(result);
        // Returned so that a caller can adjust the stored object after the fact, as
        // markMessageRead does.
        return result;
    }

    /**
     * Wraps a zip on disk as the multipart part named "file", using the file's own name, for the
     * form upload methods.
     */
    private MultipartBody.Part zipPart(String zipPath) {
        File zip = new File(zipPath);
        // from Android R on the form screen writes the zip by bare name into the app's files dir
        if (!zip.isAbsolute()) {
            zip = Utils.getAbsoluteFile(zipPath, app);
        }
        // The media type is application/zip. The file is read only when the request body is
        // written, not here.
        return MultipartBody.Part.createFormData("file", zip.getName(),
                RequestBody.create(MediaType.parse("application/zip"), zip));
    }

    /**
     * Each entry uses OkHttp's sha256/ pin form. A new array is returned on each call, and only
     * the first buildHttpClient call reads it.
     */
    public static String[] getCertificatePins() {
        return new String[]{
                "sha256/37fPXU0HD9YaTsNOShXiGbpnzVw2E2Onnc6C4z97jbQ=",
                "sha256/4a6cPehI7OG6cuDZka5NDZ7FR8a60d3auda+sKfg4Ng=",
                "sha256/x4QzPSC810K5/cMjb05Qm4k3Bw5zBn4lTdO/nEW/Td4="
        };
    }

    @UiThread
    @Override
    public void deliverResult() {
        try {
            super.deliverResult();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
