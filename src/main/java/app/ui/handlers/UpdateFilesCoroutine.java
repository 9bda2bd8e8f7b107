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

/**
 * Reads the file at fileUri and appends a {name, base64} object to activity.attachedFiles. Any
 * failure is only printed, so that file is left out of the list.
 */
@c6.e_2(c = "br.com.bradafen.gui.AttendanceHistoryMessageActivity$updateFiles$1", f = "AttendanceHistoryMessageActivity.kt", l = {}, m = "invokeSuspend")
public final class UpdateFilesCoroutine extends c6.h_2 implements f6.p_2 {
    public final String filePath;
    public final AttendanceHistoryMessageActivity activity;
    public final Uri fileUri;

    @Override
    public final Object invokeSuspend(Object object) {
        a3.g_2.F(object);
        try {
            JsonObject array = new JsonObject();
            // File name without extension, then a timestamp, then the original extension
            String baseName = new File(filePath).getName();
            int dotIndex = k6.d_2.I(baseName, ".");
            // When dotIndex is -1 the whole file name is kept as the base.
            if (dotIndex != -1) {
                baseName = baseName.substring(0, dotIndex);
            }
            // The stamp yyyyMMddHHmmssSS is 16 or 17 characters: SS pads milliseconds to two
            // digits, so 5 ms gives "05" and 123 ms gives "123".
            array.addProperty("name", new StringBuilder().append(baseName)
                    .append(new SimpleDateFormat("yyyyMMddHHmmssSS").format(Calendar.getInstance()
                    .getTime()))
                    .append('.')
                    .append(k6.d_2.J(new File(filePath).getName(), ""))
                    .toString());
            InputStream input = activity.getContentResolver()
                    .openInputStream(fileUri);
            g6.b_2.c(input);
            // available() is only an estimate, so it serves as an initial capacity of at least
            // 8192 bytes, and the loop reads until -1.
            ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.max(8192, input.available()));
            byte[] buf = new byte[8192];
            while (true) {
                int nRead = input.read(buf);
                if (nRead < 0) {
                    break;
                }

                buffer.write(buf, 0, nRead);
            }

            byte[] bytes = buffer.toByteArray();
            // Flag 0 is Base64.DEFAULT, which breaks lines every 76 characters. The whole file is
            // held in memory both as bytes and as text.
            array.addProperty("base64", Base64.encodeToString(bytes, 0));
            activity.attachedFiles.add(array);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return y5.e_2.a;
    }

    @Override
    public final a6.d_2<y5.e_2> create(Object value, a6.d_2<?> completion) {
        // Each launch gets a fresh instance with the same file path, activity and uri.
        return (a6.d_2<y5.e_2>) (a6.d_2) new UpdateFilesCoroutine(filePath, activity, fileUri, (a6.d_2) completion);
    }

    public UpdateFilesCoroutine(String filePath, AttendanceHistoryMessageActivity activity, Uri fileUri, a6.d_2<? super UpdateFilesCoroutine> completion) {
        super(completion);
        this.filePath = filePath;
        this.activity = activity;
        this.fileUri = fileUri;
    }

    @Override
    public final Object c(Object scope, Object completion) {
        return ((UpdateFilesCoroutine) (Object) create(scope, (a6.d_2<?>) completion)).invokeSuspend(y5.e_2.a);
    }

}
