package br.com.bradafen.forms;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleCoroutineScopeImpl;
import androidx.lifecycle.h_2;

import attachments.AttachmentItemView;

import br.com.bradafen.gui.AttendanceHistoryMessageActivity;
import br.com.bradafen.gui.VueMotionActivity;
import br.com.bradafen.widgets.TextViewPlus;

import databinding.ActivityAttendanceHistoryMessageBinding;

import app.ui2.ProfileFragment;

import g6.b_2;

import app.ui.handlers.UpdateFilesCoroutine;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import l6.a0_2;
import l6.h0_2;
import l6.q0_2;
import l6.y0_2;

import app.ui.DispatchClickListener;

import u6.n_2;

import x4.r_2;

// Routes activity results and refresh events to the target selected by kind.
public final class ResultDispatcher implements ActivityResultCallback, h1.e_2.f, n_2.b_2
{
    /**
     * kind selects the handler: 0 for the barcode scan, 1 for the attachment picker, anything else
     * for the profile photo. target must match that kind's class.
     */
    public ResultDispatcher(Object target, int i) 
    {
		this.kind = i;
		this.target = target;
    }

    public final int kind;
    public final Object target;

	@Override
	public final void onActivityResult(Object object) 
	{
		switch (this.kind) 
        {
        	case 0:
        	{
        		// Scan result for the barcode form. object must be an r_2.
        		BarcodeFormView.onScanResult((BarcodeFormView)this.target, (r_2)object);
        		break;
        	}
        	case 1: 
        	{
        		AttendanceHistoryMessageActivity _this_ = (AttendanceHistoryMessageActivity)this.target;
        		Uri uri = (Uri)object;
        		b_2.e(_this_, "this$0");
                // A null Uri adds nothing and leaves through the break below.
                if (uri != null) 
                {
                	ContentResolver contentresolver = _this_.getContentResolver();
                    String s;
                    Cursor cursor = null;
                    try 
                    {
                        // Only the display name column is read. A null cursor, an empty result or
                        // a query error all end with a null name, and the file is still attached.
                        cursor = contentresolver.query(uri, new String[] { "_display_name" }, null, null, null);
                        if (cursor.moveToFirst() && !cursor.isNull(0))
                        {
                            s = cursor.getString(0);
                        }
                        else
                        {
                            s = null;
                        }
                    }
                    catch (Exception exception) 
                    {
                        exception.toString();
                        s = null;
                    }
                    finally 
                    {
					    // The cursor is closed on every path. A RuntimeException from close is
					    // rethrown, and other exceptions are ignored.
					    if (cursor != null) {
					        try {
					            cursor.close();
					        } catch (RuntimeException runtime) {
					            throw runtime;
					        } catch (Exception ignored) {
					        }
					    }
					}
                    AttachmentItemView attachmentitemview = new AttachmentItemView(_this_, _this_);
                    ActivityAttendanceHistoryMessageBinding bindings = _this_.bindings;
                    if (bindings == null) 
                    {
                        b_2.i("bindings");
                        throw null;
                    }
                    // The tag is the child count before adding, so the first attachment gets 0,
                    // the second gets 1, and so on.
                    attachmentitemview.setTag(bindings.anexoContainer.getChildCount());
                    ((TextViewPlus)attachmentitemview.binding.fileName).setText(s);
                    ((TextViewPlus)attachmentitemview.binding.removeButton).setOnClickListener(new DispatchClickListener(attachmentitemview, 7));
                    bindings = _this_.bindings;
                    if (bindings == null) 
                    {
                        b_2.i("bindings");
                        throw null;
                    }
                    bindings.anexoContainer.addView(attachmentitemview);
                    Lifecycle lifecycle = _this_.getLifecycle();
                    b_2.b(lifecycle, "lifecycle");
                    // Reuse the lifecycle's coroutine scope or install a new one
                    LifecycleCoroutineScopeImpl lifecyclecoroutinescopeimpl;
                    // Reuses the scope stored in lifecycle.a_5, or creates one. If another thread
                    // installs its scope first, the compareAndSet fails and the outer loop picks
                    // up that stored scope.
                    do
                    {
                        lifecyclecoroutinescopeimpl = (LifecycleCoroutineScopeImpl)lifecycle.a_5.get();
                        if (lifecyclecoroutinescopeimpl != null)
                            break;
                        q0_2 job = new y0_2(null);
                        h0_2 dispatcher = a0_2.a;
                        a6.f context = job.plus(n6.g_2.a.I());
                        lifecyclecoroutinescopeimpl = new LifecycleCoroutineScopeImpl(lifecycle, context);
                        AtomicReference atomicreference = lifecycle.a_5;
                        boolean flag;
                        do
                        {
                            // Only the thread whose compareAndSet succeeds launches h_2 on the new
                            // scope. The launch runs once per stored scope.
                            if (atomicreference.compareAndSet(null, lifecyclecoroutinescopeimpl))
                            {
                                flag = true;
                                break;
                            }
                            if (atomicreference.get() != null)
                            {
                                flag = false;
                                break;
                            }
                        } 
                        while (true);
                        if (flag)
                        {
                            h0_2 mainDispatcher = a0_2.a;
                            a0.a_2.n(lifecyclecoroutinescopeimpl, n6.g_2.a.I(), new h_2(lifecyclecoroutinescopeimpl, null));
                            break;
                        }
                    } 
                    while (true);
                    // The file update is launched on the lifecycle's scope, so it is tied to this
                    // activity's lifecycle.
                    a0.a_2.n(lifecyclecoroutinescopeimpl, a0_2.a, new UpdateFilesCoroutine(s, _this_, uri, null));
                    return;
                }
                break;
            }
        	default:
        	{
        		// Profile photo result. The upload happens only when the returned intent carries a
        		// "BitmapImage" Uri extra.
        		ActivityResult activityresult = (ActivityResult)object;
        		ProfileFragment profilefragment = (ProfileFragment)this.target;
                try {
	                Intent intent = activityresult.b;
                    if ((intent != null) && (intent.getParcelableExtra("BitmapImage") != null))
                    {
                    	Bitmap bitmap = (Bitmap)null;
    	                Uri uri = (Uri)intent.getParcelableExtra("BitmapImage");
    	                Bitmap bitmap1 = MediaStore.Images.Media.getBitmap(profilefragment.getContext().getContentResolver(), uri);
    	                String s = uri.getPath();
    	                // The Uri's path is read as a file path for Exif. An IOException here or
    	                // from getBitmap skips the upload.
    	                ExifInterface exifinterface = new ExifInterface(s);
    	                // Standard Exif orientation, defaulting to 1 (normal) when absent. 3, 6
    	                // and 8 are rotated 180, 90 and 270 degrees clockwise. Any other value is
    	                // uploaded unrotated.
    	                int i = exifinterface.getAttributeInt("Orientation", 1);
    	                switch (i) 
    	                {
        	                default:
        	                {
        	                    bitmap = bitmap1;
        	                    break;
        	                }
	                	    case 3: 
	                	    {
	                	        int j = 180;
	                	        Matrix matrix = new Matrix();
	                	        matrix.postRotate(j);
	                	        bitmap = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(), matrix, true);
	                	        // After rotation only the new bitmap is used, so the decoded
	                	        // original is released.
	                	        bitmap1.recycle();
	                	        break;
	                	    }
	                	    case 6: 
	                	    {
	                	        int j = 90;
	                	        Matrix matrix = new Matrix();
	                	        matrix.postRotate(j);
	                	        bitmap = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(), matrix, true);
	                	        bitmap1.recycle();
	                	        break;
	                	    }
	                	    case 8: 
	                	    {
	                	        int j = 270;
	                	        Matrix matrix = new Matrix();
	                	        matrix.postRotate(j);
	                	        bitmap = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(), matrix, true);
	                	        bitmap1.recycle();
	                	        break;
	                	    }
    	                }
    	                profilefragment.uploadPhoto(bitmap);
                    }
                } 
                catch (IOException ioexception) 
                {
                    ioexception.printStackTrace();
                    return;
                }
        		break;
            }
        }
	}

	/**
	 * Refresh callback. The spinner is shown before reconnecting, and a missing refreshLayout only
	 * skips the spinner.
	 */
	@Override
    public final void b() 
	{
		VueMotionActivity vuemotionactivity = (VueMotionActivity)this.target;
        if (vuemotionactivity.refreshLayout != null) {
            vuemotionactivity.refreshLayout.setRefreshing(true);
        }
        vuemotionactivity.reconnect();
    }
}
