/*
 * Shows the signed-in user's registration data as a simple HTML page. buildReportView reads each
 * field from FrameworkApp.userData into one string of "label=value" entries separated by pipes. It
 * then turns that string into HTML and places a new HtmlRenderer inside contentLayout. It must run
 * after the annotated views are bound, because contentLayout is filled in by AndroidAnnotations
 * and is null before that.
 */
package app.ui.handlers;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.ui3.HeaderView;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;
import app.html.HtmlRenderer;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.actv_cardhealth_view)
public class CardHealthViewActivity extends Activity {
    @ViewById
    public ButtonPlus printButton;
    @ViewById
    public RelativeLayout contentLayout;
    @ViewById
    public ImageView logoImage;
    @ViewById
    public TextViewPlus titleText;
    @ViewById
    public ButtonPlus shareButton;
    @ViewById
    public HeaderView detailsView;
    /**
     * Read from the launching intent's extras; buildReportView does not use it.
     */
    @Extra
    public CompanyInfo companyInfo;
    public HtmlRenderer webView;
    public String reportText;

    public CardHealthViewActivity() {
        // Starting value, so reportText is never null and the split below still has input if
        // reading userData fails on the first call.
        this.reportText = "";
    }

    public final void buildReportView() {
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        final Date date = new Date();
        final String format = simpleDateFormat.format(date);
        // A throw from any getter, such as a null address or phone object, skips the whole
        // assignment. reportText then keeps its earlier value and the page is still built from it.
        try {
            this.reportText = "Nome=" +
                    FrameworkApp.userData.getName() + "|" +
                    "Data de Nascimento=" +
                    FrameworkApp.userData.getBirthDate().replace("00:00:00", "") + "|" +
                    "Sexo=" +
                    FrameworkApp.userData.getSex() + "|" +
                    FrameworkApp.userData.getDocumentType() + "=" +
                    FrameworkApp.userData.getDocumentNumber() + "|" +
                    "Endereço=" +
                    FrameworkApp.userData.getAddress().getAddressLine1() + "|" +
                    "Número=" +
                    FrameworkApp.userData.getAddress().getNumber() + "|" +
                    "Email=" +
                    FrameworkApp.userData.getEmail() + "|" +
                    "Telefone=" +
                    FrameworkApp.userData.getPhone().getAreaCode() + FrameworkApp.userData.getPhone().getPhoneNumber() + "|" +
                    "Cidade=" +
                    FrameworkApp.userData.getAddress().getCity() + "|" +
                    "Ponto de referência " +
                    FrameworkApp.userData.getAddress().getAddressLine2() + "|" +
                    "Bairro=" +
                    FrameworkApp.userData.getAddress().getDistrict() + "|" +
                    "Cep=" +
                    FrameworkApp.userData.getAddress().getZipCode() + "|";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // each "label=value" entry becomes two html lines
        final String[] split = this.reportText.split("\\|");
        // The viewport tag makes the page scale to the device width.
        String replace = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\"></head><body>";
        // For "Sexo=F|Cep=123|", the split gives Sexo=F and Cep=123 (trailing empty entries are
        // dropped), so the loop appends Sexo<br>F<br>Cep<br>123<br>. Every "=" in an entry becomes
        // a break, including one inside a value.
        for (int length = split.length, i = 0; i < length; ++i) {
            replace = new StringBuilder().append(replace).append("").append(split[i].replace("=", "<br>")).append("<br>").toString();
        }
        final String string = replace + "</body></html>";
        (this.webView = new HtmlRenderer(this)).loadHtml(string);
        // -2 is WRAP_CONTENT for both width and height, so the renderer sizes itself to its
        // content.
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        this.webView.setLayoutParams(layoutParams);
        // Each call creates and adds another renderer; earlier ones stay in contentLayout.
        this.contentLayout.addView(this.webView);
    }
}
