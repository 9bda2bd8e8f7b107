/*
 * Wraps an input connection so that content committed by a keyboard is offered first to a supplied
 * listener. The wrapped connection receives it only when the listener declines.
 */
package keyboard.commit;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.inputmethod.InputConnectionCompat.OnCommitContentListener;
import androidx.core.view.inputmethod.InputContentInfoCompat;

public final class CommitContentConnection extends InputConnectionWrapper {
    public final OnCommitContentListener delegate;

    public CommitContentConnection(InputConnection inputConnection, OnCommitContentListener handler) {
        // Passing false makes the wrapper immutable, so its target connection cannot later be
        // replaced through setTarget.
        super(inputConnection, false);
        this.delegate = handler;
    }

	@Override
	public boolean commitContent(final InputContentInfo inputContentInfo, final int flags, final Bundle opts) {
		InputContentInfoCompat contentPayload = null;
		// Wrapped only on API 25 and later. On older versions, or when the info is null, the
		// listener receives a null payload.
		if (inputContentInfo != null && android.os.Build.VERSION.SDK_INT >= 25) {
			contentPayload = InputContentInfoCompat.wrap(inputContentInfo);
		}

		// When the listener reports the content as handled, the wrapped connection never sees it.
		if (delegate.onCommitContent(contentPayload, flags, opts)) {
			return true;
		}
		return super.commitContent(inputContentInfo, flags, opts);
	}
}
