/*
 * Click listener for a SimpleSelectFormView whose kind picks the handler: 0 calls the static
 * onAltPrimaryClick and any other value calls onAltSecondaryClick, each given the form and the
 * clicked view.
 */
package br.com.bradafen.forms;

import android.view.View;

public final class SimpleSelectAltClickDispatcher implements android.view.View.OnClickListener
{
    public SimpleSelectAltClickDispatcher(SimpleSelectFormView target, int i) 
    {
		this.kind = i;
		this.target = target;
    }

    public final int kind;
    public final SimpleSelectFormView target;
    
    @Override
	public final void onClick(View view) 
    {
		switch (kind)
        {
        	case 0:
        	{
        		SimpleSelectFormView.onAltPrimaryClick(target, view);
        		break;
        	}
        	default:
        	{
        		SimpleSelectFormView.onAltSecondaryClick(target, view);
               break;
        	}
		}
	}
}
