/*
 * An Android activity that translates the text in its input field between English and Spanish,
 * shows the result, can read it aloud and reports each translation to the app's own server. A
 * button click records the click time and starts an AsyncTask whose background step calls
 * spanish_translate or english_translate. Those methods answer from a per-direction in-memory
 * cache, else from the own server for inputs up to 35 characters, else from the online translation
 * API. They leave the result, language and source kind in the shared fields translatedTXT,
 * translatedLANGUAGE and typ. The task copies those fields, shows the text, then starts an update
 * task that posts the input, result and elapsed time to the server. Around this, onCreate counts
 * launches in a private file and loads interstitial ads at most every 200 seconds, and
 * onBackPressed may ask for a rating once and posts a relaunch notification.
 */
package an.SpanishTranslate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.memetix.mst.language.SpokenDialect;
import com.memetix.mst.speak.Speak;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class FactorialX extends Activity {
 
	Button calc_button;
	Button back_button;
	Button exit_button;
	EditText num_txt2;
	EditText num_txt;
	TextView werb_txt;
	TextView solution_txt;
	
	/**
	 * Only created when onCreate decides to load an ad, so it is read only from its own AdListener
	 * callback via displayInterstitial.
	 */
	InterstitialAd interstitial;
	
	Boolean googletranslate =true;
	
	/**
	 * Request code that onActivityResult matches to recognise the speech recognizer's reply.
	 */
	final int REQ_CODE_SPEECH_INPUT = 100;
	
	
	/**
	 * Set true as soon as the rating prompt (or the social prompt) is built, so onBackPressed
	 * shows the rating prompt at most once per activity instance.
	 */
	Boolean rate = false;
	// 0 = online translation, 4 = local cache, 5 = own translation server
	int typ=0;
	String inputTextString = "";
	
	/**
	 * Launch counter read by zugriff_zaehler; on the very first launch it keeps its empty initial
	 * value, which onBackPressed uses to offer the rating prompt.
	 */
	String zaehler= "";
	/**
	 * Becomes true once any translation produces non-empty text; onBackPressed only offers the
	 * rating prompt after that.
	 */
	Boolean translated = false;
	
	ProgressDialog dialog;
	String promotion_string="";
	
	/**
	 * Cache for the Spanish-to-English direction, keyed by the exact input text. It lives per
	 * activity instance, so it is lost whenever the activity is recreated.
	 */
	HashMap<String,String> transMapSpanish = new HashMap<String,String>();
	/**
	 * Cache for the to-Spanish direction, keyed by the exact input text; spanish_translate also
	 * stores text containing an inverted question mark here, unchanged.
	 */
	HashMap<String,String> transMapEnglish = new HashMap<String,String>();
	
	private NotificationManager mNM;
	/**
	 * Passed as the item_id extra of the notification's relaunch intent.
	 */
	String notify_count="1";
	Intent notificationIntent;
	
	/**
	 * Latest translation result, written by the translate methods on a background thread and read
	 * by the task callbacks and by bgSpeak.
	 */
	String translatedTXT = "";
	
	/**
	 * Wall-clock time of the last translate click; each task copies it when constructed so its
	 * report measures from its own click.
	 */
	long startTranslate = 0;
	long endTranslate = 0;

	int translateCount = 0;
	
	/**
	 * Static so the ad interval holds across activity instances in the same process; it starts at
	 * 0, so the first onCreate in a process always loads an ad.
	 */
	static long lastAdTime = 0;
	int adStarted=0;
	Boolean backAd = false;
	
	/**
	 * "ES" or "EN" after a translation; bgSpeak picks the Spanish voice only for "ES", so before
	 * any translation the English voice is used.
	 */
	String translatedLANGUAGE = "";
	Boolean backClick=false;
	
/** Called when the activity is first created. */
@Override
public void onCreate(Bundle savedInstanceState) {
			
		super.onCreate(savedInstanceState);		

       // Kept for showNotification, which posts the relaunch notification when the user leaves via
       // the back key.
       mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);  
       notificationIntent = new Intent(this,FactorialX.class);
       

		Log.i("TRANSAPP", "START");
		
		Log.i("TRANSAPP", "AD TIME DIFF"+(System.currentTimeMillis()-lastAdTime));
		
		// 200000 ms is 200 seconds; lastAdTime is only updated when an interstitial is actually
		// shown, so failed or unshown loads do not delay the next attempt.
		if((System.currentTimeMillis()-lastAdTime)>200000){
						interstitial = new InterstitialAd(this);
		    		    	   interstitial.setAdUnitId("YOUR_AD_UNIT_ID");

		    		    	   AdRequest adRequest = new AdRequest.Builder().build();


		    		    	   interstitial.loadAd(adRequest);
		    		    	   // The ad is shown as soon as it finishes loading; a failed load is
		    		    	   // ignored and leaves lastAdTime unchanged.
		    		    	   interstitial.setAdListener(new AdListener() {
		    		    		    @Override
		    		    		    public void onAdLoaded() {

		    		    		        displayInterstitial();
		    		    		    }
		    		    		    @Override
		    		    		    public void onAdFailedToLoad(int errorCode) {
		    		    		    }

		    		    		});
		}
		
		// Any counter failure is swallowed so the launch still reaches start(); for example, an
		// existing but empty file makes readLine return null and parseInt throw.
		try{zugriff_zaehler();}catch(Exception e){}
		
		// Builds the UI only after the counter has been read, so zaehler already holds its value
		// for this launch.
		start();

}
 
// Reads the stored launch counter and increments it; creates the file on first launch
public void zugriff_zaehler() {
	
	// Private app file holding the number of launches as decimal text on its first line.
	String FILENAME = "spantrans_count";
	String initial = "1";
	     
	     // Only the first line is read; a missing file throws, which sends control to the
	     // first-launch branch.
	     try {
	        FileInputStream fis = openFileInput(FILENAME);
	        BufferedReader input = new BufferedReader(new InputStreamReader(fis));
	        zaehler = input.readLine();
	        input.close();
	     } 
	     catch (Exception e) {
	    	 // First launch: the file is created with "1" while zaehler keeps its empty initial
	    	 // value, so the increment below is skipped.
	    	 try {
	    	        FileOutputStream fos = openFileOutput(FILENAME, Context.MODE_WORLD_READABLE);
	    	        OutputStreamWriter osw = new OutputStreamWriter(fos);
	    	        osw.write(initial);
	    	        osw.flush();
	    	        osw.close();
	    	     } catch (Exception e1){ e1.printStackTrace(); }
	     }
	     // Later launches: a stored "1" becomes "2" and is written back, so the file holds how
	     // many times onCreate has run.
	     if(zaehler!="" && Integer.parseInt(zaehler)>-1){
	    	    zaehler = ""+(Integer.parseInt(zaehler)+1);
	    	     
	    	     try {
	    	        // MODE_PRIVATE replaces the previous contents rather than appending.
	    	        FileOutputStream fos = openFileOutput(FILENAME, Context.MODE_PRIVATE);
	    	        OutputStreamWriter osw = new OutputStreamWriter(fos);
	    	        osw.write(zaehler);
	    	        osw.flush();
	    	        osw.close();
	    	     } catch (Exception e) { 
	    	    	 e.printStackTrace(); 
	    	     }
	     }
	}

@Override
protected void onStart() {
    super.onStart();

    
}

@Override
protected void onStop() {
    super.onStop();

}



/**
 * Inflates the main layout, starts the banner ad and wires the four controls: two translate
 * buttons, a speak icon and a microphone icon.
 */
public void start() {
	
	this.setContentView(R.layout.main);
	
	// The banner is requested every time start runs, independently of the interstitial timing in
	// onCreate.
	AdView adView = (AdView) this.findViewById(R.id.adView);
	AdRequest adRequest = new AdRequest.Builder().build();
	adView.loadAd(adRequest);
	
    Button english_tr_details = (Button) findViewById(R.id.english);
    english_tr_details.setOnClickListener(new View.OnClickListener() {

        public void onClick(View v) {
        	
        	HashMap<String, String> eventMap = new HashMap<String, String>();
       	     eventMap.put("Selection", "ToEnglish");
     	      
     	   // Recorded before the task is constructed, because the task's field initializer copies
     	   // startTranslate at construction.
     	   startTranslate = System.currentTimeMillis();
        	
        	// Any exception from creating or starting the task is swallowed, so a click may
        	// silently do nothing.
        	try{new englishTask().execute();} catch (Exception e){}
        	
        	
        }
    });
    Button spanish_tr_details = (Button) findViewById(R.id.spanish);
    spanish_tr_details.setOnClickListener(new View.OnClickListener() {

        public void onClick(View v) {
        	
        	HashMap<String, String> eventMap = new HashMap<String, String>();
       	     eventMap.put("Selection", "ToSpanish");
     	      
     	   startTranslate = System.currentTimeMillis();
        	
        	try{new spanishTask().execute();} catch (Exception e){}
        	
        	
        }
    });	
    ImageView speak_translated = (ImageView) findViewById(R.id.ivSpeakTranslated);
    speak_translated.setOnClickListener(new View.OnClickListener() {

        public void onClick(View v) {
        	
        	// Speaks the latest translation in whichever direction it was made, since bgSpeak
        	// reads only the shared fields.
        	new bgSpeak().execute();
        	
        	
        }
    });	
    
    
    ImageView voice_record = (ImageView) findViewById(R.id.ivMic);
    voice_record.setOnClickListener(new View.OnClickListener() {

        public void onClick(View v) {
        	
        	promptSpeechInput();
        }
    });	
    
}
/**
 * Translates the input field to Spanish on the calling thread, which is a background task; network
 * errors are thrown to the caller.
 */
public void spanish_translate() throws Exception   {
	
	translatedLANGUAGE = "ES";
    
    TextView inputText1 = (TextView)findViewById(R.id.input);
    inputTextString  = inputText1.getText().toString();
    
    // Reset first, so a request that throws leaves an empty result: the output field is cleared
    // and the speak and report tasks do nothing.
    translatedTXT="";
    
    // Starts as 0 (online); only the own-server and cache branches change it.
    typ=0;
    String translatedText = "";
    
    Log.i("TRANSLATE",inputTextString);
    
    // Text with an inverted question mark is already Spanish and is kept as is
    if(inputTextString.contains("¿")){
    	translatedText = inputTextString;
    	translatedTXT = translatedText;
		transMapEnglish.put(inputTextString, translatedTXT);
    }
    
    // Because of the shortcut above, text containing "¿" always takes the cache branch below with
    // typ 4.
    if(!transMapEnglish.containsKey(inputTextString)){
    	
    		
		// URL-encodes the input so it can be appended to the query string.
		String input = URLEncoder.encode(inputTextString).replaceAll(" ", "%20").replaceAll("\n", "%20");		  
	    
	    String myTranslate = "";
	    
	    Log.i("TRANSLATELOG","MYTRANSLATE START");
	    // Only inputs of at most 35 characters are sent to the own server; longer ones go straight
	    // to the online API.
	    if(inputTextString.length()<=35)myTranslate = mySpanishTranslate(inputTextString);
	    Log.i("TRANSLATELOG","MYTRANSLATE RESULT: "+myTranslate);
	    
	    // An empty answer from the own server, including a network failure, falls back to the
	    // online API.
	    if(myTranslate.equals("")){			
		
			
		// Only the target language is given, so the API detects the source language itself.
		URL site = new URL("https://www.googleapis.com/language/translate/v2?key="+"YOUR_API_KEY"+"&target=es"+"&q="+input);		
		URLConnection conn = site.openConnection();		
		BufferedReader in = new BufferedReader (			
				new InputStreamReader(conn.getInputStream()));
		String inputLine;		
		String text = "";
		
		// The whole response is joined into one string without line breaks before it is searched.
		try { while ((inputLine=in.readLine()) != null)		{			
			text+=inputLine;
		}
		} finally { in.close(); }		
		Log.i("TRANSLATE",text);		
		// "translatedText" is 14 characters, and 4 more skip the closing quote, colon, space and
		// opening quote. For the text translatedText": "hola", the cut starts at h, and the next
		// quote ends it, giving hola.
		String tempTranslate = text.substring(text.indexOf("translatedText")+18);		
		tempTranslate = tempTranslate.substring(0,tempTranslate.indexOf("\""));		
		Log.i("TRANSLATE",tempTranslate);				
		translatedText = tempTranslate;	
		translatedTXT  = translatedText;
		// Both HTML entities become an apostrophe; the raw value is checked for length, but the
		// cleaned text is what gets cached and shown.
		translatedTXT = translatedTXT.replaceAll("&#39;","'");
		translatedTXT = translatedTXT.replaceAll("&quot;","'");
		
		Log.i("TRANSLATELOG","TRANSLATE RESULT: "+translatedTXT);
		
		// Empty results are not cached, so the same input is requested again next time.
		if(translatedText.length()>0)transMapEnglish.put(inputTextString, translatedTXT);	
		if(translatedText.length()>0)translated = true;
	    }else{
			// Own-server result: its text is used and cached, and typ 5 makes the report task send
			// a duration update instead of an insert.
			translatedText = myTranslate;	
			if(translatedText.length()>0)translated = true;
			
		translatedTXT  = translatedText;
		
		if(myTranslate.length()>0)transMapEnglish.put(inputTextString, myTranslate);	
		    	typ=5;
	    }
		
    }
    else if(transMapEnglish.containsKey(inputTextString)){
		Log.i("Trans: ","Cache");
		translatedText = transMapEnglish.get(inputTextString);
		translatedTXT  = translatedText;
		if(translatedText.length()>0)translated = true;
		
		typ=4;
    }	
}

/**
 * Mirror of spanish_translate for Spanish to English, with no "¿" shortcut, its own cache map and
 * the source language fixed as Spanish.
 */
public void english_translate() throws Exception   {
	
	translatedLANGUAGE = "EN";
    
    TextView inputText1 = (TextView)findViewById(R.id.input);
    inputTextString  = inputText1.getText().toString();
    
    translatedTXT="";
    
    typ=0;
    String translatedText = "";
    
    Log.i("TRANSLATE",inputTextString);
    
    if(!transMapSpanish.containsKey(inputTextString)){
    	
    	
		String input = URLEncoder.encode(inputTextString).replaceAll(" ", "%20").replaceAll("\n", "%20");		  
	    
	    String myTranslate = "";
	    
	    Log.i("TRANSLATELOG","MYTRANSLATE START");
	    if(inputTextString.length()<=35)myTranslate = myEnglishTranslate(inputTextString);
	    Log.i("TRANSLATELOG","MYTRANSLATE RESULT: "+myTranslate);
	    
	    if(myTranslate.equals("")){			
		
		// Source is given explicitly as Spanish, unlike the to-Spanish request.
		URL site = new URL("https://www.googleapis.com/language/translate/v2?key="+"YOUR_API_KEY"+"&source=es"+"&target=en"+"&q="+input);		
		URLConnection conn = site.openConnection();		
		BufferedReader in = new BufferedReader (			
				new InputStreamReader(conn.getInputStream()));
		String inputLine;		
		String text = "";
		
		try { while ((inputLine=in.readLine()) != null)		{			
			text+=inputLine;
		}
		} finally { in.close(); }		
		Log.i("TRANSLATE",text);		
		// Same 18-character skip past translatedText": " as in spanish_translate.
		String tempTranslate = text.substring(text.indexOf("translatedText")+18);		
		tempTranslate = tempTranslate.substring(0,tempTranslate.indexOf("\""));		
		Log.i("TRANSLATE",tempTranslate);				
		translatedText = tempTranslate;	
		translatedTXT  = translatedText;
		translatedTXT = translatedTXT.replaceAll("&#39;","'");
		translatedTXT = translatedTXT.replaceAll("&quot;","'");
		
		Log.i("TRANSLATELOG","TRANSLATE RESULT: "+translatedTXT);
		
		if(translatedText.length()>0)transMapSpanish.put(inputTextString, translatedTXT);	
		if(translatedText.length()>0)translated = true;
	    }else{
			translatedText = myTranslate;	
			if(translatedText.length()>0)translated = true;
			
		translatedTXT  = translatedText;
		
		if(myTranslate.length()>0)transMapSpanish.put(inputTextString, myTranslate);	
		    	typ=5;
	    }
		
    }
    else if(transMapSpanish.containsKey(inputTextString)){
		Log.i("Trans: ","Cache");
		translatedText = transMapSpanish.get(inputTextString);
		translatedTXT  = translatedText;
		if(translatedText.length()>0)translated = true;
		
		typ=4;
    }	
}


/**
 * Modal dialog with a fixed message; the OK listener is empty, so pressing it only closes the
 * dialog.
 */
public void showErrorAlert()
{
 	
final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
alertDialog.setTitle("Error");
alertDialog.setMessage("Value is not valid!");
alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
 
public void onClick(DialogInterface dialog, int which) {

}
});


alertDialog.setIcon(R.drawable.icon2);

alertDialog.show();

}

/**
 * Shown when starting an external view intent from the rating or social prompt throws.
 */
public void showInternetAlert()
{
 	
final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
alertDialog.setTitle("Error");
alertDialog.setMessage("You need an internet connection!");
alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
 
public void onClick(DialogInterface dialog, int which) {

}
});


alertDialog.setIcon(R.drawable.icon2);

alertDialog.show();

}
@Override
public void onBackPressed() {
   
	// The rating prompt is offered only on the first launch (zaehler still empty) after a
	// translation. The first back press shows it, and since it sets rate, the next back press
	// posts the notification and finishes.
	if(zaehler=="" && translated){
		if(!rate){
			showRateAlert();
		}else{
			showNotification();
			finish();
		}
	}
	else{
		// Every other case leaves immediately with the relaunch notification.
		backAd = true;
		showNotification();
		finish();
	}
	
	backClick=true;
}

/**
 * Sets rate before building the dialog, so even dismissing it without a choice counts as having
 * asked.
 */
public void showRateAlert()
{
	rate=true;
final AlertDialog.Builder builder = new AlertDialog.Builder(this);
builder.setTitle("Rate this App!");

builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
	public void onClick(DialogInterface dialog, int which) {
		
		try {

			// Opens the app's store page; if no activity can handle it, the internet alert is
			// shown. The activity is not finished on YES.
			Intent myWebLink = new Intent(android.content.Intent.ACTION_VIEW);
			myWebLink.setData(Uri.parse("market://details?id=an.SpanishTranslate"));
			startActivity(myWebLink); 
		}
		catch (Exception e) {
			showInternetAlert();
		}
	
		
	}
});
	
builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
	public void onClick(DialogInterface dialog, int which) {
		
		// Declining behaves like a normal exit: notification, then finish.
		showNotification();
		finish();
		
	}
});



builder.setIcon(R.drawable.icon2);

builder.show();

}
/**
 * Same pattern as the rating prompt and also sets rate, but NO just closes the dialog without
 * finishing.
 */
public void showFacebookAlert()
{
	rate=true;
final AlertDialog.Builder builder = new AlertDialog.Builder(this);
builder.setTitle("Like us on Facebook!");

builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
	public void onClick(DialogInterface dialog, int which) {
		
		try {

			Intent myWebLink = new Intent(android.content.Intent.ACTION_VIEW);
			myWebLink.setData(Uri.parse("http://social-page.example/"));
			startActivity(myWebLink); 
		}
		catch (Exception e) {
			showInternetAlert();
		}
	
		
	}
});
	
builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
	public void onClick(DialogInterface dialog, int which) {
		
			
	}
});



builder.setIcon(R.drawable.icon2);

builder.show();

}
/**
 * Uses the fixed notification id 1, so each call replaces the previous notification instead of
 * adding one.
 */
private void showNotification() {
    // The same text is used for the ticker and the expanded notification
    CharSequence text = "Spanish Translator minimized";

    // Set the icon, scrolling text and timestamp
    Notification notification = new Notification(R.drawable.icon2, text,
            System.currentTimeMillis());

    // The PendingIntent to launch our activity if the user selects this notification
    Intent notIntent = new Intent(this, FactorialX.class);
 
    notIntent.putExtra("item_id", notify_count);

    // Request code 0 and no flags: the PendingIntent relaunches FactorialX when the notification
    // is tapped.
    PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
            notIntent, 0);

    // Set the info for the views that show in the notification panel.
    notification.setLatestEventInfo(this, "Spanish Translator minimized", "Click to start again",
                   contentIntent);

    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
    // Send the notification.
    mNM.notify(1, notification);
}
/**
 * Shows the interstitial only if it has loaded, and stamps lastAdTime so onCreate skips loading
 * ads for the next 200 seconds.
 */
public void displayInterstitial() {
	

	  if (interstitial.isLoaded()) {

	    interstitial.show();
	    lastAdTime = System.currentTimeMillis();
	  }
	}

/**
 * Starts the system speech recognizer in free-form mode; the result comes back through
 * onActivityResult with REQ_CODE_SPEECH_INPUT.
 */
public void promptSpeechInput() {
	   Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

	   intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,

	       RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

	   // The device locale as a language tag, for example en-US, so speech is recognised in the
	   // phone's language rather than the translation direction.
	   intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());

	   intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Record");

    try {

        startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);

    } catch (ActivityNotFoundException a) {

        // Devices without a recognizer get a short toast instead of an exception.
        Toast.makeText(getApplicationContext(), "Speech not supported", Toast.LENGTH_SHORT).show();

}

} 

@Override

protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    super.onActivityResult(requestCode, resultCode, data);

    switch (requestCode) {

    case REQ_CODE_SPEECH_INPUT: {

        // A cancelled recognition or missing data leaves the input field unchanged.
        if (resultCode == RESULT_OK && null != data) {

            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

            // The first entry is the recognizer's top match; it replaces the input text but does
            // not start a translation.
            String recordedText = result.get(0);
            
            TextView tv = (TextView)findViewById(R.id.input);
            tv.setText(recordedText);

        }

        break;

    }

    }

}

/**
 * Turns the latest translation into a remote audio URL off the UI thread, then plays it with
 * MediaPlayer on the UI thread.
 */
public class bgSpeak extends AsyncTask<Void, Void, Void> {

	ProgressDialog dialog;
	String url="";

	protected void onPreExecute()   {
	// The progress dialog is skipped while translatedTXT still holds the empty value the translate
	// methods reset it to; onPostExecute then does nothing, so no dialog is left open.
	if(translatedTXT != "")dialog = ProgressDialog.show(FactorialX.this, "", "Loading...");
	super.onPreExecute();
	}

	protected Void doInBackground(Void... params)   {
	// Fetches a speech audio URL for the translated text
	if(translatedTXT != ""){
		// Client credentials come from string resources and are set before every request.
		Speak.setClientId(getString(R.string.ClientId));
			     Speak.setClientSecret(getString(R.string.ClientSecret));
			       
		try {
		        
			      // "ES" selects the Mexican Spanish voice; any other value, including an empty
			      // one before any translation, selects US English.
			      if(translatedLANGUAGE.equals("ES")){
			        	url = Speak.execute(translatedTXT, SpokenDialect.SPANISH_MEXICO);
			        }
			        else{
			        	url = Speak.execute(translatedTXT, SpokenDialect.ENGLISH_UNITED_STATES);
			        }
			      
				
		} catch (Exception e) {
		    // On failure url stays "", and the player setup below fails, logs the error and releases
		    // the player.
		    e.printStackTrace();
		}
	}
	    return null;
	}

	
	protected void onPostExecute(Void result)   {
	if(translatedTXT != ""){
		 MediaPlayer mediaPlayer = new MediaPlayer();
		 
		 try {
		     // Set the audio stream type
		     mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		     // Set the data source - the remote URL returned by the speech service
		     
		     mediaPlayer.setDataSource(url);

		     // Prepare the player asynchronously
		     mediaPlayer.prepareAsync();
		     // Playback starts once the player is prepared
		     mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
		        public void onPrepared(MediaPlayer mp) {
		            mp.start();
		        }
		     });

		     mediaPlayer.setOnErrorListener(new OnErrorListener() {
		    	    @Override
		    	    public boolean onError(MediaPlayer mp, int what, int extra) {
		    	    // Returning false tells MediaPlayer the error was not handled, so it goes on
		    	    // to its completion handling, which releases the player.
		    	    return false;
		    	    }
		    	});
		     mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
		        public void onCompletion(MediaPlayer mp) {
		            mp.release();
		        }
		     });
		 } catch (IllegalArgumentException e) {e.printStackTrace(); mediaPlayer.release();} 
		 catch (SecurityException e) {e.printStackTrace(); mediaPlayer.release();} 
		 catch (IllegalStateException e) {e.printStackTrace(); mediaPlayer.release();} 
		 catch (IOException e) {e.printStackTrace(); mediaPlayer.release();}
		 
		 // Dismissed once playback setup is done, not when it ends; preparation and playback
		 // continue asynchronously.
		 if(dialog!=null) dialog.dismiss();
	}

	super.onPostExecute(result);
	}

	}


/**
 * Asks the own server for a stored Spanish translation of a short input. It returns the trimmed
 * reply body, or an empty string on a network failure, which makes spanish_translate fall back to
 * the online API.
 */
public String mySpanishTranslate(String wort) {
	
    
	 String returnString="";

	  HttpClient httpclient = new DefaultHttpClient();
	   try {
		 HttpPost httppost = new HttpPost("https://translator-backend.example/translate/spanish_my_translate.php");
	    // Add your data
	    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
	    // Single quotes are doubled before sending, so "don't" is sent as "don''t".
	    nameValuePairs.add(new BasicNameValuePair("aktion", wort.replaceAll("'", "''")));

	    
	    // The form body is encoded as UTF-8 so accented characters survive the post.
	    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));

	    // Execute HTTP Post Request
	    HttpResponse response = httpclient.execute(httppost);
	    
	    HttpEntity entity = response.getEntity();
	    if (entity != null) {
	    	// The reply body is the translation itself; a response without a body leaves
	    	// returnString empty.
	    	returnString= EntityUtils.toString(entity,"UTF-8");
	    	
	    }


	} catch (ClientProtocolException e) {
		return  "";
	} catch (IOException e) {
		return  "";
	} finally { httpclient.getConnectionManager().shutdown(); }
	  
	   returnString = returnString.replaceAll("&#39;","'");
	   returnString = returnString.replaceAll("&quot;","'");
    
    // Trimming makes a whitespace-only reply count as empty, so the caller falls back to the
    // online API.
    return returnString.trim();
}
/**
 * Same request as mySpanishTranslate but sent to the endpoint for the Spanish-to-English
 * direction, with the same quote doubling, cleanup and empty result on failure.
 */
public String myEnglishTranslate(String wort) {
	
    
	 String returnString="";

	  HttpClient httpclient = new DefaultHttpClient();
	   try {
		   
		 HttpPost httppost = new HttpPost("https://translator-backend.example/translate/spanish_my_translate_es.php");
	   	   
	    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
	    nameValuePairs.add(new BasicNameValuePair("aktion", wort.replaceAll("'", "''")));

	    
	    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));

	    // Execute HTTP Post Request
	    HttpResponse response = httpclient.execute(httppost);
	    
	    HttpEntity entity = response.getEntity();
	    if (entity != null) {
	    	returnString= EntityUtils.toString(entity,"UTF-8");
	    	
	    }


	} catch (ClientProtocolException e) {
		return  "";
	} catch (IOException e) {
		return  "";
	} finally { httpclient.getConnectionManager().shutdown(); }
	  
	   returnString = returnString.replaceAll("&#39;","'");
	   returnString = returnString.replaceAll("&quot;","'");
    
    return returnString.trim();
}
/**
 * Runs english_translate off the UI thread while the English button is disabled, then shows the
 * result and hands its copied values to englishUpdateTask.
 */
private class englishTask extends AsyncTask<Void, Void, Void> {
    private ProgressDialog dialog = new ProgressDialog(FactorialX.this);
    // This translation's click time and values, kept for its report before a later click or a
    // translation queued behind this one overwrites the shared fields
    private final long startTranslate = FactorialX.this.startTranslate;
    private String reportInput, reportTranslation;
    private int reportTyp;
    
    /**
     * Disabling the button keeps the same direction from being started again until this task ends;
     * the label shows the in-progress text.
     */
    protected void onPreExecute() {
      	((Button)findViewById(R.id.english)).setEnabled(false);
      	((Button)findViewById(R.id.english)).setText(getResources().getString(R.string.trans_name));
    }
 
    protected void onProgressUpdate(Void... progress) {

    }
 
    /**
     * Restores the button and shows the shared translatedTXT, which is empty if the translation
     * threw.
     */
    protected void onPostExecute(Void result) {
    	((Button)findViewById(R.id.english)).setEnabled(true);
    	((Button)findViewById(R.id.english)).setText(getResources().getString(R.string.eng_name));
    	
    	if(translatedTXT!= null){
            TextView tv = (TextView)findViewById(R.id.output);
    		tv.setText(""+translatedTXT);
    	}
    	
    	// Counts finished translations in this activity instance, including failed ones.
    	translateCount++;
    	// The report task starts only after the result is shown. It is given the typ and
    	// translatedTXT that this translation kept as it ended.
    	adStarted = 1;
      	
    	try{new englishUpdateTask(reportInput, reportTranslation, reportTyp, startTranslate).execute();} catch (Exception e){}
    	
    }
 
    /**
     * Exceptions from english_translate are swallowed, so typ and translatedTXT keep whatever was
     * set before the failure (typ 0 and an empty string if the request itself failed).
     */
    protected Void doInBackground(Void... arg0) {
    	try {
    		english_translate();
    	}catch (Exception e){ }
    	// Copied on the background thread right after the translation, before another task can
    	// overwrite the shared fields.
    	reportInput = inputTextString; reportTranslation = translatedTXT; reportTyp = typ;
        return null;
    }
}
/**
 * englishUpdateTask reports one English translation to the own server: an insert for typ 0 or
 * a duration update for typ 5.
 */
private class englishUpdateTask extends AsyncTask<Void, Void, Void> {
    private ProgressDialog dialog = new ProgressDialog(FactorialX.this);
    // The values of the translation it reports, in place of the shared fields
    private final String inputTextString, translatedTXT;
    private final int typ;
    private final long startTranslate;
    
    /**
     * Takes copies instead of reading the shared fields, because by the time this task runs a
     * later translation may have replaced them.
     */
    englishUpdateTask(String inputTextString, String translatedTXT, int typ, long startTranslate) {
    	this.inputTextString = inputTextString; this.translatedTXT = translatedTXT;
    	this.typ = typ; this.startTranslate = startTranslate;
    }
    
    protected void onPreExecute() {
    	
    }
 
    protected void onProgressUpdate(Void... progress) {

    }
 
    protected void onPostExecute(Void result) {

    	
    }
 
    protected Void doInBackground(Void... arg0) {
    	// An insert is sent only for online results (typ 0) with non-blank input and translation
    	// and at most 35 characters of input, the same limit under which the own server is asked.
    	// Cache hits (typ 4) and longer inputs send nothing.
    	if(!inputTextString.trim().equals("")&&!translatedTXT.trim().equals("")&&typ==0&&inputTextString.length()<=35){   
    		Log.i("TRANSLATELOG","MYTRANSLATE INSERT START");
	      		
	      		endTranslate = System.currentTimeMillis();
	      		// Duration in milliseconds from the click to the start of this report: a click at
	      		// 1000 and a report at 2500 give 1500.
	      		long dauerLong = endTranslate-startTranslate;
	      			  HttpClient httpclient = new DefaultHttpClient();
	      		   try {

	      			 HttpPost httppost = new HttpPost("https://translator-backend.example/translate/spanish_new_aktion_es.php");
	      			   	 
	      			    // Add your data
	      			    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
	      			    // Input and translation are sent with doubled single quotes, together with
	      			    // the duration and the typ value.
	      			    nameValuePairs.add(new BasicNameValuePair("aktion", inputTextString.replaceAll("'", "''")));
	      			  nameValuePairs.add(new BasicNameValuePair("translate", translatedTXT.replaceAll("'", "''")));
	      			nameValuePairs.add(new BasicNameValuePair("dauer", ""+dauerLong));
	      			
	      			nameValuePairs.add(new BasicNameValuePair("typ", ""+typ));
	  
	      			    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));
	      			    // The reply is not read; failures are swallowed, so a failed report has no
	      			    // visible effect.
	      			    httpclient.execute(httppost);
	      			    Log.i("TRANSLATELOG","MYTRANSLATE INSERT ENDE");
	      			    
	      			} catch (ClientProtocolException e) {  } catch (IOException e) { } finally { httpclient.getConnectionManager().shutdown(); }}
     else if(typ==5){
    		// Own-server result: only the input and the new duration are sent, to the update
    		// endpoint.
    		endTranslate = System.currentTimeMillis();
    		long dauerLong = endTranslate-startTranslate;
    		Log.i("TRANSLATELOG","MYTRANSLATE UPDATE START");
			  HttpClient httpclient = new DefaultHttpClient();
  		   try {

 			HttpPost httppost = new HttpPost("https://translator-backend.example/translate/spanish_es_update_aktion.php");
  			   	 
  			    // Add your data
  			    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
  			    nameValuePairs.add(new BasicNameValuePair("aktion", inputTextString.replaceAll("'", "''")));
  			nameValuePairs.add(new BasicNameValuePair("update_dauer", ""+dauerLong));
  
  			    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));
  			    httpclient.execute(httppost);
  			    
  			} catch (ClientProtocolException e) {  } catch (IOException e) { } finally { httpclient.getConnectionManager().shutdown(); }
  		   
  		   Log.i("TRANSLATELOG","MYTRANSLATE UPDATE ENDE");
    }
    	
        return null;
    }
}
/**
 * Mirror of englishTask for the to-Spanish direction, using the Spanish button, spanish_translate
 * and spanishUpdateTask.
 */
private class spanishTask extends AsyncTask<Void, Void, Void> {
    private ProgressDialog dialog = new ProgressDialog(FactorialX.this);
    // This translation's click time and values, kept for its report before a later click or a
    // translation queued behind this one overwrites the shared fields
    private final long startTranslate = FactorialX.this.startTranslate;
    private String reportInput, reportTranslation;
    private int reportTyp;
    
    /**
     * Disables the Spanish button and shows the in-progress label until onPostExecute restores
     * span_name.
     */
    protected void onPreExecute() {
    	((Button)findViewById(R.id.spanish)).setEnabled(false);
    	((Button)findViewById(R.id.spanish)).setText(getResources().getString(R.string.trans_name));
    }
 
    protected void onProgressUpdate(Void... progress) {

    }
 
    /**
     * Restores the button and shows translatedTXT; an empty string clears the output after a
     * failed translation.
     */
    protected void onPostExecute(Void result) {
    	((Button)findViewById(R.id.spanish)).setEnabled(true);
    	((Button)findViewById(R.id.spanish)).setText(getResources().getString(R.string.span_name));
    	
    	if(translatedTXT!= null){
            TextView tv = (TextView)findViewById(R.id.output);
    		tv.setText(""+translatedTXT);
    	}
    	translateCount++;
    	
    	adStarted = 1;
    	// The report task starts only after the result is shown. It is given the typ and
    	// translatedTXT that this translation kept as it ended.
    	try{new spanishUpdateTask(reportInput, reportTranslation, reportTyp, startTranslate).execute();} catch (Exception e){}
    	
    }
 
    /**
     * Exceptions are swallowed here as well, so the copy below records whatever the failed
     * translation left behind.
     */
    protected Void doInBackground(Void... arg0) {
    	try {
    		spanish_translate();
    	}catch (Exception e){  }
    	// Copies the input, result and typ on the background thread before another task can change
    	// them.
    	reportInput = inputTextString; reportTranslation = translatedTXT; reportTyp = typ;
        return null;
    }
}
/**
 * spanishUpdateTask reports one Spanish translation to the own server: an insert for typ 0 or
 * a duration update for typ 5.
 */
private class spanishUpdateTask extends AsyncTask<Void, Void, Void> {
    private ProgressDialog dialog = new ProgressDialog(FactorialX.this);
    // The values of the translation it reports, in place of the shared fields
    private final String inputTextString, translatedTXT;
    private final int typ;
    private final long startTranslate;
    
    /**
     * Stores the copied values of the translation being reported, so later translations cannot
     * change what this task sends.
     */
    spanishUpdateTask(String inputTextString, String translatedTXT, int typ, long startTranslate) {
    	this.inputTextString = inputTextString; this.translatedTXT = translatedTXT;
    	this.typ = typ; this.startTranslate = startTranslate;
    }
    
    protected void onPreExecute() {
    	
    }
 
    protected void onProgressUpdate(Void... progress) {

    }
 
    protected void onPostExecute(Void result) {

    	
    }
 
    protected Void doInBackground(Void... arg0) {
    	// Same insert conditions as englishUpdateTask: typ 0, non-blank input and translation, and
    	// input of at most 35 characters.
    	if(!inputTextString.trim().equals("")&&!translatedTXT.trim().equals("")&&typ==0&&inputTextString.length()<=35){   
    		
    		endTranslate = System.currentTimeMillis();
    		// Milliseconds from the click recorded in start() to this report; endTranslate is also
    		// written to the shared field.
    		long dauerLong = endTranslate-startTranslate;
    		Log.i("TRANSLATELOG","MYTRANSLATE INSERT START");
	      			  HttpClient httpclient = new DefaultHttpClient();
	      		   try {

	      			 HttpPost httppost = new HttpPost("https://translator-backend.example/translate/spanish_new_aktion.php");
	      			   	 
	      			    // Add your data
	      			    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
	      			    nameValuePairs.add(new BasicNameValuePair("aktion", inputTextString.replaceAll("'", "''")));
	      			  nameValuePairs.add(new BasicNameValuePair("translate", translatedTXT.replaceAll("'", "''")));
	      			nameValuePairs.add(new BasicNameValuePair("dauer", ""+dauerLong));
	      			// Unlike the English insert, this one also sends update_dauer, equal to dauer.
	      			nameValuePairs.add(new BasicNameValuePair("update_dauer", ""+dauerLong));
	      			nameValuePairs.add(new BasicNameValuePair("typ", ""+typ));
	  
	      			    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));
	      			    // The reply is ignored and errors are swallowed; the client is always shut
	      			    // down in finally.
	      			    httpclient.execute(httppost);
	      			    Log.i("TRANSLATELOG","MYTRANSLATE INSERT ENDE");
	      			    
	      			} catch (ClientProtocolException e) {  } catch (IOException e) { } finally { httpclient.getConnectionManager().shutdown(); }}
     else if(typ==5){
    		
    		// Own-server result (typ 5): only the input and the measured duration are posted, to
    		// the Spanish update endpoint.
    		endTranslate = System.currentTimeMillis();
    		long dauerLong = endTranslate-startTranslate;
    		Log.i("TRANSLATELOG","MYTRANSLATE UPDATE START");
			  HttpClient httpclient = new DefaultHttpClient();
  		   try {

 			HttpPost httppost = new HttpPost("https://translator-backend.example/translate/spanish_update_aktion.php");
  			   	 
  			    // Add your data
  			    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
  			    nameValuePairs.add(new BasicNameValuePair("aktion", inputTextString.replaceAll("'", "''")));
  			nameValuePairs.add(new BasicNameValuePair("update_dauer", ""+dauerLong));
  
  			    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));
  			    // As with the insert, the update has no effect on the UI whether it succeeds or
  			    // fails.
  			    httpclient.execute(httppost);
  			    
  			} catch (ClientProtocolException e) {  } catch (IOException e) { } finally { httpclient.getConnectionManager().shutdown(); }
  		   
  		   Log.i("TRANSLATELOG","MYTRANSLATE UPDATE ENDE");
    }
    	
        return null;
    }
}
}
