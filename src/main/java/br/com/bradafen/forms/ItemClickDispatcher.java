/*
 * Lets one AdapterView.OnItemClickListener serve two form views: kind 0 casts target to
 * AudioFormViewV2 and any other kind casts it to ImageFormViewV2, then the parent, row view,
 * position and row id pass unchanged to that class's static onListItemClick.
 */
package br.com.bradafen.forms;

import android.view.View;
import android.widget.AdapterView;

// Routes list item clicks to the form view selected by kind.
public final class ItemClickDispatcher implements AdapterView.OnItemClickListener
{
    public ItemClickDispatcher(FormView target, int i) 
    {
		this.kind = i;
		this.target = target;
    }

    public final int kind;
    public final FormView target;
    
	@Override
	public final void onItemClick(AdapterView adapterview, View view, int j, long l) 
	{
        switch(this.kind) 
        {
        	case 0: 
        	{
        		AudioFormViewV2.onListItemClick((AudioFormViewV2)target, adapterview, view, j, l);
        		break;
        	}
        	default: 
        	{
        		ImageFormViewV2.onListItemClick((ImageFormViewV2)target, adapterview, view, j, l);
        		break;
        	}
        }
	}
}
