/*
 * Builds the About screen in code: a vertical layout holding the application name from the result
 * template at 30sp and the about text from the plain template at 20sp. It uses the same pale
 * background as the other screens, has no interactive parts and reads no extras.
 */
package com.wellaro.tesla;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pantalla "Acerca de": nombre de la app y una descripcion.
 */
public class WellaRo extends ActionBarActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		LinearLayout linearMain = new LinearLayout(this);
		linearMain.setOrientation(LinearLayout.VERTICAL);

		TextView title = (TextView) getLayoutInflater().inflate(R.layout.tvtemplateresult, null);
		title.setText(R.string.application_name);
		title.setTextSize(30);
		linearMain.addView(title);

		TextView about = (TextView) getLayoutInflater().inflate(R.layout.tvtemplate, null);
		about.setText(R.string.about_text);
		about.setTextSize(20);
		linearMain.addView(about);

		linearMain.setBackgroundColor(Color.rgb(250, 250, 210));
		setContentView(linearMain);
	}
}
