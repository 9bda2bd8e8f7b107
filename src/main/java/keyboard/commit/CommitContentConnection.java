package keyboard.commit;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import input.CommitContentHandler;

public final class CommitContentConnection extends InputConnectionWrapper {
    public final CommitContentListener delegate;

    public CommitContentConnection(InputConnection inputConnection, CommitContentHandler handler) {
        super(inputConnection, false);
        this.delegate = handler;
    }

	@Override
	public boolean commitContent(final InputContentInfo inputContentInfo, final int flags, final Bundle opts) {
		ContentPayload contentPayload = null;
		// The content info is wrapped only on API 25 and later and only when it is non-null.
		// Otherwise the handler still gets the call, with a null payload.
		if (inputContentInfo != null && android.os.Build.VERSION.SDK_INT >= 25) {
			contentPayload = new ContentPayload(new ContentPayload.ListenerAction(inputContentInfo));
		}

		// A true result from the handler consumes the commit, so the wrapped connection never
		// receives it.
		if (((CommitContentHandler) delegate).onCommitContent(contentPayload, flags, opts)) {
			return true;
		}
		return super.commitContent(inputContentInfo, flags, opts);
	}
}
