package com.smart.selector;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

/**
 * Shows the help layout and offers email contact through a dialog.
 */
public class HelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		
    	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu
		getMenuInflater().inflate(R.menu.help, menu);
		// Returning false keeps the options menu from being shown, even though it is inflated.
		return false;
	}
	
	/* Shows a dialog whose buttons send the user to an email client
	 */
	
	public void emailHelp(View v) {
     	// The title is set and then cleared, so the dialog shows only its three buttons.
     	AlertDialog alertDialog = new AlertDialog.Builder(HelpActivity.this).create();
        
        // Setting Dialog Title
        alertDialog.setTitle("Email");
        
        // Clearing Dialog Title
        alertDialog.setTitle("");
 
        // Setting POSITIVE Button
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "General Enquiries", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    // ACTION_SEND with type message/rfc822 limits the chooser to apps that accept
                    // email-type content.
                    Intent iE = new Intent(android.content.Intent.ACTION_SEND);
                    
                  //Set Email type
                    iE.setType("message/rfc822");
                    
                  //Add Email account
                    iE.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"info@support.example"});
                    
                  //Add subject to Email
                    iE.putExtra(android.content.Intent.EXTRA_SUBJECT, "General Enquiries");
                    
                  //Put message to Email
                    iE.putExtra(android.content.Intent.EXTRA_TEXT, "Your message goes here.");

                    // With no app able to handle the intent, the user gets a toast instead of a
                    // crash.
                    try {
                    	//Send Email
                        startActivity(Intent.createChooser(iE, "Send Email"));
                    } catch (ActivityNotFoundException ex) {
                    	//Alert user if no client found
                        Toast.makeText(HelpActivity.this, "There are no email clients installed", Toast.LENGTH_SHORT).show();
                    }

                }
        });
     // Setting NEUTRAL Button 
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Technical Enquiries", new DialogInterface.OnClickListener() {
            // Same as the positive button except for the subject.
            public void onClick(DialogInterface dialog, int which) {
    
                Intent iT = new Intent(android.content.Intent.ACTION_SEND);
                
              //Set Email type
                iT.setType("message/rfc822");
                
              //Add Email account
                iT.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"info@support.example"});
                
              //Add subject to Email
                iT.putExtra(android.content.Intent.EXTRA_SUBJECT, "Technical Enquiries");
                
              //Put message to Email
                iT.putExtra(android.content.Intent.EXTRA_TEXT, "Your message goes here.");

                try {
                	//Send Email
                    startActivity(Intent.createChooser(iT, "Send Email"));
                } catch (ActivityNotFoundException ex) {
                	//Alert user if no client found
                    Toast.makeText(HelpActivity.this, "There are no email clients installed", Toast.LENGTH_SHORT).show();
                }

            }
    });
        
        // Setting CANCEL Button
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            // No extra action; the dialog closes itself when any button is pressed.
            public void onClick(DialogInterface dialog, int which) {
                //Cancel
            }
        });
     // Showing Alert Message
        alertDialog.show();
	}
	
		/**
		 * Only calls through to super.
		 */
		@Override
	protected void onStart() {
		
		super.onStart();
			
	}
	
	@Override
	protected void onStop() {
		
		super.onStop();
			
	}

}
