/*
 * Wraps the QR code screen in a subclass that fills the superclass's injected fields, reads its
 * intent extras, binds its views and wires its buttons before handing over to baseInit and init.
 * Control runs onCreate → setContentView → onViewChangedNotifier_ → onViewChanged, so the views
 * are bound before init runs. injectExtras_ copies extras into qrContent, qrTitle, qrFileName and
 * subject, first in onCreate and again whenever setIntent swaps the intent. Callers open the
 * screen through the nested ViewIntentBuilder, which writes extras under the same keys that
 * injectExtras_ reads.
 */
package br.com.bradafen.gui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.TextViewPlus;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QRCodeViewActivity_
  extends QrCodeViewActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{
  /**
   * Per-instance notifier. onCreate makes it the current one so that the listener registration
   * there lands on it, and every setContentView override fires it to rebind the views.
   */
  public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Beans are keyed by their class, so putting the same class again replaces the earlier object.
   */
  public final HashMap<Class<?>, Object> beansHolder = new HashMap();
  
  public static ViewIntentBuilder intentBuilder(Context paramContext)
  {
    return new ViewIntentBuilder(paramContext);
  }
  
  public final <T> T getBean(Class<T> paramClass)
  {
    // The cast is unchecked, and the method returns null when nothing was stored for the class.
    return (T)beansHolder.get(paramClass);
  }
  
  public final void onCreate(Bundle paramBundle)
  {
    // Swaps in this activity's notifier and keeps the previous one, which is put back right after
    // super.onCreate.
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // The injected fields and the extras are set before super.onCreate, so the superclass already
    // sees them filled.
    prefsdeprecated = new UserPrefs_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    app = FrameworkApp_.instance;
    prefs = AppPrefsCripto_.getInstance_(this, null);
    util = Utils_.getInstance_(this, null);
    injectExtras_();
    // Only a restored instance carries the flag; on a fresh start the field keeps its initial
    // value.
    if (paramBundle != null) {
      fromScreenOrientationChange = paramBundle.getBoolean("fromScreenOrientationChange");
    }
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
    // Setting the layout last fires the notifier, which runs onViewChanged and then baseInit and
    // init; until this call the view fields are still unset.
    setContentView(br.com.mtmtecnologia.mobilex.R.layout.actv_qrcode_view);
  }
  
  public final void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    // Because the notifier fires after super, any later layout change rebinds every view field and
    // reruns baseInit and init.
    onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  public final void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  public void setContentView(View paramView)
  {
    super.setContentView(paramView);
    onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  public final <T extends View> T internalFindViewById(int paramInt)
  {
    return findViewById(paramInt);
  }
  
  public final void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    // Stored under the same key that onCreate reads back, so the two strings must stay equal.
    paramBundle.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
  }
  
  public final void onViewChanged(HasViews paramHasViews)
  {
    titleText = ((TextViewPlus)paramHasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.pg_title));
    contentText = ((TextViewPlus)paramHasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.pg_conteudo));
    primaryButton = ((ButtonPlus)paramHasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.bt_direito));
    shareButton = ((ButtonPlus)paramHasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.bt_esquerdo));
    saveButton = ((ButtonPlus)paramHasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.bt_share));
    qrImageView = ((ImageView)paramHasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.tvp_qrcode));
    View localView;
    // A button gets a listener only if the layout holds its id; a missing view leaves its field
    // null and unwired.
    if (saveButton != null)
    {
      localView = saveButton;
      localView.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View paramAnonymousView)
        {
          QRCodeViewActivity_ localActivity = QRCodeViewActivity_.this;
          // Storage permission is needed before the QR code can be shared
          if (ContextCompat.checkSelfPermission(localActivity, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
            // Only READ_EXTERNAL_STORAGE is checked, but both storage permissions are requested;
            // on this path nothing is shared and the screen stays open.
            ActivityCompat.requestPermissions(localActivity,
                new String[] { "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE" }, 54261);
          } else {
            // With the permission granted, the code is shared first and the screen closes right
            // after.
            localActivity.shareQrCode();
            localActivity.finish();
          }
        }
      });
    }
    if (primaryButton != null)
    {
      localView = primaryButton;
      localView.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View paramAnonymousView)
        {
          QRCodeViewActivity_.this.finish();
        }
      });
    }
    if (shareButton != null)
    {
      localView = shareButton;
      localView.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View paramAnonymousView)
        {
          QRCodeViewActivity_.this.finish();
        }
      });
    }
    // baseInit runs before init, and both run only after every view field above has been assigned.
    baseInit();
    init();
  }
  
  public final <T> void putBean(Class<T> paramClass, T paramT)
  {
    beansHolder.put(paramClass, paramT);
  }
  
  public final void setIntent(Intent paramIntent)
  {
    super.setIntent(paramIntent);
    // Re-reading the extras keeps the fields in step with the new intent; keys the new intent
    // lacks leave their earlier values in place.
    injectExtras_();
  }
  
  public final void injectExtras_()
  {
    // When the intent has no extras, every field stays as it was.
    Bundle localBundle = getIntent().getExtras();
    if (localBundle != null)
    {
      if (localBundle.containsKey("attendanceId")) {
        qrContent = localBundle.getString("attendanceId");
      }
      if (localBundle.containsKey("qrData")) {
        qrTitle = localBundle.getString("qrData");
      }
      // qrDataView is checked after attendanceId, so when both are present qrContent ends with the
      // qrDataView value; for example, attendanceId "A1" with qrDataView "B2" gives qrContent
      // "B2".
      if (localBundle.containsKey("qrDataView")) {
        qrContent = localBundle.getString("qrDataView");
      }
      if (localBundle.containsKey("attendanceNumber")) {
        localBundle.getString("attendanceNumber");
      }
      if (localBundle.containsKey("title")) {
        localBundle.getString("title");
      }
      if (localBundle.containsKey("valueSemTratamento")) {
        qrFileName = localBundle.getString("valueSemTratamento");
      }
      if (localBundle.containsKey("text")) {
        subject = localBundle.getString("text");
      }
    }
  }
  
  /**
   * Builds the intent for this activity; each with* call stores one string extra and returns the
   * builder for chaining.
   */
  public static final class ViewIntentBuilder
    extends ActivityIntentBuilder<ViewIntentBuilder>
  {
    public ViewIntentBuilder(Context paramContext)
    {
      super(paramContext, QRCodeViewActivity_.class);
    }
    
    public final ViewIntentBuilder withAttendanceNumber(String paramString)
    {
      return super.extra("attendanceNumber", paramString);
    }
    
    public final ViewIntentBuilder withQrData(String paramString)
    {
      return super.extra("qrData", paramString);
    }
    
    public final ViewIntentBuilder withQrDataView(String paramString)
    {
      return super.extra("qrDataView", paramString);
    }
    
    public final ViewIntentBuilder withText(String paramString)
    {
      return super.extra("text", paramString);
    }
    
    public final ViewIntentBuilder withTitle(String paramString)
    {
      return super.extra("title", paramString);
    }
    
    public final ViewIntentBuilder withValueSemTratamento(String paramString)
    {
      return super.extra("valueSemTratamento", paramString);
    }
    
    public final PostActivityStarter startForResult(int paramInt)
    {
      // An Activity context gets a real startActivityForResult, so the result returns to it with
      // paramInt; any other context only starts the screen, and the request code is dropped.
      if ((context instanceof Activity))
      {
        Activity localActivity = (Activity)context;
        Intent localIntent = intent;
        Bundle localBundle = lastOptions;
        ActivityCompat.startActivityForResult(localActivity, localIntent, paramInt, localBundle);
      }
      else
      {
        context.startActivity(intent, lastOptions);
      }
      // Lets the caller chain follow-up steps on the same context.
      return new PostActivityStarter(context);
    }
  }
}
