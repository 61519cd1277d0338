/*
 * Holds one message row for the list: address, formatted date, body, contact name, message and
 * thread ids, a photo resource string, and read and has-photo flags. Every string field starts
 * empty and the has-photo flag starts true, so the no-argument constructor plus setters can build
 * an item, as the demo messages are built. Equality depends only on the message id and thread id.
 */
package com.raltevan.sms;

public class SmsItem { 
	private String date = "";	
	private String body = "";	
	private String address = ""; // phone number
	private String contactName = "";
	private String msgId = "";
	/**
	 * No setter exists for the thread id, so items built with the no-argument constructor keep it
	 * empty.
	 */
	private String threadId = "";
	private String photoRes = "";
	private boolean read = false;
	private boolean hasPhoto = true;
	
	public SmsItem() { };

	public SmsItem(String address, String date, String body,
					String contactName, String msgId, String threadId, 
					String photoRes, boolean hasPhoto, boolean read) {
		this.address = address;
		this.date = date;
		this.body = body;
		this.contactName = contactName;
		this.msgId = msgId;
		this.threadId = threadId;
		this.photoRes = photoRes;
		this.read = read;
		this.hasPhoto = hasPhoto;
	} // SmsItem constructor

	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getBody() {
		return body;
	}
	public void setBody(String body) {
		this.body = body;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getContactName() {
		return contactName;
	}
	public void setContactName(String contactName) {
		this.contactName = contactName;
	}
		
	public void setRead(boolean read) {
		this.read = read;
	}
	
	public boolean isRead() {
		return read;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	
	public String getMsgId() {
		return msgId;
	}
	
	public void setPhotoRes(String photoRes) {
		this.photoRes = photoRes;
	}
	
	public String getThreadId() {
		return threadId;
	}	
	
	public boolean hasPhoto() {
		return hasPhoto;
	}	

	public void setHasPhoto(boolean hasPhoto) {
		this.hasPhoto = hasPhoto;
	}	
	
	public String getPhotoRes() {
		return photoRes;
	}	
	
	// Two messages are equal when both their message id and thread id match
	@Override
	public boolean equals(Object o) {
        if (o instanceof SmsItem) {
        	SmsItem msg = (SmsItem) o;
        	// Items that never got a thread id match whenever their message ids agree, since both
        	// sides compare the empty string.
        	return this.msgId.equals(msg.getMsgId()) && this.threadId.equals(msg.getThreadId());
        } else
        	return false;
    } // SmsItem::equals()
	
} // SmsItem class
