/*
 * OkHttp interceptor that decorates every request and tracks whether the session is usable.
 * addRequestParams rebuilds the request, adding one-shot headers from the static pendingParams and
 * a logInfo header from app's device info. intercept blocks calls whose last path segment is not
 * "auth" while authenticated is false, polling every 500 ms. A 401 on such a call clears the flag
 * and posts TaskRunnable kind 0 to the main looper, which sets it back after 20 seconds. A 200
 * from "auth" sets the flag, and a 400 from "auth" is replaced by a built 401. The flag is
 * volatile because OkHttp threads and the main thread both write it.
 */
package app.tasks;

import android.os.Handler;
import android.os.Looper;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EBean;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@EBean
public class AuthInterceptor implements Interceptor {

    @App
    public FrameworkApp app;

    /**
     * Static, so it is shared by all instances; the next request through addRequestParams consumes
     * and clears it.
     */
    public static String pendingParams;

    /**
     * Starts true, set in the constructor, so the first calls are not held.
     */
    public volatile boolean authenticated;

    static {
        Charset.forName("UTF-8");
    }

    public AuthInterceptor() {
        super();
        new SimpleDateFormat("dd/MM/yyyy-HH:mm:ss:SSS");
        authenticated = true;
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Response response = null;

        try
        {
            Request request = chain.request();
            Request newRequest = addRequestParams(request);

            // calls other than the login wait until authentication is available again
            if (!request.url().pathSegments().get(request.url().pathSegments().size()-1).equals("auth")) {
                // The calling thread sleeps; an interrupt lands in the general catch below.
                while (!authenticated) {
                    Thread.sleep(500);
                }
            }
            response = chain.proceed(newRequest);
            if(response.code() == 401 && !request.url().pathSegments().get(request.url().pathSegments().size() - 1).equals("auth")) {
                authenticated = false;
                // After 20000 ms, that is 20 seconds, the runnable sets authenticated back to true
                // and the waiting calls proceed.
                new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(this, 0), 20000);

            } else if (response.code() == 200 && request.url().pathSegments().get(request.url().pathSegments().size() - 1).equals("auth")) {
                authenticated = true;
            } else if (response.code() == 400 && request.url().pathSegments().get(request.url().pathSegments().size() - 1).equals("auth")) {

                // The "auth" 400 reaches the caller as a 401 whose body is the JSON of a new
                // AutenticacaoResponseGenericDTO.
                Response.Builder builder = new Response.Builder();
                builder.code(401);
                builder.request(request);
                builder.protocol(Protocol.H2_PRIOR_KNOWLEDGE);
                builder.message("Sessão expirada!");
                AutenticacaoResponseGenericDTO result = new AutenticacaoResponseGenericDTO();
                Gson gson = new Gson();

                ResponseBody body = ResponseBody.create(MediaType.parse(""), gson.toJson(result));
                builder.body(body);
                response = builder.build();
            }

        }
        catch (SocketTimeoutException e) {
            e.printStackTrace();
            Response.Builder builder = new Response.Builder();

            builder.code(-150);
            builder.message("SocketTimeoutException so");

            ResponseBody body = ResponseBody.create(MediaType.parse(""), "SocketTimeoutException");
            builder.body(body);

            response = builder.build();
        }
        catch (Exception e) {
            // Any other exception is printed, and the method returns whatever response was already
            // set, null if proceed never returned.
            e.printStackTrace();
        }

        return response;
    }

    public final Request addRequestParams(Request request) throws Exception {
        // A null request is returned unchanged.
        if(request != null && request.headers() != null) {
            if(Utils.usuario == null)
                Utils.usuario = "";

            Request.Builder builder = request.newBuilder();

            try {
                // pending parameters come as "key=value&key=value" and are sent once as headers
                if (pendingParams != null && !pendingParams.isEmpty()) {
                    String[] paramArray = pendingParams.split("&");

                    for (int i = 0; i < paramArray.length; i++) {
                        // The key runs up to the first "=" and the value is everything after it,
                        // so "a=1&b=x=y" gives headers a: 1 and b: x=y. A pair with no "=" throws
                        // here; the catch below skips the remaining pairs and pendingParams stays
                        // set.
                        String key = paramArray[i].substring(0, paramArray[i].indexOf("="));
                        String value = paramArray[i].substring(paramArray[i].indexOf("=", 0) + 1);

                        builder.addHeader(key, value);
                    }

                    pendingParams = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String logInfo = app.getDeviceInfo().toString();

            // header replaces any existing logInfo value, unlike addHeader.
            builder.header("logInfo", logInfo);

            builder.method(request.method(), request.body());

            request = builder.build();
        }

        return request;
    }
}
