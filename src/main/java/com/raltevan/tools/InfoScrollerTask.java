package com.raltevan.tools;

import android.view.View;

/**
 * A periodic tick that reschedules itself every 2 s while the scroller is attached and a handler
 * exists. Once detached, it stops rescheduling.
 */
class InfoScrollerTask implements Runnable {

	final InfoScroller scroller;
	
	InfoScrollerTask(final InfoScroller scroller) {
		
		super();
		this.scroller = scroller;
	}
	@Override
	public void run() {
		
		boolean isFinished = scroller.scroller.isFinished();
		
		if ( scroller.attached) {
			
			if (!InfoScroller.autoScroll) {
				
				//Si autoScroll n'est pas activée
				scroller.scroller.forceFinished(true);
				scroller.setVisibility(View.GONE);
			} else {
				//Si autoScroll est activée
				if (isFinished) {
					
					//construire le string pour les informations basiques
					scroller.invalidate();
					
					scroller.buildInfoText();
					scroller.setText(scroller.infoText);
					
					// An empty info text hides the view and stops the scroller.
					if (scroller.infoText.length()==0) {// Si aucune information n'est gérée
						scroller.setVisibility(View.GONE);
						scroller.scroller.forceFinished(true);
					} else {
						
						scroller.setVisibility(View.VISIBLE);

						//Lancement du scrolling 
						if (InfoScroller.scrollToggler) {
							scroller.startScroll();
						}
					}
					
				}
			}
			// Relance de la tâche dans 2 secondes
			if (InfoScroller.handler != null) {

				InfoScroller.handler.postDelayed(scroller.scrollTicker, 2000);

			}
		}
	}

}
