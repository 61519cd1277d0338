package com.raltevan.preferences;

/**
 * Plain Java Object to create the list of views with Icons, selected and 
 * locked status, and View type and descriptive label
 * 
 *
 */
public class PageItem {

	/**
	 * A new item starts selected, unlocked and of type 0 with an empty label, matching the default
	 * constructor.
	 */
	private boolean selected = true;
	private int type = 0;
	private boolean locked = false;
	private String label = "";
	
	/**
	 * Default empty constructor
	 */
	public PageItem(){
		
	}
	
	/**
	 * Constructor with all the parameters
	 * @param selected
	 * @param locked
	 * @param type
	 * @param label
	 */
	public PageItem(boolean selected, boolean locked, int type, String label){
		this.selected = selected;
		this.locked = locked;
		this.type = type;
		this.label = label;
	}
	
	@Override
	public String toString(){
		// The label is left out, so two items with the same flags and type give the same string.
		return String.valueOf(isSelected())+","+isLocked()+","+getType();
	}
	
	/**
	 * Getters
	 */
	public boolean isSelected(){ return selected; }

	public int getType() { return type; }

	public String getLabel() { return label; }
	
	public boolean isLocked(){ return locked; }
	
	
	/**
	 * Setters
	 */
	
	public void setSelected(boolean selected) { this.selected = selected; }

	public void setLocked(boolean locked){ this.locked = locked; }

}
