package com.raltevan.gallery;

/**
 * The data structure (a class) representing a single photo
 * in the gallery.
 * 
 *
 */
public class PhotoItem {
	
    /**
     * Left null by every caller shown here; only the path is used.
     */
    private Long id = null;
    /**
     * Defaults to an empty string when the no-argument constructor is used.
     */
    private String path = "";

    /**
     * Constructor for the class: set the object infos
     * passed in as parameters.
     * @param _id The id of the photo
     * @param _path The path of the photo
     */
    public PhotoItem(Long _id, String _path) {
    	this.id = _id;
    	this.path = _path;
    }
    
    /**
     * Constructor for the class: here no infos are passed in
     * & therefore no initialization is performed.
     */
    public PhotoItem() {
    	
    }
    
	/**
     * Get the path of the photo.
     */ 
    public String getPath () {
    	// This is the absolute file path that the adapter and delete action open directly.
    	return this.path;
    }

}
