/*
 * Builds the app's start screen in code from an XML skeleton in assets and sends button taps to
 * other screens. onCreate first applies any language saved in the "diablo" preferences. It then
 * picks the skeleton file through GetLanguageSkeleton, parses it with ParserXML and keeps the
 * header, menu and formula lists in fields. Those lists drive both the views added to a scrolling
 * vertical layout and onClick, which maps a button's numeric view id back to its entry and passes
 * that entry's fields to MenuActivity or MasterFormula. The options menu lets the user pick a
 * language, stores it and restarts the activity so onCreate runs again with it.
 */
package com.wellaro.tesla;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParserException;

public class MainActivity extends ActionBarActivity implements View.OnClickListener
{
	/**
	 * Filled by onCreate from the parser; onClick reads entriesM and entriesF later to find the
	 * tapped item, so they must match the buttons that were created.
	 */
	List<ParserXML.Encabezado> entries = null;
	List<ParserXML.Formula> entriesF = null;
	List<ParserXML.Menusk> entriesM = null;
	/**
	 * Holds the name last passed to CreateImageA; the click listeners there use their own captured
	 * name instead.
	 */
	String strImageZoom = "";
	/**
	 * Labels for the language dialog, such as "Spanish (es)"; the item-click listener parses the
	 * ISO code back out of the chosen label, so both sides rely on the "Name (xx)" shape.
	 */
	List<String> values = new ArrayList<String>();

	AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		try
		{
		    String PREF_FILE_NAME = "diablo";
			SharedPreferences settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
			// "1" is the default and means no language was chosen, so the device language is kept;
			// otherwise the value is a two-letter code written by the language dialog.
			String preflanguage = settings.getString("applanguage", "1");
			String loclanguage = Locale.getDefault().getLanguage();
			
            // Runs only when a chosen language differs from the device one, e.g. saved "es" on an
            // "en" device. It must run before GetLanguageSkeleton, which reads
            // Locale.getDefault(), and before any getString call, so that strings come from the
            // matching resources.
            if (!preflanguage.startsWith("1") && (preflanguage.compareToIgnoreCase(loclanguage) != 0))
            {
            	// Si el lenguaje guardado en las preferencias es diferente al default, se realiza el cambio.
                Locale appLoc = new Locale(preflanguage);
                Locale.setDefault(appLoc);
                Configuration appConfig = new Configuration();
                appConfig.locale = appLoc;
                getBaseContext().getResources().updateConfiguration(appConfig,getBaseContext().getResources().getDisplayMetrics());
            }

			InputStream stream = null;
			ParserXML XmlParserMateria = new ParserXML();
			if (entries != null) 
			{
				entries.clear();
				entriesF.clear();
				entriesM.clear();
			}	        
			try 
			{
				// The asset name depends on the locale set above; finally closes the stream even
				// if Parse throws.
				stream = getApplicationContext().getAssets().open(GetLanguageSkeleton());
				XmlParserMateria.Parse(stream);
			} 
			finally 
			{
				if (stream != null) 
				{
					stream.close();
				}
			}
				
			entries = XmlParserMateria.getEncabezado();
			entriesM = XmlParserMateria.getMenu();
			entriesF = XmlParserMateria.getFormulas();
					
			LinearLayout linearMain = new LinearLayout(this);
			linearMain.setOrientation(LinearLayout.VERTICAL);
			
			ScrollView sv = new ScrollView(this);
			LinearLayout ll = new LinearLayout(this);
			ll.setOrientation(LinearLayout.VERTICAL);
			sv.addView(ll);
			linearMain.addView(sv);

			// Each header entry adds a large title, an image when its name is non-empty, and a
			// description.
			for (ParserXML.Encabezado entry : entries) 
			{			
				ll.addView(CreateTitleView(entry.nombre,50));
				if (entry.imagen.length() > 0) {
					ll.addView(CreateImageA(entry.imagen));
				}
				ll.addView(CreateTxtView(entry.descripcion,20));
			}
			
			// In debug mode a button with view id 1 is added, and onClick sends it to
			// SelfTestActivity.
			if (getString(R.string.debug_mode).contentEquals("on")){
				ll.addView(CreateButtonA("SelfTest","1"));
			}

			List<String> fileList = Arrays.asList(getApplicationContext().getAssets().list(""));
			// The quiz button gets view id 0 and appears only when an exam.xml asset exists.
			if(fileList.contains("exam.xml")) {
				ll.addView(CreateButtonA(getString(R.string.btn_quiz),"0"));
			}

			// Menu groups take precedence: when the skeleton defines any, only they get buttons;
			// otherwise formulas are listed directly. onClick uses the same size test, so the
			// routing matches the buttons shown.
			if (entriesM.size() > 0)
			{
				for (ParserXML.Menusk entry : entriesM) 
				{	
					ll.addView(CreateButtonA(entry.nombre, entry.id));
				}
			}
			else
			{
				for (ParserXML.Formula entry : entriesF) 
				{	
					ll.addView(CreateButtonA(entry.nombre, entry.id));
				}
			}

			// The value "premium" in add_unit turns off both the upgrade button and the banner;
			// any other value is used as the ad unit id.
			if (!getString(R.string.add_unit).contentEquals("premium")) {
				Button btn = (Button) getLayoutInflater().inflate(R.layout.btntemplate, null);
				btn.setText(R.string.app_premium);
				btn.setOnClickListener(new Button.OnClickListener() {
					public void onClick(View v) {
						try {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.link_diabloapp)));
							startActivity(intent);
						} catch (ActivityNotFoundException e)//parche para usuarios sin app market
						{
							// Reached when no installed app can handle the first link; the second
							// link is opened instead.
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.link_diabloapp2)));
							startActivity(intent);
						}
					}
				});
				ll.addView(btn);

				adView = new AdView(this);
				adView.setAdSize(AdSize.BANNER);
				adView.setAdUnitId(getString(R.string.add_unit));
				// The request is built and loaded before the view is attached; doAdMob ignores any
				// exception while doing so.
				doAdMob();
				adView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				ll.addView(adView);
			}

			linearMain.setBackgroundColor(Color.rgb(250, 250, 210));
			setContentView(linearMain);

		}			
		catch (XmlPullParserException e) 
		{				
			// On a parse or asset error the stack trace is printed and setContentView is not
			// reached, so no layout is set.
			e.printStackTrace();
		} 
		catch (IOException e) 
		{				
			e.printStackTrace();
		}
	}	
	
    /**
     * Returns the skeleton asset name for the current default language. For "es" it returns
     * "Skeleton_es.xml" when that asset exists, otherwise "Skeleton.xml". The same fallback is
     * used if listing the assets fails.
     */
    public String GetLanguageSkeleton() 
	{
    	String strLenguajeSkeleton;
    	
    	strLenguajeSkeleton = Locale.getDefault().getLanguage();
        String strNombreArchivos;
        try
        {
            // get a list of all the resource files in assets 
            String[] strFileList = getApplicationContext().getAssets().list("");
            List<String> fileList = Arrays.asList(strFileList);
            if(fileList.contains("Skeleton_" + strLenguajeSkeleton + ".xml"))
            { 
            	//Verifica si existe el esqueleto segun el lenguaje del equipo.
            	strNombreArchivos = "Skeleton_" + strLenguajeSkeleton + ".xml";
            	return strNombreArchivos;
            }
            else
            {
            	strNombreArchivos = "Skeleton.xml";
            }               
        }
        catch (IOException e) 
        {
        	//En caso de error se abre el esqueleto en lenguaje Ingles por default 
        	strNombreArchivos = "Skeleton.xml";
        }
        
        return strNombreArchivos;
    }
	
	/**
	 * Inflates the body-text template; a plain number passed to setTextSize is read as sp.
	 */
	public TextView CreateTxtView(String strTexto,int txtSize)
	{
		TextView tv = (TextView) getLayoutInflater().inflate(R.layout.tvtemplate, null);
		tv.setText(strTexto);	
		tv.setTextSize(txtSize);
		return tv;
	}
	
	/**
	 * Same as CreateTxtView, but with the title template.
	 */
	public TextView CreateTitleView(String strTexto,int txtSize)
	{
		TextView tv = (TextView) getLayoutInflater().inflate(R.layout.tvtemplateresult, null);
		tv.setText(strTexto);	
		tv.setTextSize(txtSize);
		return tv;
	}
	
	/**
	 * The entry id becomes the view id, which is how onClick identifies the tapped entry. Newlines
	 * and surrounding spaces are removed first, so "12\n" gives 12. A non-numeric id throws
	 * NumberFormatException, which onCreate does not catch.
	 */
	public Button CreateButtonA(String strTexto,String ID)
	{
		Button button = (Button) getLayoutInflater().inflate(R.layout.btntemplate, null);
	    button.setId(Integer.parseInt(ID.replace("\n", "").trim()));
		button.setText(strTexto);
        button.setOnClickListener(this);
        return button;
	}  

	/**
	 * Loads the named asset into a full-width image that keeps its aspect ratio; a missing asset
	 * throws IOException to the caller. Tapping the image opens MultiTouchActivity with the same
	 * name under "imagezoom".
	 */
	public ImageView CreateImageA(final String strNameImage) throws IOException
    {
        ImageView i = new ImageView(this);
        InputStream isImage = getAssets().open(strNameImage);
        Drawable d = Drawable.createFromStream(isImage, null);
        isImage.close();
        i.setImageDrawable(d);
        i.setAdjustViewBounds(true);
        i.setLayoutParams(new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));  
        strImageZoom  = strNameImage;
        i.setOnClickListener(new View.OnClickListener() 
        {
			@Override
			public void onClick(View v) 
			{
		        Intent i = new Intent(getApplicationContext(), MultiTouchActivity.class);
		        // Cada imagen abre su propio archivo, no el de la ultima imagen creada.
		        i.putExtra("imagezoom", strNameImage);
		    	startActivity(i);	
				
			}        	
        });
		
        return i;
    }

	@Override
	public void onClick(View v)
	{
		// Ids 0 and 1 are checked first, so they always open the quiz and self-test screens, even
		// if a menu or formula entry has the same id.
		if(v.getId() == 0)
			{
				Intent i = new Intent(this,QuestionairesActivity.class);
				startActivity(i);
			}
		else if (v.getId() == 1) {
			Intent i = new Intent(this, SelfTestActivity.class);
			startActivity(i);
		}
		else if (entriesM.size() > 0)
		{
	    	// Mirrors the choice in onCreate: when menu groups exist, every other id belongs to a
	    	// menu entry.
	    	Intent i = new Intent(this,MenuActivity.class);
	    	String idClicked = Integer.toString(v.getId());
	    	i.putExtra("id",idClicked);
		    // Matches the entry id text against the view id printed as a number, e.g. 12 gives
		    // "12", ignoring case. A later match overwrites an earlier one. MenuActivity reads
		    // these four extras.
		    for (ParserXML.Menusk entry : entriesM)
		    {	
				if (entry.id.equalsIgnoreCase(idClicked))
				{
			    	i.putExtra("description",entry.descripcion);
					i.putExtra("image",entry.imagen);
					i.putExtra("nombre",entry.nombre);
				}
		    }
		    startActivity(i);
		}
		else
		{
	        // With no menu groups, the tapped button is a formula, and MasterFormula receives the
	        // same four extras.
	        Intent i = new Intent(this,MasterFormula.class);
	    	String idClicked = Integer.toString(v.getId());
	    	i.putExtra("id",idClicked);
		    for (ParserXML.Formula entry : entriesF)
		    {	
				if (entry.id.equalsIgnoreCase(idClicked))
				{
			    	i.putExtra("description",entry.descripcion);
					i.putExtra("image",entry.imagen);
					i.putExtra("nombre",entry.nombre);
				}
		    }
		    startActivity(i);
		}		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		// Settings opens a language-picker dialog; both item checks fall through to the superclass
		// call at the end.
		if (id == R.id.action_settings)
		{
			final Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.dialog_listhm);
		    dialog.setTitle("Change app language");
		    
			Button dialogBtnCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);
			dialogBtnCancel.setOnClickListener(new View.OnClickListener() {
			 	@Override	
				 public void onClick(View v) { dialog.dismiss(); }
			});
			
	        values.clear();
	        // English is always offered, followed by one entry for each asset whose name contains
	        // "Skeleton_".
	        values.add(new Locale("en").getDisplayName(Locale.US) + " (en)");
                    try {
                        String[] strFileList = getApplicationContext().getAssets().list("");
                        for (String fileLanguage : strFileList) {
                            if(fileLanguage.contains("Skeleton_")){
                                // "Skeleton_" is nine characters long, so substring(9,11) is the
                                // two-letter code: "Skeleton_es.xml" gives "es", shown as "Spanish
                                // (es)".
                                values.add(new Locale(fileLanguage.substring(9,11)).getDisplayName(Locale.US) + " (" + fileLanguage.substring(9,11) + ")");
                            }
                        }
                    } catch (IOException e) {
                    }
			// The adapter is built from values after sorting, so list positions match indexes in
			// values, which the click listener uses.
			Collections.sort(values);

            //Cargamos datos
	         ListView listhm = (ListView) dialog.findViewById(R.id.listas);
             // simple_list_item_2 is used with only its text1 field filled, so each row shows one
             // line.
             ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,  android.R.layout.simple_list_item_2, android.R.id.text1, values);
	         listhm.setAdapter(adapter);
	            // ListView Item Click Listener
	         listhm.setOnItemClickListener(new AdapterView.OnItemClickListener()
	         {
	             @Override
	             public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				 {
                     String selLanguage = values.get(position);
                      int iposition= selLanguage.indexOf("(");
                      // Takes the two characters after "(", e.g. "Spanish (es)" gives "es", the
                      // form onCreate expects in the preference.
                      String strISO = selLanguage.substring(iposition + 1, iposition + 3);
			     // Almacenamos el id del lenguaje seleccionado en las preferencias.
                      SharedPreferences settings = getSharedPreferences("diablo", MODE_PRIVATE);
                      SharedPreferences.Editor editor = settings.edit();
                      editor.putString("applanguage", strISO);
                      // commit writes synchronously, so the value is stored before the activity
                      // restarts.
                      editor.commit();

                  //Cerramos cuadro del dialogo y relanzamos la actividad llamando a onCreate.
                      dialog.dismiss();
                      // Finishing and restarting with the same intent makes onCreate run again,
                      // which applies the new locale and loads the matching skeleton.
                      finish();
                      startActivity(getIntent());
				}
	         });
	         
		    dialog.show();
		}
		if (id == R.id.action_about)
		{
			Intent i = new Intent(this,WellaRo.class);
	    	startActivity(i);
		}
		// Returns the superclass result even after an item was handled here.
		return super.onOptionsItemSelected(item);
	}

	private void doAdMob()
	{
		// Any exception while building or loading the request is ignored, so the banner may stay
		// empty while the rest of the layout is unaffected.
		try {
			AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("D4821C51BD0A7ABBE355AEDB9142C902")
				.addTestDevice("428914544C0A517")
				.build();

			adView.loadAd(adRequest);
		} catch (Exception ee) {}
	}		
}
