/*
 * Keeps the index of the current page. Next and previous move it only within bounds and return the
 * page now current. cleanComponentsConnection sends a clear of the named fields to every page.
 */
package br.com.bradafen.forms;

import br.com.bradafen.forms.fragments.SubFormFragment;

import java.util.ArrayList;

/**
 * Walks the pages of a form: mPage is the index of the page shown in mSubForms.
 */
public class FormPageController {

    public ArrayList<SubFormFragment> mSubForms;
    public int mPage;

    public FormPageController(ArrayList<SubFormFragment> subForms) {
        this.mSubForms = subForms;
        this.mPage = 0;
    }

    public SubFormFragment getCurrentPage() {
        // Throws IndexOutOfBoundsException when the page list is empty.
        return mSubForms.get(mPage);
    }

    public boolean hasNextPage() {
        // With 3 pages this is true at pages 0 and 1 and false at 2; an empty list compares
        // against -1 and gives false.
        return mPage < mSubForms.size() - 1;
    }

    public boolean hasPreviousPage() {
        return mPage > 0;
    }

    public SubFormFragment goToNextPage() {
        if (hasNextPage()) {
            // At the last page mPage stays as it is and the same page is returned.
            mPage++;
        }
        return getCurrentPage();
    }

    public SubFormFragment goToPreviousPage() {
        if (hasPreviousPage()) {
            mPage--;
        }
        return getCurrentPage();
    }

    public SubFormFragment goToFirstPage() {
        mPage = 0;
        return getCurrentPage();
    }

    /** Clears, on every page, the fields whose identifiers are listed. */
    public void cleanComponentsConnection(ArrayList<String> identifiers) {
        if (identifiers == null) {
            return;
        }
        for (SubFormFragment page : mSubForms) {
            // Pages whose componentes is still null are skipped.
            if (page.componentes != null) {
                page.clearComponentes(identifiers);
            }
        }
    }
}
