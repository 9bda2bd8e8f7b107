/*
 * Serves as both an ActivityResultCallback and a SwipeRefreshLayout refresh listener for several
 * screens, with kind deciding how the untyped result is read and what target is cast to. Kind 0
 * passes a barcode scan's Intent to BarcodeFormView.actvResult. Kind 1 takes a picked document
 * Uri, adds a named attachment row to the message screen and launches UpdateFilesCoroutine for it.
 * Any other kind decodes a returned image, rotates it by its EXIF orientation and passes it to
 * uploadPhoto. onRefresh does not look at kind.
 */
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
import androidx.lifecycle.LifecycleEventObserver;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import attachments.AttachmentItemView;

import br.com.bradafen.gui.AttendanceHistoryMessageActivity;
import br.com.bradafen.gui.VueMotionActivity;
import br.com.bradafen.widgets.TextViewPlus;

import databinding.ActivityAttendanceHistoryMessageBinding;

import app.ui2.ProfileFragment;

import kotlin.jvm.internal.Intrinsics;

import app.ui.handlers.UpdateFilesCoroutine;

import java.io.IOException;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

import app.ui.DispatchClickListener;

import com.journeyapps.barcodescanner.ScanIntentResult;

// Routes activity results and refresh events to the target selected by kind.
public final class ResultDispatcher implements ActivityResultCallback, SwipeRefreshLayout.OnRefreshListener
{
    /**
     * kind picks the branch, and target must match that branch's cast: BarcodeFormView for 0,
     * AttendanceHistoryMessageActivity for 1, ProfileFragment otherwise, and VueMotionActivity for
     * onRefresh.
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
        		// Scan result for the barcode form. object must be a ScanIntentResult.
        		((BarcodeFormView)this.target).actvResult(((ScanIntentResult)object).getOriginalIntent());
        		break;
        	}
        	case 1: 
        	{
        		AttendanceHistoryMessageActivity _this_ = (AttendanceHistoryMessageActivity)this.target;
        		// Here object is the picked Uri; a null Uri leaves the screen unchanged.
        		Uri uri = (Uri)object;
        		Intrinsics.checkNotNullParameter(_this_, "this$0");
                if (uri != null) 
                {
                	ContentResolver contentresolver = _this_.getContentResolver();
                    String s;
                    Cursor cursor = null;
                    try 
                    {
                        // Asks for the _display_name column only. No row, a null value or any
                        // exception leaves the name null, and the row is still added with that
                        // null name.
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
					    // The cursor is closed whether or not the query succeeded; a
					    // RuntimeException from close propagates, and other exceptions are
					    // dropped.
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
                        Intrinsics.throwUninitializedPropertyAccessException("bindings");
                        throw null;
                    }
                    // The tag is the child count before adding, which is the index the row will
                    // take: with two rows present, the new one is tagged 2. The remove button gets
                    // a DispatchClickListener built with this row and 7.
                    attachmentitemview.setTag(bindings.anexoContainer.getChildCount());
                    ((TextViewPlus)attachmentitemview.binding.fileName).setText(s);
                    ((TextViewPlus)attachmentitemview.binding.removeButton).setOnClickListener(new DispatchClickListener(attachmentitemview, 7));
                    bindings = _this_.bindings;
                    if (bindings == null) 
                    {
                        Intrinsics.throwUninitializedPropertyAccessException("bindings");
                        throw null;
                    }
                    bindings.anexoContainer.addView(attachmentitemview);
                    Lifecycle lifecycle = _this_.getLifecycle();
                    Intrinsics.checkNotNullExpressionValue(lifecycle, "lifecycle");
                    // The lifecycle's coroutine scope: work on the main thread, cancelled when the
                    // activity is destroyed.
                    CoroutineScope lifecyclecoroutinescopeimpl = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getMain().getImmediate()));
                    // The SupervisorJob keeps one failed child from cancelling the whole scope.
                    lifecycle.addObserver((LifecycleEventObserver) (source, event) -> {
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            CoroutineScopeKt.cancel(lifecyclecoroutinescopeimpl, null);
                        }
                    });
                    // UpdateFilesCoroutine runs on Dispatchers.Default with the file name, the
                    // activity and the Uri; return leaves onActivityResult at once.
                    BuildersKt.launch(lifecyclecoroutinescopeimpl, Dispatchers.getDefault(), CoroutineStart.DEFAULT, new UpdateFilesCoroutine(s, _this_, uri, null));
                    return;
                }
                break;
            }
        	default:
        	{
        		// Other kinds treat object as an ActivityResult and target as a ProfileFragment.
        		ActivityResult activityresult = (ActivityResult)object;
        		ProfileFragment profilefragment = (ProfileFragment)this.target;
                try {
	                Intent intent = activityresult.getData();
                    // Works only when the returned Intent has a "BitmapImage" extra, which is read
                    // as a Uri; otherwise nothing happens.
                    if ((intent != null) && (intent.getParcelableExtra("BitmapImage") != null))
                    {
                    	Bitmap bitmap = (Bitmap)null;
    	                Uri uri = (Uri)intent.getParcelableExtra("BitmapImage");
    	                Bitmap bitmap1 = MediaStore.Images.Media.getBitmap(profilefragment.getContext().getContentResolver(), uri);
    	                String s = uri.getPath();
    	                ExifInterface exifinterface = new ExifInterface(s);
    	                // The orientation tag is read from the Uri's path and defaults to 1 when
    	                // absent.
    	                int i = exifinterface.getAttributeInt("Orientation", 1);
    	                // EXIF orientations 3, 6 and 8 get rotations of 180, 90 and 270 degrees;
    	                // any other value, mirrored ones included, keeps the decoded bitmap. A
    	                // 4000x3000 image tagged 6 becomes 3000x4000. After a rotation the source
    	                // bitmap is recycled, because only the copy is used.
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
                    // An IOException from decoding or from the EXIF read is printed, and no photo
                    // is uploaded.
                    ioexception.printStackTrace();
                    return;
                }
        		break;
            }
        }
	}

	@Override
    public final void onRefresh() 
	{
		// onRefresh ignores kind, so target must be a VueMotionActivity. The spinner is forced on
		// when the layout exists, and then reconnect is called.
		VueMotionActivity vuemotionactivity = (VueMotionActivity)this.target;
        if (vuemotionactivity.refreshLayout != null) {
            vuemotionactivity.refreshLayout.setRefreshing(true);
        }
        vuemotionactivity.reconnect();
    }
}
