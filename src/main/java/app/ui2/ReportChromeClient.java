package app.ui2;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import br.com.mtmtecnologia.mobilex.R;

/**
 * Once a page reports full progress, logs the report screen name and marks the viewer as loaded.
 */
public final class ReportChromeClient extends WebChromeClient
{
    public final LaudoExameFragment viewer;

    public ReportChromeClient(LaudoExameFragment v)
    {
        viewer = v;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress)
    {
        if (newProgress == 100)
        {
            // The content is appended after "::" only when non-empty; for example, content "A"
            // yields the label followed by "::A".
            String sections = new StringBuilder().append(viewer.getContext().getString(R.string.LaboratorialLaudo)).append(!viewer.content.isEmpty() ? new StringBuilder("::").append(viewer.content).toString() : "").toString();
            viewer.app.logScreen(sections);
            viewer.loaded = true;
        }
    }
}
