/*
 * Reads skeleton XML with a pull parser into four lists that the getters expose directly. Parse
 * fills the header, menu and formula records. ParseMateriaByFormula fills the variables and tags
 * each one with the id of the formula around it. Both walk start tags and hand each record tag to
 * ReadFields, which consumes that record's whole subtree and returns its child texts in the
 * requested order.
 */
package com.wellaro.tesla;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lee el esqueleto XML: encabezado, menus, formulas y las variables de cada formula. Los textos
 * se guardan sin espacios ni saltos de linea al inicio y al final.
 */
public class ParserXML
{
	List<Encabezado> encabezado = new ArrayList<Encabezado>();
	List<Menusk> menus = new ArrayList<Menusk>();
	List<Formula> formulas = new ArrayList<Formula>();
	List<Variable> variables = new ArrayList<Variable>();

	public static class Encabezado
	{
		public final String nombre;
		public final String imagen;
		public final String descripcion;

		Encabezado(String nombre, String imagen, String descripcion)
		{
			this.nombre = nombre;
			this.imagen = imagen;
			this.descripcion = descripcion;
		}
	}

	public static class Menusk
	{
		public final String id;
		public final String nombre;
		public final String descripcion;
		public final String imagen;

		Menusk(String id, String nombre, String descripcion, String imagen)
		{
			this.id = id;
			this.nombre = nombre;
			this.descripcion = descripcion;
			this.imagen = imagen;
		}
	}

	public static class Formula
	{
		public final String id;
		public final String nombre;
		public final String descripcion;
		public final String imagen;
		public final String agrupador;

		Formula(String id, String nombre, String descripcion, String imagen, String agrupador)
		{
			this.id = id;
			this.nombre = nombre;
			this.descripcion = descripcion;
			this.imagen = imagen;
			this.agrupador = agrupador;
		}
	}

	/**
	 * id es el id de la formula que contiene a la variable.
	 */
	public static class Variable
	{
		public final String id;
		public final String varid;
		public final String nombre;
		public final String simbolo;
		public final String unidad;
		public final String operacion;

		Variable(String id, String varid, String nombre, String simbolo, String unidad, String operacion)
		{
			this.id = id;
			this.varid = varid;
			this.nombre = nombre;
			this.simbolo = simbolo;
			this.unidad = unidad;
			this.operacion = operacion;
		}
	}

	public List<Encabezado> getEncabezado() { return encabezado; }
	public List<Menusk> getMenu() { return menus; }
	public List<Formula> getFormulas() { return formulas; }
	public List<Variable> getVariables() { return variables; }

	// Llena encabezado, menus y formulas.
	public void Parse(InputStream in) throws XmlPullParserException, IOException
	{
		XmlPullParser parser = NewParser(in);
		while (parser.next() != XmlPullParser.END_DOCUMENT)
		{
			if (parser.getEventType() != XmlPullParser.START_TAG) continue;
			String tag = parser.getName();
			// ReadFields consumes each record up to its end tag, so the loop resumes after it. A
			// formula's nested variable tags are skipped inside that call and never reach this
			// loop.
			if (tag.equals("encabezado"))
			{
				List<String> v = ReadFields(parser, "nombre", "imagen", "descripcion");
				encabezado.add(new Encabezado(v.get(0), v.get(1), v.get(2)));
			}
			else if (tag.equals("menu"))
			{
				List<String> v = ReadFields(parser, "id", "nombre", "descripcion", "imagen");
				menus.add(new Menusk(v.get(0), v.get(1), v.get(2), v.get(3)));
			}
			else if (tag.equals("formula"))
			{
				List<String> v = ReadFields(parser, "id", "nombre", "descripcion", "imagen", "agrupador");
				formulas.add(new Formula(v.get(0), v.get(1), v.get(2), v.get(3), v.get(4)));
			}
		}
	}

	// Llena variables, cada una con el id de su formula.
	public void ParseMateriaByFormula(InputStream in) throws XmlPullParserException, IOException
	{
		XmlPullParser parser = NewParser(in);
		// The formula id is tracked while streaming: it is reset at each formula tag, set by that
		// formula's id child, and copied into every variable read after it.
		String formulaId = "";
		while (parser.next() != XmlPullParser.END_DOCUMENT)
		{
			if (parser.getEventType() != XmlPullParser.START_TAG) continue;
			// Because of the reset, a formula whose id element is missing, or comes after its
			// variables, tags those variables with "" instead of the previous formula's id.
			if (parser.getName().equals("formula"))
			{
				formulaId = "";
			}
			else if (parser.getName().equals("id") && parser.getDepth() == 3)
			{
				formulaId = parser.nextText().trim();
			}
			else if (parser.getName().equals("variable"))
			{
				List<String> v = ReadFields(parser, "varid", "nombre", "simbolo", "unidad", "operacion");
				variables.add(new Variable(formulaId, v.get(0), v.get(1), v.get(2), v.get(3), v.get(4)));
			}
		}
	}

	/**
	 * With namespace processing off, tag names are matched exactly as written. A null encoding
	 * lets the parser work out the encoding from the stream.
	 */
	private XmlPullParser NewParser(InputStream in) throws XmlPullParserException
	{
		XmlPullParser parser = Xml.newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
		parser.setInput(in, null);
		return parser;
	}

	/**
	 * Lee los hijos directos de la etiqueta actual hasta su cierre y devuelve el texto de cada
	 * campo pedido, en el mismo orden; un campo que falta queda "". Las etiquetas mas profundas
	 * (las variables de una formula) se saltan.
	 */
	private List<String> ReadFields(XmlPullParser parser, String... fields) throws XmlPullParserException, IOException
	{
		List<String> values = new ArrayList<String>();
		for (int i = 0; i < fields.length; i++) values.add("");
		int depth = parser.getDepth();
		// The loop continues on any event other than an end tag, and on end tags deeper than the
		// record, because an end tag reports the depth of its start tag. For a record at depth 3,
		// its </varid> reports depth 4 and the loop continues; its own end tag at depth 3 stops
		// it.
		while (parser.next() != XmlPullParser.END_TAG || parser.getDepth() > depth)
		{
			if (parser.getEventType() != XmlPullParser.START_TAG) continue;
			// nextText leaves the parser on the child's end tag at depth+1, so the while test does
			// not stop there.
			if (parser.getDepth() == depth + 1)
			{
				for (int i = 0; i < fields.length; i++)
				{
					// There is no break, so a child that is repeated overwrites the earlier text
					// and the last one wins.
					if (fields[i].equals(parser.getName()))
					{
						values.set(i, parser.nextText().trim());
					}
				}
			}
		}
		return values;
	}
}
