/*
 * Declares the app's HTTP calls for Retrofit, which builds the implementation from the
 * annotations: each method only describes a request, and the returned Call sends nothing until
 * execute or enqueue and can run once. Nothing is stored here; every call takes its Authorization,
 * appId and institution headers as arguments, so callers pass the current values each time.
 * Retrofit leaves out a @Header, @Query or @Field whose argument is null, while a null @Path or
 * @Body makes the call fail before sending. Relative paths resolve against the base URL, which
 * must end with a slash.
 */
package br.com.bradafen.task;

import br.com.bradafen.forms.ws.FormChangeSituationRequestDTO;
import br.com.bradafen.forms.ws.FormChangeSituationResultResponseDTO;
import br.com.bradafen.forms.ws.FormDinamicoArquivarRequestDTO;
import br.com.bradafen.forms.ws.FormDinamicoNewResponseDTO;
import br.com.bradafen.forms.ws.PhotoRequestDTO;
import br.com.bradafen.framework.model.GenericResponseDTO;
import br.com.bradafen.model.AppInfoDTO;
import br.com.bradafen.model.FormMessageReturn;
import br.com.bradafen.model.ws.NotificacoesResponseDTO;
import br.com.bradafen.model.RegisterUserRequestDTO;
import br.com.bradafen.model.TermsOfUseRequestDTO;
import br.com.bradafen.model.ws.AttachmentsDTO;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;
import br.com.bradafen.model.ws.CadastroConfirmRequestDTO;
import br.com.bradafen.model.ws.CadastroConfirmResponseDTO;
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
import br.com.bradafen.model.ws.ListaResponseDTO;
import br.com.bradafen.model.ws.ListagemLocaisUsuarioResponseDTO;
import br.com.bradafen.model.ws.ListagemResponseGenericDTO;
import br.com.bradafen.model.ws.MarkAsReadResponseDTO;
import br.com.bradafen.model.ws.MensagemDeleteResponseDTO;
import br.com.bradafen.model.ws.MensagemResponseDTO;
import br.com.bradafen.model.ws.MensagemUnReadResponseDTO;
import br.com.bradafen.model.ws.RegisterLocalRequestDTO;
import br.com.bradafen.model.ws.RegistrarLoginLocalResponseDTO;
import br.com.bradafen.model.ws.TrocarSenhaRequestDTO;
import br.com.bradafen.model.ws.TrocarSenhaResponseDTO;
import br.com.bradafen.model.ws.contents.ProfileUsuarioResponseDTO;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The app's server calls (Retrofit). Paths are relative to prefs.getBaseUrl(); the @Url calls get
 * a full URL built by RemoteService. "companyToken" carries the institution's access token,
 * "appCompanyId" the institution and "companyName" its Base64 name.
 */
public interface EndpointInterface {

    // Account and session

    @FormUrlEncoded
    @POST("auth")
    Call<AutenticacaoResponseGenericDTO> apiAuth(@Field("grant_type") String grantType, @Field("client_id") String clientId,
                                                 @Header("appId") String appId, @Header("Content-Type") String contentType);

    /**
     * Posts to the same auth path as apiAuth and doLoginGovBr; the three differ only in which form
     * fields they send. A null field is left out of the form, so one call can send username and
     * password, or the refresh token alone.
     */
    @FormUrlEncoded
    @POST("auth")
    Call<AutenticacaoResponseGenericDTO> doLogin(@Field("username") String username, @Field("password") String password,
                                                 @Field("mnemonico") String mnemonico, @Field("grant_type") String grantType,
                                                 @Field("refresh_token") String refreshToken,
                                                 @Header("appId") String appId, @Header("Content-Type") String contentType);

    /**
     * Sends only code and grant_type as form fields; like the other auth calls it takes no
     * Authorization header.
     */
    @FormUrlEncoded
    @POST("auth")
    Call<AutenticacaoResponseGenericDTO> doLoginGovBr(@Field("code") String code, @Field("grant_type") String grantType,
                                                      @Header("appId") String appId, @Header("Content-Type") String contentType);

    /**
     * Takes only the appId header, like confirmarCadastro and cadastrarUsuario; no Authorization
     * or institution token goes with these calls, and the body is written by the configured
     * converter.
     */
    @POST("users/verify")
    Call<CadastroVerifyResponseDTO> verifyAccount(@Body CadastroVerifyRequestDTO body, @Header("appId") String appId);

    /**
     * Same headers as verifyAccount; the confirmation DTO is the body and the answer is parsed
     * into its own response type.
     */
    @POST("users/confirm")
    Call<CadastroConfirmResponseDTO> confirmarCadastro(@Body CadastroConfirmRequestDTO body, @Header("appId") String appId);

    /**
     * The same DTO type is both the request body and the parsed answer; the header argument comes
     * first here, unlike its neighbours.
     */
    @POST("users")
    Call<CadastroFinalResponseDTO> cadastrarUsuario(@Header("appId") String appId, @Body CadastroFinalResponseDTO body);

    /**
     * Besides appId it sends companyToken, which Retrofit leaves out when the argument is null.
     */
    @POST("users/password/forgot")
    Call<EsqueciSenhaResponseDTO> esqueciSenha(@Body EsqueciSenhaRequestDTO body, @Header("appId") String appId,
                                               @Header("companyToken") String companyToken);

    /**
     * userId fills the path segment and must not be null; the Authorization string is sent
     * unchanged, so any scheme prefix must already be in it.
     */
    @PUT("users/{userId}/password")
    Call<TrocarSenhaResponseDTO> trocarSenha(@Path("userId") String userId, @Body TrocarSenhaRequestDTO body,
                                             @Header("Authorization") String authorization, @Header("appId") String appId,
                                             @Header("companyToken") String companyToken);

    /**
     * hash travels as a query parameter and is dropped when null, leaving plain
     * users/{userId}/profile.
     */
    @GET("users/{userId}/profile")
    Call<ProfileUsuarioResponseDTO> getDadosUsuario(@Path("userId") String userId, @Header("Authorization") String authorization,
                                                    @Header("appId") String appId, @Query("hash") String hash);

    /**
     * PUT of the whole EditarRequestDTO to the same user path that deletarConta removes; the
     * answer has its own EditarResponseDTO type.
     */
    @PUT("users/{userId}")
    Call<EditarResponseDTO> editarUsuario(@Path("userId") String userId, @Body EditarRequestDTO body,
                                          @Header("Authorization") String authorization, @Header("appId") String appId);

    /**
     * The answer has no dedicated type and is parsed into a map of names to values.
     */
    @DELETE("users/{userId}")
    Call<HashMap<String, Object>> deletarConta(@Path("userId") String userId, @Header("Authorization") String authorization,
                                               @Header("appId") String appId);

    /**
     * The answer is read as a String rather than a DTO.
     */
    @POST("users/{userId}/terms")
    Call<String> aceitarTermosDeUso(@Path("userId") String userId, @Body TermsOfUseRequestDTO body,
                                    @Header("Authorization") String authorization, @Header("appId") String appId);

    /**
     * id fills the path; appId goes separately as a header, and no user or institution token is
     * sent.
     */
    @GET("apps/{id}")
    Call<AppInfoDTO> getAppInfo(@Path("id") String id, @Header("appId") String appId);

    // Push notifications

    @POST("notifications/registrations")
    Call<NotificacoesResponseDTO> registerUserForPushNotification(@Header("Content-Type") String contentType,
                                                                      @Header("Authorization") String authorization,
                                                                      @Body RegisterUserRequestDTO body, @Header("appId") String appId,
                                                                      @Header("authToken") String authToken);

    /**
     * PUT to the path the POST above creates and the DELETE below removes, with the same body
     * type; unlike the POST it takes no authToken header, and the answer is a Boolean.
     */
    @PUT("notifications/registrations")
    Call<Boolean> updateRegisterUserForPushNotification(@Header("Authorization") String authorization,
                                                        @Header("Content-Type") String contentType,
                                                        @Body RegisterUserRequestDTO body, @Header("appId") String appId);

    /**
     * No body: the registration id and the login travel as query parameters, and Call<Void>
     * discards whatever the answer holds.
     */
    @DELETE("notifications/registrations")
    Call<Void> unRegisterUserForPushNotification(@Query("registrationId") String registrationId,
                                                 @Header("Authorization") String authorization,
                                                 @Header("Content-Type") String contentType, @Header("appId") String appId,
                                                 @Query("login") String login, @Header("authToken") String authToken);

    // Institutions ("locais")

    @GET("users/locales")
    Call<ArrayList<ListaLocaisResponseDTO>> getUserLocales(@Header("Authorization") String authorization, @Header("appId") String appId,
                                                           @QueryMap Map<String, String> hashes,
                                                           @Header("companyToken") String companyToken);

    /**
     * The String filters are dropped when null, but associated and enable are primitives and
     * always go as "true" or "false".
     */
    @GET("locales")
    Call<ArrayList<ListagemLocaisUsuarioResponseDTO>> getListaLocalToAdd(@Header("Authorization") String authorization,
                                                                         @Header("appId") String appId, @Query("name") String name,
                                                                         @Query("city") String city, @Query("state") String state,
                                                                         @Query("country") String country,
                                                                         @Query("associated") boolean associated,
                                                                         @Query("enable") boolean enable,
                                                                         @Header("companyToken") String companyToken);

    /**
     * Returns a single ListagemLocaisUsuarioResponseDTO, the element type of the list that
     * getListaLocalToAdd returns.
     */
    @POST("users/locales")
    Call<ListagemLocaisUsuarioResponseDTO> registrarLocalToUser(@Header("Authorization") String authorization,
                                                  @Header("Content-Type") String contentType, @Body RegisterLocalRequestDTO body,
                                                  @Header("appId") String appId, @Header("companyToken") String companyToken);

    /**
     * Here appCompanyId is a path segment rather than the header used by the form and list calls,
     * so it must not be null.
     */
    @DELETE("users/locales/{appCompanyId}")
    Call<GenericResponseDTO> removeLocalToUser(@Header("Authorization") String authorization,
                                               @Header("Content-Type") String contentType,
                                               @Path("appCompanyId") String appCompanyId, @Header("appId") String appId,
                                               @Header("companyToken") String companyToken);

    /**
     * login and password are AES-encrypted (AesCipher) with the institution id, dashes removed, as
     * key.
     */
    @POST("locales/login")
    Call<RegistrarLoginLocalResponseDTO> registrarLoginLocal(@Header("Authorization") String authorization,
                                                             @Header("appId") String appId,
                                                             @Header("Content-Type") String contentType,
                                                             @Query("login") String login, @Query("password") String password,
                                                             @Query("appCompanyId") String appCompanyId,
                                                             @Query("active") boolean active, @Query("pushToken") String pushToken,
                                                             @Header("companyName") String companyName,
                                                             @Header("companyToken") String companyToken,
                                                             @Query("refresh_token") String refreshToken);

    // Pages, lists and integrations (full URLs)

    @GET
    Call<ListagemResponseGenericDTO> getList(@Url String url, @Header("Authorization") String authorization,
                                             @Header("appId") String appId, @Header("appCompanyId") String appCompanyId,
                                             @Header("companyName") String companyName, @Header("companyToken") String companyToken);

    /**
     * Same as getList but without the companyName header; an absolute url replaces the base
     * address, a relative one is resolved against it.
     */
    @GET
    Call<ListagemResponseGenericDTO> getExternalConnection(@Url String url, @Header("Authorization") String authorization,
                                                           @Header("appId") String appId,
                                                           @Header("appCompanyId") String appCompanyId,
                                                           @Header("companyToken") String companyToken);

    /**
     * Overload adding a query map: each value is turned into text with toString and appended to
     * url; a null key or value makes the call fail.
     */
    @GET
    Call<ListagemResponseGenericDTO> getExternalConnection(@Url String url, @Header("Authorization") String authorization,
                                                           @Header("appId") String appId,
                                                           @Header("appCompanyId") String appCompanyId,
                                                           @QueryMap Map<String, Object> params,
                                                           @Header("companyToken") String companyToken);

    /**
     * POST to a full URL with any object as body; how it is written depends on the converter
     * Retrofit is built with, and the answer is read as a plain Object.
     */
    @POST
    Call<Object> sendIntegrationForm(@Url String url, @Body Object body, @Header("Authorization") String authorization,
                                     @Header("appId") String appId, @Header("appCompanyId") String appCompanyId,
                                     @Header("companyName") String companyName, @Header("companyToken") String companyToken);

    // Forms

    @GET("forms/{formId}")
    Call<FormDinamicoNewResponseDTO> getFormDinamico(@Path("formId") String formId, @Query("hash") String hash,
                                                     @Header("Authorization") String authorization,
                                                     @Header("appCompanyId") String appCompanyId, @Header("appId") String appId,
                                                     @Header("companyName") String companyName,
                                                     @Header("companyToken") String companyToken);

    /**
     * url is the scheduled form's address, prefs.getBaseUrl() + "forms/{formId}/scheduled", with
     * the form's default query string.
     */
    @GET
    Call<FormDinamicoNewResponseDTO> getFormDinamicoAgendado(@Url String url, @Query("hash") String hash,
                                                             @Header("Authorization") String authorization,
                                                             @Header("appCompanyId") String appCompanyId,
                                                             @Header("appId") String appId,
                                                             @Header("companyName") String companyName,
                                                             @Header("companyToken") String companyToken);

    /**
     * Multipart POST with one caller-built part, sent as given with its own name and file name;
     * modulo is a query parameter.
     */
    @Multipart
    @POST("forms/answers")
    Call<FormMessageReturn> enviarFormulario(@Part MultipartBody.Part file, @Query("modulo") String modulo,
                                             @Header("Authorization") String authorization, @Header("appId") String appId,
                                             @Header("appCompanyId") String appCompanyId, @Header("companyName") String companyName,
                                             @Header("companyToken") String companyToken);

    /**
     * Same multipart request as enviarFormulario, with the same headers, sent to the scheduled
     * answers path.
     */
    @Multipart
    @POST("forms/answers/scheduled")
    Call<FormMessageReturn> enviarFormularioAgendado(@Part MultipartBody.Part file, @Query("modulo") String modulo,
                                                     @Header("Authorization") String authorization, @Header("appId") String appId,
                                                     @Header("appCompanyId") String appCompanyId,
                                                     @Header("companyName") String companyName,
                                                     @Header("companyToken") String companyToken);

    /**
     * Same multipart request again, adding attendanceId as a query parameter that is dropped when
     * null.
     */
    @Multipart
    @POST("forms/answers/edit")
    Call<FormMessageReturn> enviarFormularioEditado(@Part MultipartBody.Part file, @Query("attendanceId") String attendanceId,
                                                    @Query("modulo") String modulo, @Header("Authorization") String authorization,
                                                    @Header("appId") String appId, @Header("appCompanyId") String appCompanyId,
                                                    @Header("companyName") String companyName,
                                                    @Header("companyToken") String companyToken);

    /**
     * JSON body rather than multipart, with attendanceId in the query; addGalleryImage sends the
     * same PhotoRequestDTO type to a user's gallery.
     */
    @POST("forms/photos")
    Call<GenericResponseDTO> enviarFoto(@Body PhotoRequestDTO body, @Query("attendanceId") String attendanceId,
                                        @Header("Authorization") String authorization, @Header("appId") String appId,
                                        @Header("appCompanyId") String appCompanyId, @Header("companyName") String companyName,
                                        @Header("companyToken") String companyToken);

    /**
     * attendanceId is a path segment here and must not be null, unlike the query form enviarFoto
     * uses.
     */
    @GET("forms/answers/{attendanceId}/attachments")
    Call<AttachmentsDTO> getAnexos(@Path("attendanceId") String attendanceId, @Header("Authorization") String authorization,
                                   @Header("appId") String appId, @Header("appCompanyId") String appCompanyId,
                                   @Header("companyName") String companyName, @Header("companyToken") String companyToken);

    /**
     * Reads through situations (plural), while alterarSituacao writes through situation (singular)
     * on the same attendance.
     */
    @GET("forms/answers/{attendanceId}/situations")
    Call<FormChangeSituationResultResponseDTO> getSituacoes(@Path("attendanceId") String attendanceId,
                                                            @Header("Authorization") String authorization,
                                                            @Header("appId") String appId,
                                                            @Header("appCompanyId") String appCompanyId,
                                                            @Header("companyName") String companyName,
                                                            @Header("companyToken") String companyToken);

    /**
     * PUT with the new situation in the body; the answer is the shared GenericResponseDTO.
     */
    @PUT("forms/answers/{attendanceId}/situation")
    Call<GenericResponseDTO> alterarSituacao(@Path("attendanceId") String attendanceId, @Body FormChangeSituationRequestDTO body,
                                             @Header("Authorization") String authorization, @Header("appId") String appId,
                                             @Header("appCompanyId") String appCompanyId, @Header("companyName") String companyName,
                                             @Header("companyToken") String companyToken);

    /** Forms answered through the forms-and-NPS module; the answer is a JSON string. */
    @PUT("forms/answers/{attendanceId}/archive")
    Call<Object> arquivarForms(@Body FormDinamicoArquivarRequestDTO body, @Path("attendanceId") String attendanceId,
                               @Header("Authorization") String authorization, @Header("appCompanyId") String appCompanyId,
                               @Header("appId") String appId, @Header("companyName") String companyName,
                               @Header("companyToken") String companyToken);

    /**
     * Same as arquivarForms but under forms/dynamic; both take the body first and the attendance
     * id second.
     */
    @PUT("forms/dynamic/answers/{attendanceId}/archive")
    Call<Object> arquivarFormDinamico(@Body FormDinamicoArquivarRequestDTO body, @Path("attendanceId") String attendanceId,
                                      @Header("Authorization") String authorization, @Header("appCompanyId") String appCompanyId,
                                      @Header("appId") String appId, @Header("companyName") String companyName,
                                      @Header("companyToken") String companyToken);

    /** The answer is the JSON string "true" when the answer was deleted. */
    @DELETE("forms/answers/{attendanceId}")
    Call<Object> deletarForms(@Header("Authorization") String authorization, @Header("appId") String appId,
                              @Header("Content-Type") String contentType, @Header("appCompanyId") String appCompanyId,
                              @Path("attendanceId") String attendanceId, @Header("companyName") String companyName,
                              @Header("companyToken") String companyToken);

    /**
     * Same as deletarForms under forms/dynamic; a DELETE with no body, so the Content-Type
     * argument goes only as a header.
     */
    @DELETE("forms/dynamic/answers/{attendanceId}")
    Call<Object> deletarFormulario(@Header("Authorization") String authorization, @Header("appId") String appId,
                                   @Header("Content-Type") String contentType, @Header("appCompanyId") String appCompanyId,
                                   @Path("attendanceId") String attendanceId, @Header("companyName") String companyName,
                                   @Header("companyToken") String companyToken);

    // Offline sync: the bodies map each stored id to its hash

    @GET("offline/screens")
    Call<ArrayList<ListaResponseDTO>> getTelas(@Header("Authorization") String authorization, @Header("appId") String appId,
                                              @Header("appCompanyId") String appCompanyId,
                                              @Header("companyToken") String companyToken);

    /**
     * The id-to-hash map travels as the POST body; the answer is a list of full forms.
     */
    @POST("offline/forms")
    Call<ArrayList<FormDinamicoNewResponseDTO>> getFormularios(@Body Map<String, String> hashes,
                                                              @Header("Authorization") String authorization,
                                                              @Header("appId") String appId,
                                                              @Header("appCompanyId") String appCompanyId,
                                                              @Header("companyName") String companyName,
                                                              @Header("companyToken") String companyToken);

    /**
     * Same body as getFormularios; the answer comes back as ListaResponseDTO, the type getTelas
     * also returns.
     */
    @POST("offline/combos")
    Call<ArrayList<ListaResponseDTO>> getCombos(@Body Map<String, String> hashes, @Header("Authorization") String authorization,
                                               @Header("appId") String appId, @Header("appCompanyId") String appCompanyId,
                                               @Header("companyName") String companyName,
                                               @Header("companyToken") String companyToken);

    // Messages

    @GET("messages")
    Call<MensagemResponseDTO> getMensagens(@Header("Authorization") String authorization, @Header("appId") String appId,
                                           @Query("offset") String offset, @Query("pageSize") String pageSize,
                                           @Query("query") String query, @Query("appCompanyId") String appCompanyId,
                                           @Query("status") String status, @Header("companyToken") String companyToken);

    /**
     * Same query parameters as getMensagens, each dropped when null; as there, appCompanyId is a
     * query parameter, and offset and pageSize are Strings, so the caller formats the numbers.
     */
    @GET("messages/unread")
    Call<MensagemUnReadResponseDTO> getMensagensNaoLidas(@Header("Authorization") String authorization,
                                                         @Header("appId") String appId, @Query("offset") String offset,
                                                         @Query("pageSize") String pageSize, @Query("query") String query,
                                                         @Query("appCompanyId") String appCompanyId,
                                                         @Query("status") String status,
                                                         @Header("companyToken") String companyToken);

    /**
     * Marks one message through its id in the path; marcarMensagensLidas below takes a list of ids
     * in the body instead.
     */
    @PUT("messages/{messageId}/read")
    Call<MarkAsReadResponseDTO> marcarMensagemLida(@Path("messageId") String messageId,
                                                   @Header("Authorization") String authorization,
                                                   @Header("appId") String appId, @Header("companyToken") String companyToken);

    /**
     * The list of String ids is the PUT body; only Authorization, appId and companyToken go as
     * headers.
     */
    @PUT("messages/read")
    Call<GenericResponseDTO> marcarMensagensLidas(@Body ArrayList<String> messageIds, @Header("Authorization") String authorization,
                                                  @Header("appId") String appId, @Header("companyToken") String companyToken);

    @HTTP(method = "DELETE", path = "messages", hasBody = true)
    Call<MensagemDeleteResponseDTO> deleteMemsagem(@Header("Authorization") String authorization,
                                                   @Header("Content-Type") String contentType,
                                                   @Body ArrayList<Integer> messageIds, @Header("appId") String appId,
                                                   @Header("companyToken") String companyToken);

    /**
     * The body is a Gson JsonObject the caller fills; only the Authorization and appId headers go
     * with it.
     */
    @POST("attendances/{attendanceId}/messages")
    Call<GenericResponseDTO> enviarMensagemAtendimento(@Path("attendanceId") String attendanceId, @Body JsonObject body,
                                                       @Header("Authorization") String authorization,
                                                       @Header("appId") String appId);

    // Gallery

    @GET("users/{userId}/gallery")
    Call<ArrayList<GalleryResponseDTO>> getGaleria(@Path("userId") String userId, @Header("Authorization") String authorization,
                                                   @Header("appId") String appId);

    /**
     * Adds to the same gallery path that getGaleria reads; it also sends companyToken, which
     * getGaleria does not.
     */
    @POST("users/{userId}/gallery")
    Call<GenericResponseDTO> addGalleryImage(@Path("userId") String userId, @Body PhotoRequestDTO body,
                                             @Header("Authorization") String authorization, @Header("appId") String appId,
                                             @Header("companyToken") String companyToken);

    /**
     * Fetches one gallery file by id with a GET; there is no body, so the Content-Type argument
     * goes only as a header.
     */
    @GET("gallery/{fileId}")
    Call<GalleryResponseDTO> edtGalleryFile(@Header("Authorization") String authorization, @Header("appId") String appId,
                                            @Header("Content-Type") String contentType, @Path("fileId") String fileId);

    /**
     * The body has the same type as edtGalleryFile's answer, so a fetched item can be changed and
     * sent back; the answer has its own update type.
     */
    @PUT("gallery/{fileId}")
    Call<GalleryUpdateResponseDTO> updateGalleryFile(@Header("Authorization") String authorization, @Header("appId") String appId,
                                                     @Header("Content-Type") String contentType, @Path("fileId") String fileId,
                                                     @Body GalleryResponseDTO body);

    /**
     * Takes a full address instead of a path with fileId, and reads the answer as a String.
     */
    @DELETE
    Call<String> deleteGalleryItem(@Url String url, @Header("Authorization") String authorization, @Header("appId") String appId);

    // Video calls

    @POST("calls/{sessionId}/end")
    Call<Object> callEnded(@Header("Authorization") String authorization, @Header("appId") String appId,
                           @Path("sessionId") String sessionId, @Query("success") boolean success);
}
