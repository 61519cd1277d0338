package com.raltevan.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * Overlay qui va permettre le scrolling par index de sections.
 * Fonctions definies : Draw, OnTouchEvent, OnSizeChanged, SetAdapter
 */
public class SectionIndexOverlay {	

	// Index state.
	static final int STATE_NONE = 0;
	
	/**
	 * The fade cycle runs NONE, SHOWING, SHOWN, HIDING, then back to NONE. setState ignores values
	 * outside 0..3, so any new state must keep that range contiguous.
	 */
	static final int STATE_SHOWING = 1;
	
	static final int STATE_SHOWN = 2;
	
	static final int STATE_HIDING = 3;
	
	// Drawing state.
	int state = STATE_NONE;
	/**
	 * Opacity factor from 0 to 1 that scales the background and letter alpha. FastScrollHandler
	 * writes it on each fade tick.
	 */
	float fadeProgress;
	
	private int viewWidth;
	private int viewHeight;
	
	// Section currently selected by touch, -1 when none.
	private int selectedSection = -1;
	
	/**
	 * Stays null until onSizeChanged runs. draw and touch handling only read it once state leaves
	 * NONE, so a size must be set before the index is shown.
	 */
	private RectF indexBounds;
	
	private boolean dragging = false;
	
	// Cached metrics.
	private float density, scaledDensity;
	private float letterWidth, padding, textPadding;
	
	// The ListView tracked by this indexer.
	ListView listView = null;
	
	// Holds a list of section headers to draw.
	private SectionIndexer indexer = null;
	private String sections[] = null;
	
	// Handler to manage fade in and fade out of the index.
	private Handler handler = new FastScrollHandler(this);
	
	/**
	 * Sections come from the list's current adapter. If that adapter is not a SectionIndexer,
	 * indexer and sections stay null.
	 */
	public SectionIndexOverlay(Context context, ListView listView) {
		density = context.getResources().getDisplayMetrics().density;
		scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		
		this.listView = listView;
		
		setAdapter(this.listView.getAdapter());
		
		// Sizes are in dp. At density 2.0 the bar is 40 px wide with 20 px of outer padding.
		letterWidth = 20 * density;
		padding = 10 * density;
		textPadding = 5 * density;
	}
	/**
	 * Dessin des elements graphiques
	 */
	public void draw(Canvas canvas) 
	{
		if (state == STATE_NONE) {
			return;
		}
		
		// Draw background
		Paint backgroundPaint = new Paint();
		backgroundPaint.setColor(Color.BLACK);
		// The background reaches at most alpha 64 of 255. For example, fadeProgress 0.5 gives 32.
		backgroundPaint.setAlpha((int)(64 * fadeProgress));
		backgroundPaint.setAntiAlias(true);
		
		canvas.drawRoundRect(indexBounds, 5 * density, 5 * density, backgroundPaint);
		
		if (sections != null && sections.length > 0) {
			// Preview is shown when current state is manual jumping.
			if (selectedSection >= 0) {
				Paint previewPaint = new Paint();
				previewPaint.setColor(Color.BLACK);
				previewPaint.setAlpha(96);
				previewPaint.setAntiAlias(true);
				previewPaint.setShadowLayer(3, 0, 0, Color.argb(64, 0, 0, 0));
				
				Paint previewTextPaint = new Paint();
				previewTextPaint.setColor(Color.WHITE);
				previewTextPaint.setAntiAlias(true);
				previewTextPaint.setTextSize(50 * scaledDensity);
				
				float previewTextWidth = previewTextPaint.measureText(sections[selectedSection]);
				// The preview is a square one text line high plus textPadding above and below. It
				// is centered in the view.
				float previewSize = 2 * textPadding + previewTextPaint.descent() - previewTextPaint.ascent();
			
				RectF previewRect = new RectF((viewWidth - previewSize)/2, (viewHeight - previewSize)/2, 
										   (viewWidth - previewSize)/2 + previewSize, (viewHeight - previewSize)/2 + previewSize);
				
				canvas.drawRoundRect(previewRect, 5 * density, 5 * density, previewPaint);
				canvas.drawText(sections[selectedSection], previewRect.left + (previewSize - previewTextWidth) / 2 - 1, 
						previewRect.top + textPadding - previewTextPaint.ascent() + 1, previewTextPaint);					
			}
				
			// Draw letters.
			Paint textPaint = new Paint();
			textPaint.setColor(Color.WHITE);
			textPaint.setAlpha((int)(255 * fadeProgress));
			textPaint.setAntiAlias(true);
			textPaint.setTextSize(12 * scaledDensity);

			// The bar height minus top and bottom padding is split evenly. For example, a 400 px
			// bar with 20 px padding and 26 sections gives 360/26, about 13.8 px each.
			float sectionHeight = (indexBounds.height() - 2 * padding) / sections.length;
			float paddingTop = (sectionHeight - (textPaint.descent() - textPaint.ascent())) / 2;
			
			for (int i = 0; i < sections.length; i ++) {
				float paddingLeft = (letterWidth - textPaint.measureText(sections[i])) / 2;
				canvas.drawText(sections[i], paddingLeft + indexBounds.left, 
								indexBounds.top + padding + i * sectionHeight + paddingTop - textPaint.ascent(), textPaint);
			}
		}
	}
	
	/**
	 * Consumes the event only while a drag started on the visible index. Otherwise it returns
	 * false so the list can handle it.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (state != STATE_NONE && isTouchInIndex(event.getX(), event.getY())) { 
				setState(STATE_SHOWN);
			
				dragging = true;
			
				selectedSection = getSectionForY(event.getY());
				// The list jumps on the initial press as well as on each move.
				listView.setSelection(listView.getHeaderViewsCount() + indexer.getPositionForSection(selectedSection));
				return true;
			}
			
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragging) {			 
				// A move that leaves the index keeps the last selected section but is still
				// consumed.
				if (isTouchInIndex(event.getX(), event.getY())) {
					selectedSection = getSectionForY(event.getY());
					listView.setSelection(listView.getHeaderViewsCount() + indexer.getPositionForSection(selectedSection));
				}
				return true;
			}
			
			break;
		case MotionEvent.ACTION_UP:
			boolean endsDrag = dragging;
			if (dragging) {			
				dragging = false;
				selectedSection = -1;
			}
			
			// Releasing the finger starts HIDING, which waits 3 s before fading.
			if (state == STATE_SHOWN) {
				setState(STATE_HIDING);
			}
			
			// The lift that ends a drag is consumed too, so the list clicks no row under it.
			if (endsDrag) {
				return true;
			}
			break;
		}
		
		return false;
	}
	
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		viewWidth = w;
        viewHeight = h;
        // The bar sits against the right edge, inset by padding on every side.
        indexBounds = new RectF(w - padding - letterWidth, padding, w - padding, h - padding);
	}
	
	public void show() {
		// The adapter's rows may have changed since it was set, so its letters are read again.
		setAdapter((Adapter) indexer);
		if (state == STATE_NONE) {
			setState(STATE_SHOWING);
		}
		else if (state == STATE_HIDING) {
			setState(STATE_HIDING);
		}
	}
	
	public void hide() {
		if (state == STATE_SHOWN) {
			setState(STATE_HIDING);
		}
	}
	
	public void setAdapter(Adapter adapter) {
		if (adapter instanceof SectionIndexer) {
			indexer = (SectionIndexer) adapter;
            sections = (String[]) indexer.getSections();
    	}
	}
	
	/**
	 * Only message 0 is used. Entering NONE or SHOWN cancels any pending tick.
	 */
	void setState(int state) {
		if (state < STATE_NONE || state > STATE_HIDING) {
			return;
		}
		
		this.state = state;
		
		// Manage automatic state transition.
		switch (this.state) {
		case STATE_NONE:
			handler.removeMessages(0);
			break;
		case STATE_SHOWING:
			// Start animation to fade in the index.
			fadeProgress = 0;
			sendDelayed(0);
			break;
		case STATE_SHOWN:
			// Index is shown. Nothing needs to be done.
			handler.removeMessages(0);
			break;
		case STATE_HIDING:
			// Start animation to fade out the index.
			fadeProgress = 1;
			// The index stays fully opaque for 3 s before the handler starts fading it.
			sendDelayed(3000);
			break;
		}
	}
	
	// Le bord droit de la barre d'index n'est pas verifie.
	boolean isTouchInIndex(float x, float y) { 
		return x >= indexBounds.left && 
			   y >= indexBounds.top && y <= indexBounds.top + indexBounds.height();
	}
	
	private int getSectionForY(float y) {
		if (sections == null || sections.length == 0) {
			return 0;
		}
		
		// Must use the same division as draw, so that a touch selects the letter drawn under it.
		float sectionHeight = (indexBounds.height() - 2 * padding) / sections.length;
		
		// Detect touch near the top of the list.
		if (y < indexBounds.top + padding) {
			return 0;
		}
		
		// Detect touch near the bottom of the list.
		if (y >= indexBounds.top + indexBounds.height() - padding) {
			return (sections.length - 1);
		}
		
		// For example, a touch 20 px below the first letter's top with 13.8 px sections gives
		// index 1.
		return (int)((y - indexBounds.top - padding) / sectionHeight);
	}
	
	/**
	 * Posting replaces any pending tick, so at most one animation message is queued.
	 */
	void sendDelayed(long delayMillis) {
		handler.removeMessages(0);
		handler.sendEmptyMessageAtTime(0, SystemClock.uptimeMillis() + delayMillis);
	}
}
