package com.raltevan.tools;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

class TouchListFlingListener extends GestureDetector.SimpleOnGestureListener {
	
	final TouchListView listView;
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		
		if(listView.dragView != null) 
		{
			// Swipe d'un item vers la droite pour le supprimer
			if(velocityX > 1000) 
			{
				// réinitialisation des coordonnées
				Rect r = listView.dragRect;
				listView.dragView.getDrawingRect(r);
				
				// le swipe doit finir dans le dernier tiers de la vue
				if (e2.getX() > r.right * 2 /3)
				{
					listView.stopDrag();
					listView.removeListener.onItemRemoved(listView.dragPosition);
					listView.unExpandViews(true);
				}
			}
			// The fling is consumed whenever the list is set, even if nothing was removed.
			return true;
		}
		return false;
	}


	TouchListFlingListener(final TouchListView listView) {
		
		super();
		
		this.listView = listView;
	}
	
}
