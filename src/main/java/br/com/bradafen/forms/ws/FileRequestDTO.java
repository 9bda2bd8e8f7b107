/*
 * Holds one attached file and supplies the static helpers that every media request here uses.
 * nameOf derives a name from a path or Uri. readBase64 turns a file path, file Uri or content Uri
 * into unwrapped base64. The constructor only records the link and a provisional name.
 * encodeImageToBase64 must be called afterwards to fill in the display name and the content.
 */
package br.com.bradafen.forms.ws;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A file attached to a form answer: its name, where it lies (link) and its content in base64. The
 * static helpers also serve the other media requests of this package.
 */
public class FileRequestDTO {

    private String name;
    private String link;
    private String base64;

    public FileRequestDTO(Uri uri) {
        this.link = uri.toString();
        this.name = nameOf(link);
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Reads the file into base64 and returns it ("" when it cannot be read). A content Uri also
     * gives the file its display name. A search form (isPesquisa) only sends the answers as
     * parameters, so it gets the file name in place of the content.
     */
    public String encodeImageToBase64(Context context, boolean isPesquisa) {
        // Only content Uris have a provider display name to look up. Plain paths and file Uris
        // keep the name taken from the link.
        if (link != null && link.startsWith("content://")) {
            // try-with-resources accepts a null cursor. A failing query is logged, and the name
            // from the link stays.
            try (Cursor cursor = context.getContentResolver().query(Uri.parse(link), null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int column = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    // getColumnIndex gives -1 when the provider has no DISPLAY_NAME column, so
                    // that case and a null name both keep the earlier name.
                    if (column >= 0 && cursor.getString(column) != null) {
                        name = cursor.getString(column);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The content is read even for a search form, so base64 is set either way. Only the return
        // value differs.
        base64 = readBase64(context, link);
        return isPesquisa ? name : base64;
    }

    /** The last segment of a path or Uri, e.g. "IMG_42.jpg" for "file:///files/IMG_42.jpg". */
    static String nameOf(String link) {
        if (link == null) {
            return null;
        }
        // getLastPathSegment is null when the Uri has no path segments. In that case the whole
        // link serves as the name.
        String segment = Uri.parse(link).getLastPathSegment();
        return segment != null ? segment : link;
    }

    /**
     * The content of a file path, a file Uri or (given a context) a content Uri, in base64 without
     * line breaks; "" when it cannot be read.
     */
    static String readBase64(Context context, String link) {
        if (link == null || link.isEmpty()) {
            return "";
        }
        try {
            Uri uri = Uri.parse(link);
            InputStream in;
            // The ContentResolver can open a content Uri only when a context is supplied. Every
            // other link is opened as a file.
            if ("content".equals(uri.getScheme()) && context != null) {
                in = context.getContentResolver().openInputStream(uri);
            } else {
                in = new FileInputStream("file".equals(uri.getScheme()) ? uri.getPath() : link);
            }
            // Both the input stream and the buffer are closed whether or not reading succeeds.
            try (InputStream stream = in; ByteArrayOutputStream out = new ByteArrayOutputStream()) {
                byte[] buffer = new byte[8192];
                // The file is read in 8 KB chunks until read returns -1. A 20 000-byte file takes
                // three reads: 8192, 8192 and 3616.
                for (int n; (n = stream.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                // NO_WRAP keeps the base64 on a single line, so it fits into a JSON string without
                // embedded newlines.
                return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return "";
        }
    }
}
