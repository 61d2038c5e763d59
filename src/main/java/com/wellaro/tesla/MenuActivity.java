/*
 * Shows one menu group chosen on the start screen and lists the formulas that belong to it.
 * onCreate reads the group's id, name, description and image from the intent extras set by
 * MainActivity. It adds an optional banner above a scrolling column, then parses the skeleton for
 * the locale again. It adds a button for each formula whose agrupador equals that id. Tapping a
 * button runs onClick, which looks up the formula in the same entriesF list and passes its data to
 * MasterFormula.
 */
package com.wellaro.tesla;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParserException;

public class MenuActivity extends ActionBarActivity implements View.OnClickListener 
{
	List<ParserXML.Variable> entriesV = null;
	/**
	 * Group id from the "id" extra; the formula filter in onCreate compares it ignoring case.
	 */
	String id = "";
	List<ParserXML.Encabezado> entries = null;
	List<ParserXML.Formula> entriesF = null;
	int height_image;
	int width_image;
	String strImageZoom = "";
	List<EditText> inputs;
	List<TextView> labels;
	List<TextView> results;
	
	AdView adView;
	
    Spinner spVariables;
    TextView tvFormula;
    TextView tvResul;
    
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);		
		Intent intent = this.getIntent();
		id = intent.getStringExtra("id");
		String NombreMenu = intent.getStringExtra("nombre");
		String DescripcionMenu = intent.getStringExtra("description");
		String ImagenMenu = intent.getStringExtra("image");

		LinearLayout linearMain = new LinearLayout(this);	
		linearMain.setOrientation(LinearLayout.VERTICAL);

		// Same rule as the start screen: "premium" hides the banner, and any other value is the ad
		// unit id. Here the banner sits above the scroll view, so it stays in place while the list
		// scrolls.
		if (!getString(R.string.add_unit).contentEquals("premium")) {
			adView = new AdView(this);
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId(getString(R.string.add_unit));
			doAdMob();
			adView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			linearMain.addView(adView);
		}

		ScrollView sv = new ScrollView(this);		
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
			
		linearMain.addView(sv);
		sv.addView(ll);
		
		ll.addView(CreateTitleView(NombreMenu,30));
		
		// A missing or unreadable image asset is only logged, and the rest of the screen is still
		// built.
		try {
			ll.addView(CreateImageA(ImagenMenu));
		} catch (IOException e) {			
			e.printStackTrace();
		}
		ll.addView(CreateTxtView(DescripcionMenu,20));	

		try 
		{
			InputStream stream = null;
			ParserXML XmlParserFormula = new ParserXML();
			try 
			{
				// Uses the same process-wide default locale that the start screen may have
				// changed, so the same skeleton file is picked.
				stream = getApplicationContext().getAssets().open(GetLanguageSkeleton());
				XmlParserFormula.Parse(stream);
			} 
			finally 
			{
				if (stream != null) 
				{
					stream.close();
				}
			}
			
			entriesF = XmlParserFormula.getFormulas();
			
			// Only formulas whose agrupador matches the group id get buttons, e.g. id "3" lists
			// every formula with agrupador "3". A group with no such formulas shows only its
			// header.
			for (ParserXML.Formula entry : entriesF) 
			{
				if (entry.agrupador.equalsIgnoreCase(id))
				{
					ll.addView(CreateButtonA(entry.nombre, entry.id));
				}
			}		

			linearMain.setBackgroundColor(Color.rgb(250,250,210));
			// If parsing or reading the asset fails, the catch blocks only print the error and no
			// content view is set.
			setContentView(linearMain);
		} 
		catch (XmlPullParserException e) 
		{			
			e.printStackTrace();
		} 
		catch (IOException e) 
		{			
			e.printStackTrace();
		}
	}
	
	public TextView CreateTxtView(String strTexto,int txtSize)
	{
		TextView tv = (TextView) getLayoutInflater().inflate(R.layout.tvtemplate, null);
		tv.setText(strTexto);	
		tv.setTextSize(txtSize);
		return tv;
	}
	
	/**
	 * View ids come from the formula ids after newlines and surrounding spaces are removed;
	 * onClick turns them back into text to find the entry.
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
	 * The click listener reads strImageZoom at tap time, so it opens whichever image CreateImageA
	 * was given last; onCreate creates one image.
	 */
	@SuppressLint("NewApi")
	public ImageView CreateImageA(String strNameImage) throws IOException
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
		        i.putExtra("imagezoom", strImageZoom);
		    	startActivity(i);	
				
			}        	
        });
		
        return i;
    }
	
	public TextView CreateTitleView(String strTexto,int txtSize)
	{
		TextView tv = (TextView) getLayoutInflater().inflate(R.layout.tvtemplateresult, null);
		tv.setText(strTexto);	
		tv.setTextSize(txtSize);
		return tv;
	}
	
    /**
     * Same rule as the start screen: "Skeleton_xx.xml" for the default language when present,
     * otherwise "Skeleton.xml".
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
        	strNombreArchivos = "Skeleton.xml";
        }
        
        return strNombreArchivos;
    }
	
	/**
	 * Searches entriesF, set in onCreate, for the formula whose id equals the tapped view id as
	 * text. The last match supplies the extras, and MasterFormula is started even when nothing
	 * matched.
	 */
	public void onClick(View v) 
	{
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
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menutesla, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		// Only About is handled; the superclass result is returned in either case.
		if (id == R.id.action_about)
		{
			Intent i = new Intent(this,WellaRo.class);
	    	startActivity(i);
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Inflates fragment_main without attaching it, leaving that to the caller.
	 */
	public static class PlaceholderFragment extends Fragment 
	{
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) 
		{
			View rootView = inflater.inflate(R.layout.fragment_main, container, false);
			return rootView;
		}
	}

	/**
	 * Any exception while building or loading the ad request is ignored.
	 */
	private void doAdMob()
	{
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
