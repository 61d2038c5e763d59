package com.wellaro.tesla;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

import java.io.IOException;
import java.io.InputStream;

/**
 * Full-screen zoomable view of the asset named in the "imagezoom" extra.
 */
public class MultiTouchActivity extends ActionBarActivity 
{
	String strZoomImage  = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		Intent intent = this.getIntent();
		strZoomImage = intent.getStringExtra("imagezoom");		

		Drawable d = null;		
		try {
			// If opening fails, d stays null and the view is shown without an image.
			InputStream isImage = getAssets().open(strZoomImage);
			d = Drawable.createFromStream(isImage, null);
			isImage.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	
		TouchImageView img = new TouchImageView(this);
		img.setImageDrawable(d);
		// Zoom is capped at four times the fitted size.
		img.setMaxZoom(4f);
		
		this.setContentView(img);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.multi_touch, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings)
		{
			// The settings item is consumed and does nothing.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
