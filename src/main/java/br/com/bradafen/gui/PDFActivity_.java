/*
 * Sets up a PDF viewer screen on top of its parent activity. A nested intent builder puts the
 * title, URL or URI, company info, page navigation, page header and rotation flag into intent
 * extras. injectExtras_ copies these into fields before the parent's onCreate, and again whenever
 * setIntent supplies a new intent. Inflating the layout calls onViewChanged, which binds the
 * header, PDF view, loading views and card, then calls baseInit and init. runInBackground moves
 * the parent's background work onto the library's background executor.
 */
package br.com.bradafen.gui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.PageHeaderDTO;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.model.ws.PageNavigationDTO;
import br.com.bradafen.widgets.TextViewPlus;

import com.github.barteksc.pdfviewer.PDFView;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import app.ui3.HeaderView;
import app.ui3.LoaderView;

public final class PDFActivity_
  extends BasePdfActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{
  public static final int initialPageIndex = 0;
  public final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
  public final HashMap<Class<?>, Object> beans = new HashMap();
  
  /**
   * Entry point for callers: chain the with methods, then start the screen from the returned
   * builder.
   */
  public static PdfActivityIntentBuilder intentBuilder(Context paramContext) {
    return new PdfActivityIntentBuilder(paramContext);
  }
  
  @Override
  public final void onCreate(Bundle paramBundle)
  {
    // The previous notifier is kept and restored right after the parent's onCreate, so this
    // activity's notifier is current only while that call runs.
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.notifier);
    prefsdeprecated = new UserPrefs_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    this.app = FrameworkApp_.instance;
    this.prefs = AppPrefsCripto_.getInstance_(this, null);
    Utils_.getInstance_(this, null);
    Utils_.getInstance_(this, null);
    // Extras are read before super.onCreate, so the parent already sees titlePdf, pdfUrl and the
    // other fields set.
    injectExtras_();
    if (paramBundle != null) {
      this.fromScreenOrientationChange = paramBundle.getBoolean("fromScreenOrientationChange");
    }
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
    // Calls onViewChanged through the overridden setContentView. The bound view fields are null
    // until this line runs.
    setContentView(br.com.mtmtecnologia.mobilex.R.layout.activ_pdf_view);
  }
  
  @Override
  public final <T> T getBean(Class<T> paramClass)
  {
    return (T)this.beans.get(paramClass);
  }
  
  @Override
  public final <T extends View> T internalFindViewById(int paramInt)
  {
    return findViewById(paramInt);
  }
  
  @Override
  public final void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    paramBundle.putBoolean("fromScreenOrientationChange", this.fromScreenOrientationChange);
  }
  
  @Override
  public final void onViewChanged(HasViews paramHasViews)
  {
    // A lookup yields null when the layout has no view with that id, and the field is then still
    // null when baseInit and init run.
    this.header = ((HeaderView)paramHasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.header));
    this.pdfView = ((PDFView)paramHasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.pdfView));
    TextViewPlus headerLabel = (TextViewPlus)paramHasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.lable_header);
    this.loadingContainer = ((LinearLayout)paramHasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.ll_loading_container));
    this.loadingLabel = ((TextViewPlus)paramHasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.tvp_lable_carregando));
    this.loadingView = ((LoaderView)paramHasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.viewloading));
    this.cardView = ((CardView)paramHasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.cardView));
    // Runs only after every view field above has been assigned.
    baseInit();
    init();
  }
  
  @Override
  public final <T> void putBean(Class<T> paramClass, T paramT)
  {
    this.beans.put(paramClass, paramT);
  }
  
  @Override
  public final void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    this.notifier.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View paramView)
  {
    super.setContentView(paramView);
    this.notifier.notifyViewChanged(this);
  }
  
  @Override
  public final void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    this.notifier.notifyViewChanged(this);
  }
  
  @Override
  public final void runInBackground()
  {
    // The parent's runInBackground body runs on the executor's worker thread instead of the
    // calling thread, and this method returns at once.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
    {
      @Override
      public final void execute()
      {
        try
        {
          PDFActivity_.super.runInBackground();
          return;
        }
        catch (Throwable localThrowable)
        {
          // A throwable from the parent's work is passed to the default uncaught-exception handler
          // and reported against the worker thread.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }
  
  @Override
  public final void setIntent(Intent paramIntent)
  {
    // Reads the extras again so the fields follow the newly set intent.
    super.setIntent(paramIntent);
    injectExtras_();
  }
  
  public final void injectExtras_()
  {
    Bundle localBundle = getIntent().getExtras();
    // When the intent carries no extras, every field keeps its current value.
    if (localBundle != null)
    {
      // Each field changes only when its key is present, so a later intent without a key keeps the
      // value from an earlier one. These keys must match the builder's extra names exactly.
      if (localBundle.containsKey("titlePdf")) {
        this.titlePdf = localBundle.getString("titlePdf");
      }
      if (localBundle.containsKey("pdfUrl")) {
        this.pdfUrl = localBundle.getString("pdfUrl");
      }
      if (localBundle.containsKey("pdfUri")) {
        this.pdfUri = localBundle.getString("pdfUri");
      }
      if (localBundle.containsKey("companyInfo")) {
        // The serializable extras are cast to their field types, and a value of another type under
        // one of these keys throws ClassCastException.
        this.companyInfo = ((CompanyInfo)localBundle.getSerializable("companyInfo"));
      }
      if (localBundle.containsKey("pageNavigationDTO")) {
        this.pageNavigation = ((PageNavigationDTO)localBundle.getSerializable("pageNavigationDTO"));
      }
      if (localBundle.containsKey("pageHeaderDTO")) {
        this.pageHeader = (PageHeaderDTO)localBundle.getSerializable("pageHeaderDTO");
      }
      if (localBundle.containsKey("screenRotation")) {
        this.screenRotation = localBundle.getBoolean("screenRotation");
      }
    }
  }
  
  /**
   * Builds the intent for this activity. Each with method writes one extra under the key that
   * injectExtras_ reads.
   */
  public static final class PdfActivityIntentBuilder
    extends ActivityIntentBuilder<PdfActivityIntentBuilder>
  {
    public PdfActivityIntentBuilder(Context paramContext)
    {
      super(paramContext, PDFActivity_.class);
    }
    
    public final PdfActivityIntentBuilder withCompanyInfo(CompanyInfo paramCompanyInfo)
    {
      return (PdfActivityIntentBuilder)super.extra("companyInfo", paramCompanyInfo);
    }
    
    public final PdfActivityIntentBuilder withPageHeader(PageHeaderDTO paramPageHeaderDTO)
    {
      return (PdfActivityIntentBuilder)super.extra("pageHeaderDTO", paramPageHeaderDTO);
    }
    
    public final PdfActivityIntentBuilder withPageNavigation(PageNavigationDTO paramPageNavigationDTO)
    {
      return (PdfActivityIntentBuilder)super.extra("pageNavigationDTO", paramPageNavigationDTO);
    }
    
    public final PdfActivityIntentBuilder withPdfUri(String paramString)
    {
      return (PdfActivityIntentBuilder)super.extra("pdfUri", paramString);
    }
    
    public final PdfActivityIntentBuilder withPdfUrl(String paramString)
    {
      return (PdfActivityIntentBuilder)super.extra("pdfUrl", paramString);
    }
    
    public final PdfActivityIntentBuilder withScreenRotation(boolean paramBoolean)
    {
      return (PdfActivityIntentBuilder)super.extra("screenRotation", paramBoolean);
    }
    
    public final PdfActivityIntentBuilder withTitlePdf(String paramString)
    {
      return (PdfActivityIntentBuilder)super.extra("titlePdf", paramString);
    }
    
    /**
     * With an Activity context the request code is passed on, so a result can come back. With any
     * other context the screen is started plainly and the request code is not used.
     */
    @Override
    public final PostActivityStarter startForResult(int paramInt)
    {
      if ((this.context instanceof Activity)) {
        ActivityCompat.startActivityForResult((Activity)this.context, this.intent, paramInt, this.lastOptions);
      } else {
        this.context.startActivity(this.intent, this.lastOptions);
      }
      // Returned to the caller for any follow-up after the start.
      return new PostActivityStarter(this.context);
    }
  }
}
