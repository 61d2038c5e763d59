/*
 * Builds a calculator screen in code for the one formula named by the id extra. It shows the
 * title, a tappable image, the description, a spinner of solvable variables that displays the
 * chosen variable's operation, and one value field plus metric-prefix spinner for each input
 * variable. The variables come from the language-specific skeleton asset read by ParserXML.
 * onCreate fills labels, inputs, prefixes and varids together, and onClick walks them by the same
 * index. It stores the scaled values in the shared Operations instance, evaluates the selected
 * operation, shows the result and appends the calculation to the homework draft.
 */
package com.wellaro.tesla;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaro.homework.HomeworkCreator;
import com.wellaro.mathengine.Operations;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Calcula cualquier variable de la formula que llega en los extras (id, nombre, description,
 * image) a partir de las demas, con prefijos metricos. Cada calculo se agrega al borrador de tarea.
 */
public class MasterFormula extends ActionBarActivity implements View.OnClickListener
{
	/**
	 * Variables of every formula in the skeleton, not just this one, so each loop below keeps only
	 * the entries whose id matches.
	 */
	List<ParserXML.Variable> entriesV = null;
	String id = "";
	String strImageZoom = "";
	/**
	 * labels, inputs, prefixes and varids are parallel lists: index i in each refers to the same
	 * input variable.
	 */
	List<EditText> inputs = new ArrayList<EditText>();
	List<TextView> labels = new ArrayList<TextView>();
	List<Spinner> prefixes = new ArrayList<Spinner>();
	// varid de cada campo, en el mismo orden que inputs.
	List<String> varids = new ArrayList<String>();

	Operations ToolOperations = new Operations();

	Spinner spVariables;
	TextView tvFormula;
	TextView tvResul;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		// If the id extra is missing, id is null, which equalsIgnoreCase never matches, so no
		// variables and no input rows appear.
		id = intent.getStringExtra("id");

		LinearLayout linearMain = new LinearLayout(this);
		linearMain.setOrientation(LinearLayout.VERTICAL);
		ScrollView sv = new ScrollView(this);
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		linearMain.addView(sv);
		sv.addView(ll);

		ll.addView(CreateTitleView(intent.getStringExtra("nombre"), 30));
		try {
			ll.addView(CreateImageA(intent.getStringExtra("image")));
		} catch (IOException e) {
			e.printStackTrace();
		}
		ll.addView(CreateTxtView(intent.getStringExtra("description"), 20));

		// Reading the skeleton is best effort. On a read or parse failure the screen falls back to
		// an empty variable list, which gives an empty spinner and no input rows instead of a
		// crash.
		try
		{
			InputStream stream = null;
			ParserXML XmlParserMateria = new ParserXML();
			try
			{
				stream = getApplicationContext().getAssets().open(GetLanguageSkeleton());
				XmlParserMateria.ParseMateriaByFormula(stream);
			}
			finally
			{
				if (stream != null)
				{
					stream.close();
				}
			}
			entriesV = XmlParserMateria.getVariables();
		}
		catch (XmlPullParserException | IOException e)
		{
			e.printStackTrace();
			entriesV = new ArrayList<ParserXML.Variable>();
		}
		ToolOperations.setId(id);

		// Variables que se pueden calcular: las constantes no.
		List<String> names = new ArrayList<String>();
		for (ParserXML.Variable entry : entriesV)
		{
			// The formula id is compared case-insensitively, and a constant is recognised only by
			// a nombre starting with the lowercase word "constante".
			if (entry.id.equalsIgnoreCase(id) && !entry.nombre.startsWith("constante"))
			{
				names.add(entry.nombre);
			}
		}
		spVariables = new Spinner(this);
		spVariables.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names));
		tvFormula = CreateTxtView("", 20);
		// Selecting a variable only refreshes the operation shown; field values are read only when
		// Calculate is pressed. The spinner starts at position 0, so the first solvable variable
		// is the default, Voltage in the Ohm's law test.
		spVariables.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId)
			{
				tvFormula.setText(ToolOperations.GetOperation(entriesV, (String) parent.getItemAtPosition(position)));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) { }
		});
		ll.addView(spVariables);
		ll.addView(tvFormula);

		// Un renglon por variable del usuario: nombre y unidad, valor y prefijo.
		List<String> prefixNames = new ArrayList<String>();
		for (int p = 0; p < 10; p++)
		{
			prefixNames.add(ToolOperations.GetPrefix(p));
		}
		for (ParserXML.Variable entry : entriesV)
		{
			// Only variables whose varid parses to a positive integer get an input row, so varid
			// 0, which the tests use for a constant, gets none.
			if (entry.id.equalsIgnoreCase(id) && Integer.parseInt(entry.varid) > 0)
			{
				// The name and unit are looked up by varid, giving for example "Current (A)".
				TextView label = CreateTxtView(ToolOperations.GetNameByVarId(entriesV, entry.varid) + " ("
						+ ToolOperations.GetUnitByVarId(entriesV, entry.varid) + ")", 18);
				EditText input = new EditText(this);
				input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
				Spinner prefix = new Spinner(this);
				prefix.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, prefixNames));
				// Position 3 is the empty prefix with factor 1, so an untouched spinner leaves the
				// typed value unscaled.
				prefix.setSelection(3);

				LinearLayout row = new LinearLayout(this);
				row.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
				row.addView(prefix);
				ll.addView(label);
				ll.addView(row);
				labels.add(label);
				inputs.add(input);
				prefixes.add(prefix);
				varids.add(entry.varid);
			}
		}

		Button btnCalc = (Button) getLayoutInflater().inflate(R.layout.btntemplate, null);
		btnCalc.setText(R.string.btn_calculate);
		btnCalc.setOnClickListener(this);
		ll.addView(btnCalc);

		tvResul = CreateTitleView("", 25);
		ll.addView(tvResul);

		linearMain.setBackgroundColor(Color.rgb(250, 250, 210));
		setContentView(linearMain);
	}

	/**
	 * Calcula la variable elegida. El campo de esa variable no se lee; cualquier otro campo sin
	 * numero muestra un mensaje y no se calcula nada.
	 */
	@Override
	public void onClick(View v)
	{
		// This is null only when the spinner has no items, for example after the skeleton failed
		// to load.
		String strVariable = (String) spVariables.getSelectedItem();
		if (strVariable == null) return;
		ToolOperations.ClearValueForm();
		for (int i = 0; i < inputs.size(); i++)
		{
			String varid = varids.get(i);
			String nombre = ToolOperations.GetNameByVarId(entriesV, varid);
			// The row of the variable being solved is skipped by name, so whatever that field
			// holds is ignored.
			if (nombre.equalsIgnoreCase(strVariable)) continue;
			double value;
			try
			{
				// An empty or non-numeric field makes parseDouble throw NumberFormatException. The
				// toast names that variable, and the method returns before any result is shown or
				// the draft is touched.
				value = Double.parseDouble(inputs.get(i).getText().toString().trim());
			}
			catch (NumberFormatException e)
			{
				Toast.makeText(this, getString(R.string.msg_missing, nombre), Toast.LENGTH_SHORT).show();
				return;
			}
			// Each value is multiplied by its prefix factor and stored as text under its varid;
			// for example, 3 with prefix index 2 (k, 1e3) is stored as "3000.0".
			ToolOperations.setValuesForm(varid, String.valueOf(value * ToolOperations.GetPrefixFactor(prefixes.get(i).getSelectedItemPosition())));
		}

		// The operation is fetched for the current selection, such as "V=I*R" for Voltage, and
		// evaluated with the stored values, so 2 A and 3000 Ohm give 6000.0.
		String operacion = ToolOperations.GetOperation(entriesV, strVariable);
		Double result = ToolOperations.GetResultTotal(entriesV, operacion);
		String unidad = ToolOperations.GetUnidad(entriesV, strVariable);
		tvResul.setText(strVariable + " = " + result + " " + unidad);

		// Cada calculo se agrega al borrador de tarea con los valores del usuario.
		HomeworkCreator homeworkCreator = new HomeworkCreator();
		// GetStringVariable writes the operation with the user's values and units in place of the
		// symbols, for example "V=2.0 A*3000.0 Ohm", and this forms one draft line together with
		// the result.
		homeworkCreator.addCalculation(ToolOperations.GetStringVariable(entriesV, strVariable, operacion)
				+ " = " + result + " " + unidad + "\n");
		// This runs on every successful press, so the draft gains one line per calculation, as the
		// screen test shows. The creator's status text is then shown as a toast.
		homeworkCreator.createHomework(this);
		Toast.makeText(this, homeworkCreator.getErrorsHomework(), Toast.LENGTH_SHORT).show();
	}

	public TextView CreateTxtView(String strTexto, int txtSize)
	{
		TextView tv = (TextView) getLayoutInflater().inflate(R.layout.tvtemplate, null);
		tv.setText(strTexto);
		tv.setTextSize(txtSize);
		return tv;
	}

	public TextView CreateTitleView(String strTexto, int txtSize)
	{
		TextView tv = (TextView) getLayoutInflater().inflate(R.layout.tvtemplateresult, null);
		tv.setText(strTexto);
		tv.setTextSize(txtSize);
		return tv;
	}

	/**
	 * Loads the named asset as a Drawable and closes the stream before using the image; a missing
	 * asset makes open throw an IOException, which onCreate catches. The name is also kept in
	 * strImageZoom so that a tap can pass it to MultiTouchActivity.
	 */
	public ImageView CreateImageA(String strNameImage) throws IOException
	{
		ImageView i = new ImageView(this);
		InputStream isImage = getAssets().open(strNameImage);
		Drawable d = Drawable.createFromStream(isImage, null);
		isImage.close();
		i.setImageDrawable(d);
		i.setAdjustViewBounds(true);
		i.setLayoutParams(new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		strImageZoom = strNameImage;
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

	/**
	 * Igual que en MainActivity: "Skeleton_<lenguaje>.xml" si existe, si no "Skeleton.xml".
	 */
	public String GetLanguageSkeleton()
	{
		String strNombreArchivos = "Skeleton_" + Locale.getDefault().getLanguage() + ".xml";
		try
		{
			// Listing the asset root checks whether the file exists without opening it. Only the
			// language code is used, so any Spanish locale picks Skeleton_es.xml, and a failed
			// listing falls back to the default skeleton.
			if (Arrays.asList(getApplicationContext().getAssets().list("")).contains(strNombreArchivos))
			{
				return strNombreArchivos;
			}
		}
		catch (IOException e)
		{
		}
		return "Skeleton.xml";
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menutesla, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == R.id.action_about)
		{
			Intent i = new Intent(this, WellaRo.class);
			startActivity(i);
		}
		return super.onOptionsItemSelected(item);
	}
}
