/*
 * Shows the RESULTS string extra in a single view inflated from the result template at 30sp. That
 * view is the whole content view and uses the same background colour as the other screens.
 */
package com.wellaro.tesla;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.TextView;

/**
 * Muestra el puntaje del examen que llega en el extra RESULTS.
 */
public class ResultsActivity extends ActionBarActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		TextView tv = (TextView) getLayoutInflater().inflate(R.layout.tvtemplateresult, null);
		tv.setText(getIntent().getStringExtra("RESULTS"));
		tv.setTextSize(30);
		tv.setBackgroundColor(Color.rgb(250, 250, 210));
		setContentView(tv);
	}
}
