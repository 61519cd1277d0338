/*
 * Collects a contact's number, name, photo and starred flag over a series of screens and writes
 * them to the Android contacts provider, either as a new raw contact or as updates to an existing
 * one. The "called_from" extra picks the flow: "addContact" starts on the number keyboard,
 * "DialPad" brings the number and starts on the name keyboard, and "EditContact" preloads the old
 * values. Keyboard callbacks remove one keyboard fragment and show the next, and the name callback
 * finally builds the form. onActivityResult fills the form's photo from the camera, the gallery or
 * the avatar grid, and saveContact reads the finished form back out of the widgets. The old
 * number, the entered number, the name, the decoded photo and the starred string are kept in
 * fields and shared across these steps.
 */
package com.raltevan.contacts;

import android.annotation.SuppressLint;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.ContactsContract.RawContacts;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltevan.R;
import com.raltevan.keyboard.KeyboardAlphaFragment;
import com.raltevan.keyboard.KeyboardNumFragment;
import com.raltevan.keyboard.NegativeButtonListener;
import com.raltevan.keyboard.PositiveButtonListener;
import com.raltevan.keyboard.NumNegativeButtonListener;
import com.raltevan.keyboard.NumPositiveButtonListener;
import com.raltevan.tools.AppTools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The alpha callbacks serve the name keyboard and the plain onPositiveClick/onNegativeClick serve
 * the number keyboard, as the fragment tags they remove show.
 */
public class ContactsAddActivity extends FragmentActivity
                                 implements NegativeButtonListener,
                                            PositiveButtonListener,
                                            NumNegativeButtonListener,
                                            NumPositiveButtonListener
					{

	//LOCAL VARIABLES
	private final String logTag = "ContactsAddActivity";
	private Button saveButton;
	private Button cancelButton;
	private Button cameraButton;
	private Button avatarButton;
	private Button galleryButton;
	private TextView hintText;
	private TextView titleText;
	private ImageView photoView;
	private CheckBox starredCheckBox;
	

	// CALLING FRAGMENT MUST PROVIDE NUMBER TO BE DIALED
    String calledFrom;
    /**
     * Raw "called_from" extra, copied into calledFrom, whose value every later branch compares
     * against.
     */
    private String calledFromExtra = null;
    /**
     * In edit mode this holds the name as it was before editing, and it becomes the initial text
     * of the name keyboard.
     */
    String contactName = null;
    /**
     * In edit mode this holds the number as it was before editing, and saveContact uses it to find
     * the stored contact. The number the user actually enters goes into phoneNumber instead.
     */
    private String contactNumber = null;
    
    /**
     * Photo decoded from the "image_contact" bytes in edit mode, shown when the form is built.
     */
    private Bitmap contactPhoto = null;
    /**
     * Number to save, set from the number keyboard, from the "number" extra, or from the old
     * number in a remote edit.
     */
    private String phoneNumber;
    /**
     * Starred state from the caller as a string, where only "1" checks the box. It is read only in
     * edit mode.
     */
    private String isStarred;
    private Uri imageUri;
    
    /**
     * Tags under which the keyboard fragments are added, so the remove methods can find them
     * again.
     */
    private final String alphaKeyboardTag = "ADDCONTACTKEYALPHA";
    private final String numKeyboardTag = "ADDCONTACTKEYNUM";
    
	// WIDGET VARIABLES
	TextView nameText;
	TextView numberText;
	private FragmentManager fragmentManager = null;
	final Context activityContext = this;
	
	/**
	 * When true, an edit skips both keyboards and opens the form directly, and the save button is
	 * relabelled.
	 */
	boolean remoteAction = false;
	
    /**
     * The Back key is consumed while the "button_capture" preference is on, and that preference
     * defaults to on. Every other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {

        final Context context = this;
        final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        final boolean captureEnabled = sharedPrefs.getBoolean("button_capture", true);
        
        if (keyCode == KeyEvent.KEYCODE_BACK && captureEnabled) {       
                return true;
                
        } else {
                return super.onKeyDown(keyCode, event);
        }
    }
	
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Each branch of handleIntent sets its own layout, either the keyboard container or the
        // form, so onCreate calls no setContentView itself.
        handleIntent(getIntent());	
}

	@Override
	protected void onResume(){
	        super.onResume();
            // Prevent screen lock when disabled in phone preferences
            final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            final boolean screenLock = sharedPrefs.getBoolean("screen_lock", true);

            // The preference defaults to true, so the window flags are added only after the user
            // has turned it off. They are never cleared here.
            if(screenLock == true){
            } else {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            }

	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent intent){
	
		super.onActivityResult(requestCode, resultCode, intent);
		Bitmap finalPhoto = null;
		Bitmap imgPhoto = null;
        int sdk = android.os.Build.VERSION.SDK_INT;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Gallery images are decoded at a quarter of their width and height before thumbnailing,
        // so a 2048x1536 file becomes 512x384 in memory.
        options.inSampleSize = 4;
        
        if(resultCode == RESULT_OK){  
            if (requestCode == 2) { // code == 2 -> from gallery
            	
                imageUri = intent.getData();
                // Asks the media store for a file path. When it gives none, the URI's own path is
                // tried so that EXIF and decoding still have a file name.
                String realPath = getRealPathFromUri(imageUri);

                if(realPath == null){
                	realPath = imageUri.getPath();
                }
                
                Matrix matrix = new Matrix();
                
                ExifInterface exif = null;
                try {
                	exif = new ExifInterface(realPath);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
                
                // A file that cannot be read has no orientation.
                int orientation = exif != null ? exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1) : -1;
                
                // Only a 90-degree EXIF orientation is corrected. Other orientations, or -1 from
                // an unreadable file, leave the matrix as identity.
                if(orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                	matrix.postRotate(90);
                } 
                
                if(realPath != null){
                   imgPhoto = BitmapFactory.decodeFile(realPath, options);
                }
                
                if(orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                	// Rotates the decoded bitmap with the matrix set above, using filtering, so
                	// 512x384 becomes 384x512.
                	imgPhoto = Bitmap.createBitmap(imgPhoto, 0,0, imgPhoto.getWidth(), imgPhoto.getHeight(), matrix, true);
                }

                if (sdk >= android.os.Build.VERSION_CODES.FROYO) {
                    // extractThumbnail center-crops to a 128x128 square while keeping the aspect
                    // ratio. Below Froyo, createScaledBitmap stretches the whole image to 128x128
                    // instead.
                    finalPhoto = ThumbnailUtils.extractThumbnail(imgPhoto,128,128);         
                } else {
                    finalPhoto = Bitmap.createScaledBitmap(imgPhoto, 128, 128, false);
                }
            } 
            // PICK_FROM_CAMERA
            if (requestCode == 1) {
                Bundle extras = intent.getExtras();
                // The camera result carries its bitmap in the "data" extra rather than as a file
                // URI.
                Bitmap bitmap = (Bitmap) extras.get("data");

                if (sdk >= android.os.Build.VERSION_CODES.FROYO) {
                    finalPhoto = ThumbnailUtils.extractThumbnail(bitmap,128,128);           
                } else {
                    finalPhoto = Bitmap.createScaledBitmap(bitmap, 128, 128, false);
                }
            }
            // FROM AVATAR GALLERY            
            if (requestCode == 3) {
            	Bundle extras = intent.getExtras();
            	int imageId = extras.getInt("id");
            	AvatarAdapter aa = new AvatarAdapter(this);
            	photoView.setImageResource(aa.resourceIds[imageId]);
            } else {
            	photoView.setImageBitmap(finalPhoto);
            }
	    }
	}
	

	/**
	 * Reads "remote_action" and "called_from", then starts the flow for the given caller. Each of
	 * the three string checks is separate, so only the matching branch acts.
	 */
	private void handleIntent(Intent iData)
	{
		remoteAction = iData.getBooleanExtra("remote_action", false);
		// GET DATA TRANSMITTED BY CALLER FRAGMENT (contactNumber & contactName in the case of an edit operation)
		calledFromExtra = iData.getStringExtra("called_from");		
		calledFrom = calledFromExtra;
		
		Log.d(logTag,"remoteAction = " + remoteAction);
		
		// Edit mode expects "image_contact" bytes and "isStarred_contact" in the intent, and they
		// are decoded and kept for when the form is built.
		if(calledFrom.equals("EditContact")) {
			 Bundle extras = iData.getExtras();
			 contactName = iData.getStringExtra("name_contact");
			 contactNumber = iData.getStringExtra("phone_contact");

			 byte[] image = extras.getByteArray("image_contact");
			 contactPhoto = BitmapFactory.decodeByteArray(image, 0, image.length);
			 isStarred = iData.getStringExtra("isStarred_contact");			 
			 
		        // A remote edit fills the form at once with the old name and number. A local edit
		        // reopens the number keyboard, preloaded with the old number.
		        if(remoteAction) {
		        	Log.d(logTag,"REMOTE modify contact, skipping requests for name and number");
		        	setupViews();
		        	phoneNumber = contactNumber;
		        	nameText.setText(contactName);
		        	numberText.setText(phoneNumber);
		        	titleText.setText(R.string.add_contact3);
		        	hintText.setText(R.string.long_click_to_capture);
		        	photoView.setImageBitmap(contactPhoto);
		        	starredCheckBox.setChecked(isStarred.equals("1"));

		        } else {
		        	Log.d(logTag,"LOCAL modify contact, proceeding as usual");
		        	prepareNumberKeyboard();
		        }
		        
				 
		}
		
		if(calledFrom.equals("DialPad")) {
        	// The dial pad already supplies the number, so the flow goes straight to the name
        	// keyboard.
        	phoneNumber = getIntent().getStringExtra("number");
    		prepareAlphaKeyboard();
		}
		
		if(calledFrom.equals("addContact")) {	            
    		prepareNumberKeyboard();
		}
		
	}
	


    /**
     * Replaces the keyboard layout with the form and wires its buttons. It must run before any of
     * the form fields are used, because they are only looked up here.
     */
    private void setupViews()
    {
	    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		setContentView(R.layout.contacts_add_main);
		
		// Each field takes the view of the id given, and the listener attached below decides what
		// each button does.
		saveButton = (Button) findViewById(R.id.addSave);
		cancelButton = (Button) findViewById(R.id.addName);
		cameraButton = (Button) findViewById(R.id.addNumber);
		avatarButton = (Button) findViewById(R.id.addAvatar);
		galleryButton = (Button) findViewById(R.id.addCancel);
		
		nameText = (TextView) findViewById(R.id.name);
		numberText = (TextView) findViewById(R.id.number);
		hintText = (TextView) findViewById(R.id.cameraHint);
		titleText = (TextView) findViewById(R.id.title);
		photoView = (ImageView) findViewById(R.id.photo);
		starredCheckBox = (CheckBox) findViewById(R.id.isStarred);
		
	
		
		if(remoteAction) {
		    String saveChangesLabel = getResources().getString(R.string.save_changes);
		    saveButton.setText(saveChangesLabel);
		}
		saveButton.setOnClickListener(new ContactSubmitListener(this, sharedPref));
		cancelButton.setOnClickListener(new ExitClickListener(this));
		cameraButton.setOnClickListener(new CameraClickListener(this));
		avatarButton.setOnClickListener(new AvatarClickListener(this));
		galleryButton.setOnClickListener(new GalleryClickListener(this));

    }
    
    /**
     * In edit mode this updates the existing provider rows; otherwise it inserts a new raw
     * contact. It returns false when an insert produces no URI or the edited number is no longer
     * stored. Both paths broadcast refreshes for the contacts, SMS and call log lists.
     */
    boolean saveContact() {

		// These locals hide the fields of the same name and hold the edited values. Where
		// this.contactNumber appears below, it still means the old number, which is used to locate
		// the stored contact.
		String contactName = nameText.getText().toString();
		String contactNumber = numberText.getText().toString();
		

		BitmapDrawable bitDraw = (BitmapDrawable)photoView.getDrawable();
		Bitmap finalBMP;
		
		// A form with no image saves the default contact picture, so every save writes some photo.
		if(bitDraw == null) {
			finalBMP = BitmapFactory.decodeResource(getResources(), R.drawable.ic_contact_picture);
		} else {
			finalBMP = bitDraw.getBitmap();
		}
		
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// The bitmap is encoded as PNG, which is lossless, so the quality value of 100 has no
		// effect on the result.
		finalBMP.compress(Bitmap.CompressFormat.PNG, 100, stream);

        Uri newContactUri = null;
		
		if(calledFrom.equals("EditContact")) {
		
			Context context = getBaseContext();
			ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
			// All three lookups use the old number. The contact id comes from a phone lookup and
			// the type comes from the first matching phone row.
			Long rowID = getContactIdByNumber(this.contactNumber);
			Long typeID = getPhoneTypeByNumber(this.contactNumber);
			Long noOfNumbers = countPhoneNumbers(rowID);
			// The old number is no longer stored, so there is no contact to rewrite.
			if(noOfNumbers == null)
				return false;
		        
			// With several numbers, only the phone row matching the contact, the old type and the
			// old number is rewritten, and the name is left alone. For example, a contact with two
			// numbers gives a count of 2 and takes this branch. With a single number, the name row
			// and the phone row are both updated by contact id.
			if(noOfNumbers > 1) {
				String[] whereArgs = new String[]{ String.valueOf(rowID), String.valueOf(typeID), this.contactNumber}; 
		
				ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
						.withSelection(ContactsContract.Data.CONTACT_ID + "=? AND "
								+ ContactsContract.Data.MIMETYPE
								+ "='" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "' AND "
								+ ContactsContract.CommonDataKinds.Phone.TYPE + "=? AND "
								+ ContactsContract.CommonDataKinds.Phone.NUMBER + "=?", whereArgs)
								.withValue(Phone.NUMBER, contactNumber).build());
									
			} else {
				ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
						.withSelection(ContactsContract.Data.CONTACT_ID + "=? AND "
								+ ContactsContract.Data.MIMETYPE +"=?", 
								new String[]{ rowID.toString(), ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE } )
						.withValue( StructuredName.DISPLAY_NAME, contactName ).build());
			
				ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
						.withSelection(ContactsContract.Data.CONTACT_ID + "=? AND "
								+ ContactsContract.Data.MIMETYPE +"=?", 
								new String[]{ rowID.toString(), ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE} )
						.withValue( ContactsContract.CommonDataKinds.Phone.NUMBER, contactNumber).build());
			}
			
			
			
			// The photo id is null when the contact has no photo, which leads to inserting a new
			// photo row. Any other value, including "notfound", leads to updating the existing
			// photo row.
			String photoID = getPhotoIdByContact(rowID);
		
			if(photoID == null) {
				// The photo row names a raw contact of the contact; its id need not be the contact's.
				Cursor raw = context.getContentResolver().query(RawContacts.CONTENT_URI, new String[] { RawContacts._ID },
						RawContacts.CONTACT_ID + "=?", new String[] { rowID.toString() }, null);
				// Uses the first raw contact of the contact. When there is none, the new photo row
				// gets a null raw contact id.
				Long rawID = raw.moveToFirst() ? raw.getLong(0) : null;
				raw.close();
		
				ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValue(ContactsContract.Data.RAW_CONTACT_ID, rawID)          
						.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)     
						.withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, stream.toByteArray() ).build());
		
			} else {
				
				try {
				
					ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
							.withSelection(ContactsContract.Data.CONTACT_ID + "=? AND "
									+ ContactsContract.Data.MIMETYPE +"=?", 
									new String[]{ rowID.toString(), ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE} )
							.withValue( ContactsContract.CommonDataKinds.Photo.PHOTO, stream.toByteArray() ).build());
						
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				
			}
		
			try {
		
				// After the batch, the starred flag is applied by display name. The name is looked
				// up from the new number, and every contact carrying exactly that display name
				// receives the flag.
				context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
			
				String makeLookupString = AppTools.getInstance().getContactName(context, contactNumber);
				
				if(makeLookupString != null && !makeLookupString.equals("")) {
					String[] whereArgs = new String[] { String.valueOf(makeLookupString) };
					ContentValues bufferCV = new ContentValues();
				
					// The checkbox maps to 1 or 0, so unchecking it during an edit clears an
					// existing star.
					if(starredCheckBox.isChecked()) {
						bufferCV.put(ContactsContract.Contacts.STARRED, 1);
					} else {
						bufferCV.put(ContactsContract.Contacts.STARRED, 0);						
					}
				    
				    try {

						context.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI,
					    			bufferCV,
					    			ContactsContract.Contacts.DISPLAY_NAME +"= ?",
					    			whereArgs );
				        
				    } catch(Exception e) {
				        Log.e(logTag,"Star Field update failure!");
				    }

				} else {
					Log.e(logTag,"It is not possible to update the starred field");
				}
			
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (OperationApplicationException e) {
				e.printStackTrace();
			}
			 		
		} else {
		
			ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
			// The list is still empty here, so the index is 0. The back references below make each
			// data row point at the raw contact that operation 0 inserts.
			int rawContactInsertIndex = ops.size();
				            
			// Null account type and name create a raw contact that is not tied to any account.
			ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
					.withValue(RawContacts.ACCOUNT_TYPE, null)
					.withValue(RawContacts.ACCOUNT_NAME, null).build());
					            
			ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(StructuredName.RAW_CONTACT_ID,
							rawContactInsertIndex)
					.withValue(ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
					.withValue(StructuredName.DISPLAY_NAME, contactName).build());
							
			// New numbers are always stored with the work phone type.
			ops.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(
							ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
							rawContactInsertIndex)
							.withValue(ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
									.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, contactNumber)
									.withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
											ContactsContract.CommonDataKinds.Phone.TYPE_WORK)
											.build());
						
			ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(ContactsContract.CommonDataKinds.Photo.RAW_CONTACT_ID,
							rawContactInsertIndex)
							.withValue(ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.Photo .CONTENT_ITEM_TYPE)
									.withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, stream.toByteArray()).build());
						
			try {
		
				// The authority string is the same value as ContactsContract.AUTHORITY. The result
				// at index 0 is the URI of the inserted raw contact.
				ContentProviderResult[] res = getContentResolver().applyBatch(
						"com.android.contacts", ops);
		
				if (res != null && res[0] != null) {
					newContactUri = res[0].uri;
							            
					// Only a checked box writes STARRED here. An unchecked box writes nothing, so
					// the new contact keeps the provider's default.
					if(starredCheckBox.isChecked()) {
						ContentValues bufferCV = new ContentValues();
						String[] whereArgs = new String[] { contactName };
						bufferCV.put(ContactsContract.Contacts.STARRED, 1);
						getContentResolver().update(ContactsContract.Contacts.CONTENT_URI,
						    			bufferCV,
						    			ContactsContract.Contacts.DISPLAY_NAME +"= ?",
						    			whereArgs );
					}
					
					Log.d("AddContactActivity", "URI added contact: " + newContactUri);
		
				} else {
					Log.e("AddContactActivity", "Contact not added.");
				}
		
			} catch (RemoteException e) {
				Log.e("", "Error (1) adding contact.");
				newContactUri = null;
			} catch (OperationApplicationException e) {
				Log.e("AddContactActivity", "Error (2) adding contact.");
				newContactUri = null;
			}
					
		Log.d("AddContactActivity", "Contact added to system contacts.");
				
		// A new contact returns false when the batch failed or produced no URI, and in that case
		// no refresh broadcasts are sent.
		if(newContactUri == null) {
		Log.e("AddContactActivity", "Error creating contact");
			return false;
		}
	
		}
		
		// Contact data changed, so the contacts, SMS and call log lists are refreshed.
		Intent contactsRefresh = new Intent("ContactsRefreshList"); 
		sendBroadcast(contactsRefresh);

		Intent smsRefresh = new Intent("SmsRefreshList"); 
		sendBroadcast(smsRefresh);
		
		Intent callLogRefresh = new Intent("CallLogRefreshList"); 
		sendBroadcast(callLogRefresh);
		
		return true;
	}
	
	/**
	 * Passes the form's name and number to ContactsLoader and then asks the contacts list to
	 * refresh.
	 */
	final void submitNameAndNumber() {
		String nameEncoded = nameText.getText().toString();
		String numberEncoded = numberText.getText().toString();		
		
		ContactsLoader.addFakeContact(nameEncoded, numberEncoded);
		Intent intent = new Intent("ContactsRefreshList"); 
		sendBroadcast(intent);

	}
	
	/**
	 * Passes the form's values along with the previous name to ContactsLoader, then refreshes the
	 * contacts list.
	 */
	final void submitWithExtra(String oldName) {
		String nameEncoded = nameText.getText().toString();
		String numberEncoded = numberText.getText().toString();	
		
		ContactsLoader.updateFakeContact(nameEncoded, numberEncoded, oldName);
		Intent intent = new Intent("ContactsRefreshList"); 
		sendBroadcast(intent);

	}
	
	/**
	 * Builds a four-slot configuration for KeyboardNumFragment: the OK label, the cancel label,
	 * the prompt, and the initial text. The last slot holds the old number in edit mode and is
	 * null otherwise.
	 */
	private void prepareNumberKeyboard() {
		int keys=4;
		String[] config = new String[keys];
		config[0] = getResources().getString(R.string.keyb_ok);
		config[1] = getResources().getString(R.string.keyb_cancel);
		config[2] = getResources().getString(R.string.add_contact2);
		if (calledFrom.equals("EditContact")) {
			Log.d(logTag, "editnumber =" + contactNumber );
			config[3] = contactNumber;
		}
		showNumKeyboard(config);
	
	}

	/**
	 * Builds a five-slot configuration for the name keyboard. Slot 2 holds the "AUTORESIZE"
	 * marker, and slot 4 holds the old name in edit mode and is null otherwise.
	 */
	private void prepareAlphaKeyboard() {
		int keys = 5;
		String[] config = new String[keys];
		config[0] = getResources().getString(R.string.keyb_ok);
		config[1] = getResources().getString(R.string.keyb_cancel);
		config[2] = "AUTORESIZE"; // to allow autoresize
	    config[3] = getResources().getString(R.string.add_contact1);
		if (calledFrom.equals("EditContact")) {
			config[4] = contactName;
		}
		showAlphaKeyboard(config);
	
	}
	
	/**
	 * Returns the _ID of the first contact whose phone matches the number through PhoneLookup, or
	 * null when no contact matches. If several contacts share the number, the first row returned
	 * wins.
	 */
	public Long getContactIdByNumber(String number) {
	    // Define the URI for the lookup.
	    Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
	    // Query the lookup URI and return the contact ID result.
	    Long result = null;

		Context context = getBaseContext();

	    Cursor cursor = context.getContentResolver().query(uri, new String[] { PhoneLookup._ID }, null, null, null);

	    if (cursor.moveToNext()){
	        result = cursor.getLong(cursor.getColumnIndex(PhoneLookup._ID));
	    }
	    cursor.close();
	    return result;
	}
	
	/**
	 * Scans every contact in display-name order and returns the stored spelling of the first name
	 * that equals the argument ignoring case. For example, "anna" returns "Anna" if "Anna" is
	 * stored. A row with a null name never matches, and null is returned when nothing matches.
	 */
	public String getContactNameIgnoreCase(String contactName) {

		String result = null;

		Context context = getBaseContext();
		
		Cursor cursor = context.getContentResolver().query(
				Contacts.CONTENT_URI,
                null,
                null,
                null,
                Contacts.DISPLAY_NAME);

		while (cursor.moveToNext()) {

			String name = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));
			if(contactName.equalsIgnoreCase(name)) {
		    	result = name;
		    	cursor.close();
		    	return result;
			}
		}
	
		cursor.close();
		return result;
	}
	
	/**
	 * Returns the phone type column of the first PhoneLookup match for the number, or null when no
	 * phone matches.
	 */
	public Long getPhoneTypeByNumber(String number) {
	    // Define the URI for the lookup.
	    Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
	    // Query the lookup URI and return the phone type result.
	    Long result = null;

		Context context = getBaseContext();

	    Cursor cursor = context.getContentResolver().query(uri, new String[] { PhoneLookup.TYPE }, null, null, null);

	    if (cursor.moveToNext()){
	        result = cursor.getLong(cursor.getColumnIndex(PhoneLookup.TYPE));
	    } else {
	        Log.d(logTag,"--- getTypeID returning null");
	    }
	    cursor.close();
	    return result;
	}
	
	/**
	 * The id is concatenated into the selection as text. A null id from a failed lookup produces
	 * "contact_id = null", which matches no rows, so this method also returns null.
	 */
	public Long countPhoneNumbers(Long contactID) {

	Long result = null;

	Context context = getBaseContext();

    Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
            null,
            Phone.CONTACT_ID + " = " + contactID ,
            null,
            null);

    if (cursor.moveToNext()){
        // Returns the number of phone rows for the contact, or null when there are none, and the
        // caller then saves nothing.
        result = Long.valueOf(cursor.getCount());
    } else {
        Log.d(logTag,"--- getPhoneNumbers returning null");
    }
    cursor.close();
    return result;
}
	
	/**
	 * Reads PHOTO_ID from the contact's first phone row, which is null when the contact has no
	 * photo. It returns "notfound" when the contact has no phone rows at all.
	 */
	public String getPhotoIdByContact(Long contactID) {

		String result = null;
	
		Context context = getBaseContext();
	
	    Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
	            null,
	            Phone.CONTACT_ID + " = " + contactID ,
	            null,
	            null);
	
	    if(cursor.moveToNext()){
	        result = cursor.getString(cursor.getColumnIndex(Phone.PHOTO_ID));
	        cursor.close();
	    } else {
	        Log.d(logTag,"--- getPhoneNumbers returning null");
	        result = "notfound";
	        cursor.close();
	    }
	    return result;
	
	}
	
	/**
	 * Asks the media store for the DATA column of the URI. It returns null when the query yields
	 * no cursor, and otherwise returns the first row's value.
	 */
	public String getRealPathFromUri(Uri contentUri) {
        String res = null;
        int sdk = android.os.Build.VERSION.SDK_INT;

        Cursor cursor = managedQuery(contentUri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);

        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            Log.d(logTag,"--- getRealPathFromURI returning String from cursor");
            res =  cursor.getString(column_index);
   
            // The cursor is closed explicitly only below Ice Cream Sandwich. At later levels it is
            // left to the activity, which manages cursors obtained from managedQuery.
            if (sdk < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH){
                cursor.close();
            }
     
        }
        return res;
    }
	
	/**
	 * Swaps in the keyboard container layout and adds the name keyboard under its tag.
	 * executePendingTransactions runs the commit immediately, so the fragment exists before the
	 * method returns and can be found by removeAlphaKeyboard.
	 */
	private void showAlphaKeyboard(String[] config) {

		fragmentManager = getSupportFragmentManager();

		if(fragmentManager == null) {
			Log.e(logTag, "Cannot find FragmentManager");
		}
		
	    setContentView(R.layout.contacts_main);

	    Log.d(logTag, "Creating Keyboard fragment");	
		if (fragmentManager != null) {
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			KeyboardAlphaFragment kaf = KeyboardAlphaFragment.newInstance(config);
			fragmentTransaction.add(R.id.contacts_container,kaf, alphaKeyboardTag);
			fragmentTransaction.attach(kaf);
			fragmentTransaction.show(kaf);
			
			fragmentTransaction.commit();
			fragmentManager.executePendingTransactions();
		} else {
			Log.e( logTag, "Cannot instantiate keyboard!");
		}		
	}
	
	/**
	 * Cancelling the name keyboard closes the whole activity, not just the keyboard.
	 */
	@Override
	public void onAlphaNegativeClick(String result) {
		Log.d(logTag, "+++ Negative button clicked +++");
		removeAlphaKeyboard();
		finish();
	}

	/**
	 * Handles the name the user has entered on the keyboard.
	 */
	@Override
	public void onAlphaPositiveClick(String contactName) {
		String duplicateWarning;
		duplicateWarning = getResources().getString(R.string.toast_add_contact_4);

		String nameSaved = getContactNameIgnoreCase(contactName.toLowerCase(Locale.US));
		
		Log.d(logTag, "insertName - nameSaved = " + nameSaved);
		
		// The duplicate check applies only to new local contacts, and a name that matches an
		// existing contact ignoring case keeps the keyboard open with a warning. Edits skip the
		// check so that a contact can keep its own name. An empty name is rejected next, and any
		// other name opens the form with that name and the saved number.
		if(nameSaved != null && !calledFrom.equals("EditContact") && !remoteAction) {
			AppTools.getInstance().showMessage(getApplicationContext(), contactName +" "+ duplicateWarning);
		} else {
			if (contactName.equals("")) {
				String warn = getResources().getString(R.string.add_contact1);
				AppTools.getInstance().showMessage(getBaseContext(), warn);
			} else {
				removeAlphaKeyboard();
				setupViews();
				nameText.setText(contactName);
				numberText.setText(phoneNumber);
				// In edit mode the form is relabelled for editing and shows the photo and star
				// state that came with the intent.
				if(calledFrom.equals("EditContact")) {
					titleText.setText(R.string.add_contact3);
					saveButton.setText(R.string.keyb_save);
					hintText.setText(R.string.long_click_to_capture);
					photoView.setImageBitmap(contactPhoto);
					starredCheckBox.setChecked(isStarred.equals("1"));
				}
			}
		}
	}
	
	/**
	 * Does nothing when no fragment manager was set or when no name keyboard is present.
	 */
	private void removeAlphaKeyboard() {
		if (fragmentManager != null) {
			Fragment k = fragmentManager.findFragmentByTag(alphaKeyboardTag);
			FragmentTransaction ft = fragmentManager.beginTransaction();			
			if (k != null) {
				Log.d(logTag, "Removing keyboard fragment");
				ft.detach(k);
				ft.remove(k);
				ft.commit();
				fragmentManager.executePendingTransactions();
			}
		} 
	}
	
	/**
	 * Same as showAlphaKeyboard but for the number keyboard, which is stored under its own tag.
	 */
	private void showNumKeyboard(String[] config) {

		fragmentManager = getSupportFragmentManager();

		if(fragmentManager == null) {
			Log.e(logTag, "Cannot find FragmentManager");
		}

	    setContentView(R.layout.contacts_main);

	    Log.d(logTag, "Creating Keyboard fragment");	
		if (fragmentManager != null) {
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			KeyboardNumFragment kaf = KeyboardNumFragment.newInstance(config);
			fragmentTransaction.add(R.id.contacts_container,kaf, numKeyboardTag);
			fragmentTransaction.attach(kaf);
			fragmentTransaction.show(kaf);
			
			fragmentTransaction.commit();
			fragmentManager.executePendingTransactions();
		} else {
			Log.e( logTag, "Cannot instantiate keyboard!");
		}		
	}		
	
	/**
	 * Cancelling the number keyboard finishes the activity.
	 */
	@Override
	public void onNegativeClick(String result) {
		Log.d(logTag, "+++ Negative button clicked +++");
		removeNumKeyboard();
		finish();
	}

	@Override
	public void onPositiveClick(String number) {
		Log.d(logTag, "+++ Positive button clicked +++");

		// An empty entry keeps the number keyboard open.
		if (!number.equals("")) {
			// The entered number goes into phoneNumber, so in edit mode the old number stays in
			// contactNumber for the later lookup. The flow then moves on to the name keyboard.
			phoneNumber = number;
			removeNumKeyboard();
			prepareAlphaKeyboard();	
		} else {
			String warn = getResources().getString(R.string.add_contact2);
			AppTools.getInstance().showMessage(getBaseContext(), warn);
		}
	}
	
	/**
	 * Does nothing when no fragment manager was set or when no number keyboard is present.
	 */
	private void removeNumKeyboard() {
		if (fragmentManager != null) {
			Fragment k = fragmentManager.findFragmentByTag(numKeyboardTag);
			FragmentTransaction ft = fragmentManager.beginTransaction();			
			if (k != null) {
				Log.d(logTag, "Removing keyboard fragment");
				ft.detach(k);
				ft.remove(k);
				ft.commit();
				fragmentManager.executePendingTransactions();
			}
		} 
	}
	
}
