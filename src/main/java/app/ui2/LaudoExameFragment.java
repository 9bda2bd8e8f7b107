/*
 * Fragment that shows a report's HTML in a WebView. loadContent runs only when a host is set, the
 * fragment is added and loaded is false. It unescapes &quot; entities, removes the stylesheet
 * rules and loads the result, and any failure shows a generic error toast.
 */
package app.ui2;

import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.ws.Item;
import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.laudo_exame_2)
public class LaudoExameFragment extends Fragment {

  @App
  public FrameworkApp app;

  public Item item;
  @Bean
  public Utils_ utils;
  @ViewById
  public WebView webView;
  public String content;
  public boolean loaded = false;
  public FragmentActivity host;

  public final void loadContent() {

    if (host != null && isAdded() && !loaded) {

      try {

        // The &quot; entities are turned back into quotes before the HTML is handed to the
        // WebView.
        String content = item.getValue().replaceAll("&quot;", "\"");

        // Strip the rules of the embedded stylesheet from the report HTML
        try {
          // 23 is the length of the opening tag, so the extracted text starts right after it. For
          // example, "<p><style type='text/css'>p{}</style>x" gives index 3 and style_content
          // "p{}", and the style tags remain, now empty.
          int index = item.getValue().indexOf("<style type='text/css'>");
          String s_val = item.getValue().substring(index + 23, item.getValue().length());

          int index_2 = s_val.indexOf("</style>");
          String style_content = item.getValue().substring(
                  index + 23,
                  index + 23 + index_2
          );

          if (index >= 0) {
            content = content.replace(style_content, "");
          }
        } catch (Exception ex) { }

        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
      } catch (Exception e) {
        utils.showToast(getResources().getString(R.string.msg_erro_generico), false);
        e.printStackTrace();
      }
    }
  }
}
