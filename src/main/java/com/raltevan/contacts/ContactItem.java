package com.raltevan.contacts;

/**
 * One row of the contacts list: a phone number with the name shown for it, the photo (a PHOTO_ID
 * when hasPhotoUri is set, otherwise a drawable id, both as strings), the contact id and the
 * starred flag.
 */
public class ContactItem {
	private String subtitle = ""; // phone number
	private String displayName = "";
	private String photo = "";
	private int contactId = 0;
	private boolean hasPhotoUri = false;
	private boolean starred = false;

	/**
	 * Leaves every field at its default; values are filled in through the setters.
	 */
	public ContactItem() { }

	public ContactItem(String subtitle, String displayName, String photo, int contactId,
					boolean hasPhotoUri, boolean starred) {
		this.subtitle = subtitle;
		this.displayName = displayName;
		this.photo = photo;
		this.contactId = contactId;
		this.hasPhotoUri = hasPhotoUri;
		this.starred = starred;
	}

	public String getSubtitle() {
		return subtitle;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public int getContactId() {
		return contactId;
	}
	public void setContactId(int contactId) {
		this.contactId = contactId;
	}
	public boolean getHasPhotoUri() {
		return hasPhotoUri;
	}
	public void setHasPhotoUri(boolean hasPhotoUri) {
		this.hasPhotoUri = hasPhotoUri;
	}
	/**
	 * Starred has no setter; only the full constructor sets it.
	 */
	public boolean isStarred() {
		return starred;
	}
}
