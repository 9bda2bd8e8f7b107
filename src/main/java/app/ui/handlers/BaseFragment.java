/*
 * Fragment base that makes each subclass provide performSearch, a search hook with no arguments
 * and no result.
 */
package app.ui.handlers;

import androidx.fragment.app.Fragment;

/**
 * A fragment whose search SearchEditorActionListener runs when the keyboard's done key is pressed.
 */
public abstract class BaseFragment extends Fragment {

    public abstract void performSearch();
}
