/*
 * Click listener for a SimpleSelectFormView: kind 0 routes the click to the static onPrimaryClick
 * and any other value to onSecondaryClick, passing the form and the clicked view.
 */
package br.com.bradafen.forms;

import android.view.View;

public final class SimpleSelectClickDispatcher implements android.view.View.OnClickListener
{
    public SimpleSelectClickDispatcher(SimpleSelectFormView target, int i) 
    {
		this.kind = i;
		this.target = target;
    }

    public final int kind;
    public final SimpleSelectFormView target;
    
    @Override
	public final void onClick(View view) 
    {
		switch(this.kind)
        {
        	case 0: 
        	{
        		SimpleSelectFormView.onPrimaryClick(target, view);
        		break;
        	}
        	default: 
        	{
        		SimpleSelectFormView.onSecondaryClick(target, view);
        		break;
        	}
	    }
	}
}
