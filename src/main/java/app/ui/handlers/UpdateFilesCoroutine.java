/*
 * Turns one picked file into an attachment entry for the attendance message screen. It builds a
 * timestamped name from filePath, reads the bytes from fileUri through the content resolver, and
 * stores them Base64-encoded. create copies the three captured values into a fresh instance for
 * each run, and invoke starts invokeSuspend on that copy, so each launch works on its own object.
 */
package app.ui.handlers;

import android.net.Uri;
import android.util.Base64;

import br.com.bradafen.gui.AttendanceHistoryMessageActivity;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Reads the file at fileUri and appends a {name, base64} object to activity.messageAttachments. Any
 * failure is only printed, so that file is left out of the list.
 */
@DebugMetadata(c = "br.com.bradafen.gui.AttendanceHistoryMessageActivity$updateFiles$1", f = "AttendanceHistoryMessageActivity.kt", l = {}, m = "invokeSuspend")
public final class UpdateFilesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String filePath;
    public final AttendanceHistoryMessageActivity activity;
    public final Uri fileUri;

    @Override
    public final Object invokeSuspend(Object object) {
        // If the resumed value carries a failure, it is rethrown here before any work starts.
        ResultKt.throwOnFailure(object);
        try {
            JsonObject array = new JsonObject();
            // File name without extension, then a timestamp, then the original extension
            String baseName = new File(filePath).getName();
            int dotIndex = baseName.lastIndexOf(".");
            if (dotIndex != -1) {
                baseName = baseName.substring(0, dotIndex);
            }
            // SS prints milliseconds as at least two digits, so 5 ms becomes 05 and 123 ms stays
            // 123. photo.jpg becomes photo, then the stamp, then .jpg. A name without a dot keeps
            // its full base name and ends with a bare dot, because substringAfterLast then returns
            // an empty string.
            array.addProperty("name", new StringBuilder().append(baseName)
                    .append(new SimpleDateFormat("yyyyMMddHHmmssSS").format(Calendar.getInstance()
                    .getTime()))
                    .append('.')
                    .append(StringsKt.substringAfterLast(new File(filePath).getName(), '.', ""))
                    .toString());
            InputStream input = activity.getContentResolver()
                    .openInputStream(fileUri);
            // A null stream from the resolver throws here and is caught below, so no entry is
            // added.
            Intrinsics.checkNotNull(input);
            // available() is only an estimate, so the buffer starts at no less than 8192 bytes and
            // grows as needed.
            ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.max(8192, input.available()));
            byte[] buf = new byte[8192];
            while (true) {
                int nRead = input.read(buf);
                // read returns -1 only at the end of the stream. A 0-byte read writes nothing and
                // the loop continues.
                if (nRead < 0) {
                    break;
                }

                buffer.write(buf, 0, nRead);
            }

            byte[] bytes = buffer.toByteArray();
            // Flag 0 is Base64.DEFAULT, which inserts a line break every 76 output characters.
            array.addProperty("base64", Base64.encodeToString(bytes, 0));
            activity.messageAttachments.add(array);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Builds a fresh instance with the same captured file path, activity and uri for each
        // launch.
        return (Continuation<Unit>) (Continuation) new UpdateFilesCoroutine(filePath, activity, fileUri, (Continuation) completion);
    }

    public UpdateFilesCoroutine(String filePath, AttendanceHistoryMessageActivity activity, Uri fileUri, Continuation<? super UpdateFilesCoroutine> completion) {
        super(2, (Continuation) completion);
        this.filePath = filePath;
        this.activity = activity;
        this.fileUri = fileUri;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // invoke creates the instance and runs its body directly, with Unit as the resumed value.
        return ((UpdateFilesCoroutine) (Object) create(scope, (Continuation<?>) completion)).invokeSuspend(Unit.INSTANCE);
    }

}
