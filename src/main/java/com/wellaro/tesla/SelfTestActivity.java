package com.wellaro.tesla;

import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellaro.mathengine.Operations;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class SelfTestActivity extends ActionBarActivity implements View.OnClickListener  {

    //Extension Tool Operations
    Operations ToolOperations = new Operations();
    /**
     * The report accumulates across clicks and is never reset, so each press appends a full new
     * report.
     */
    String TextReport = "";
    TextView tvResul;

    List<ParserXML.Formula> entriesF = null;
    List<ParserXML.Variable> entriesV = null;
    List<Double> dFirstResult = new ArrayList<Double>();
    List<Double> dSecondResult = new ArrayList<Double>();
    List<Double> dAssignedValue = new ArrayList<Double>();
    // Valor asignado de cada variable del segundo calculo, en el mismo orden que dSecondResult.
    List<Double> dSecondAssigned = new ArrayList<Double>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout linearMain = new LinearLayout(this);
        linearMain.setOrientation(LinearLayout.VERTICAL);

        ScrollView sv = new ScrollView(this);
        LinearLayout linearScroll = new LinearLayout(this);

        linearScroll.setOrientation(LinearLayout.VERTICAL);
        linearMain.addView(sv);
        sv.addView(linearScroll);
        /**
         * Agregar botones
         */
        Button buttonVerificar = CreateButtonA("Verificar", "0");
        linearScroll.addView(buttonVerificar);

        tvResul = (TextView) getLayoutInflater().inflate(R.layout.tvtemplateresult, null);
        tvResul.setTextSize(25);
        tvResul.setText("");

        linearScroll.addView(tvResul);
        linearMain.setBackgroundColor(Color.rgb(250, 250, 210));

        setContentView(linearMain);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.self_test, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public Button CreateButtonA(String strTexto, String ID) {

        Button button = (Button) getLayoutInflater().inflate(R.layout.btntemplate, null);
        // The id text is stripped of newlines and spaces before parsing. Non-numeric text throws
        // NumberFormatException.
        button.setId(Integer.parseInt(ID.replace("\n", "").trim()));
        button.setText(strTexto);
        button.setOnClickListener(this);

        return button;
    }
    @Override
    public void onClick(View v) {
        /**
         * Descubriendo Materias
        */
        AssetManager assetManager = getApplicationContext().getAssets();
        String[] files;
        try {
            // An empty path lists the root of the assets folder. Only files starting with
            // "Skeleton" are checked.
            files = assetManager.list("");

            //Verificando datos
            for (int i = 0; i < files.length; i++) {
                if(files[i].startsWith("Skeleton")){
                    CheckXML(files[i]);
                }
            }
            tvResul.setText(TextReport);
        } catch (IOException e) {

            // If the asset listing fails, the result text is left unchanged.
            return;
        }
    }

    /**
     * Always returns 1. Results are reported only through TextReport.
     */
    public Integer CheckXML(String skeletonFile) {
       TextReport = TextReport + "\n" + " Revisando  " + skeletonFile + "\n";
       /**
        * Verificando Formula
       */
       InputStream stream = null;
       ParserXML XmlParserMateria = new ParserXML();

       // Both lists are cleared together, so entriesV is expected to be non-null whenever entriesF
       // is.
       if(entriesF != null)
       {
           entriesF.clear();
           entriesV.clear();
       }

       try {
           /**
            * Leer un Archivo XML
            */
           try {
               // The same asset is opened twice, once per parse method: formulas here, variables
               // below.
               stream = getApplicationContext().getAssets().open(skeletonFile);
               XmlParserMateria.Parse(stream);
               entriesF = XmlParserMateria.getFormulas();

           } finally {
               if (stream != null) {
                   stream.close();
               }
           }
       } catch (XmlPullParserException  | IOException e) {
           e.printStackTrace();
           TextReport = TextReport + " Error leyendo : " + skeletonFile + "\n";
           return 1;
       }

       /**
         * Verificando Variable
        */
       try {

            InputStream streamv = null;
            ParserXML XmlParserMateriav = new ParserXML();

            if(entriesV != null)
            {
               entriesV.clear();
            }

                try {
                    streamv = getApplicationContext().getAssets().open(skeletonFile);
                    XmlParserMateriav.ParseMateriaByFormula(streamv);
                } finally {
                    if (streamv != null) {
                        streamv.close();
                    }
                }
            entriesV = XmlParserMateriav.getVariables();
       } catch (XmlPullParserException  | IOException e) {
            e.printStackTrace();
            // Sin variables estas formulas no se revisan, y el siguiente archivo no limpia un
            // entriesV que nunca se asigno.
            entriesF = null;
            TextReport = TextReport + " Error leyendo : " + skeletonFile + "\n";
            return 1;
       }

       for (ParserXML.Formula entry : entriesF){

         /**
           * Limpiar variables y agregar Id de Formula
          */
         String idformula = entry.id;
         // 1 means the formula is still passing, 0 means it has failed. Once it is 0, the
         // remaining loops skip their work.
         int iStatusFormula = 1;
         // Test values start at 5 and rise by one per variable of this formula, so three variables
         // get 5, 6 and 7. If it is still 5 after the loop, the formula has no variables.
         int iCtrValue = 5;

         ToolOperations.setId(idformula);
         ToolOperations.ClearValueForm();
         dFirstResult.clear();
         dSecondResult.clear();
         dAssignedValue.clear();
         dSecondAssigned.clear();
         /**
           * Leer variable con una formula
          */
           for (ParserXML.Variable entryV : entriesV)
           {
           /**
              * Asignar Valor a variable asignada
            */
            if (entryV.id.equalsIgnoreCase(idformula))
            {
              String valueVar = String.valueOf(iCtrValue);
              ToolOperations.setValuesForm(entryV.varid, valueVar);
              // Assigned values are kept in the same order as the variables, for comparison after
              // the second pass.
              dAssignedValue.add(Double.parseDouble(valueVar));
              iCtrValue++;
            }
          }

           int iCtrFirst = 0;
           String strVarReference = "";
          /**
           * Verificar que al menos existe una variable
          */
          if (iCtrValue == 5)
          {
           // A formula without variables is reported only as a topic, with no correct/error line.
           TextReport = TextReport + " Tematica : " + entry.nombre + "\n";
          }
          else
          {
           for (ParserXML.Variable entryVf : entriesV)
            {
              if(iStatusFormula > 0)
              {
               /**
                  * Realizar el primer Calculo de la formula
               */
               boolean baddresult = entryVf.id.equalsIgnoreCase(idformula);

              // Variables whose name starts with "constante" are never computed.
              if(!entryVf.nombre.startsWith("constante") & baddresult)
              {
              try
              {
                  Double displayValue0 = ToolOperations.GetResultTotal(entriesV,entryVf.operacion);
                  dFirstResult.add(displayValue0);

                  // The first computed variable becomes the reference whose value is replaced by
                  // its own computed result.
                  if (iCtrFirst == 0)
                  {
                    strVarReference = entryVf.varid;
                  }
                  iCtrFirst++;

              } catch (Exception e) {
                  /**
                    * Marcar la formula como fallida si falla el primero
                   */
                    iStatusFormula = 0;
                    TextReport = TextReport + " Error calculando primer : " + entryVf.operacion + "\n";
                 }
               }
             }
           }

            /**
             * Actualizar variable de referencia
             */
           if(iStatusFormula > 0){
             try {

              // The reference's assigned value gives its place among the values, even behind a
              // constant. If no variable was computed, no value matches, the remove throws, and
              // the formula is marked failed.
              ToolOperations.RemoveValueForm(dAssignedValue.indexOf(ToolOperations.FindValueArray(strVarReference)));
              ToolOperations.setValuesForm(strVarReference, String.valueOf(dFirstResult.get(0)));

              } catch (Exception e) {
              /**
               * Marcar la formula como fallida si falla el actualizar variable principal
               */
              iStatusFormula = 0;
              }
           }

           /**
            * Realizar el segundo Calculo
            */

           for (ParserXML.Variable entryVs : entriesV)
            {
             if(iStatusFormula > 0)
             {

              try {
                  // The second pass recomputes every non-constant variable except the reference.
                  boolean baddresult = entryVs.id.equalsIgnoreCase(idformula) & !entryVs.varid.equalsIgnoreCase(strVarReference) ;
                  if(!entryVs.nombre.startsWith("constante") & baddresult)
                  {
                  Double displayValue0 = ToolOperations.GetResultTotal(entriesV,entryVs.operacion);
                  dSecondResult.add(displayValue0);
                  dSecondAssigned.add(ToolOperations.FindValueArray(entryVs.varid));
                  }
              } catch (Exception e) {
                  /**
                   * Marcar la formula como fallida si falla el segundo
                   */
                  iStatusFormula = 0;
                  TextReport = TextReport + " Error calculando segundo : " + entryVs.operacion + "\n";
                }
              }
            }

            /**
              * Verificando resultados
            */
            if(iStatusFormula > 0){
             for(int x = 0; x<dSecondResult.size();x++)
             {
             Double d =  dSecondResult.get(x);
             // Each second result is matched to the value assigned to its own variable. With
             // values 5, 6 and 7 and the first as reference, the second pass must reproduce 6 and 7.
             Double dValueAssigned =  dSecondAssigned.get(x);
             Double dDiference = d - dValueAssigned;

             // Absolute tolerance of 1e-6. Each mismatch appends its own error line.
             if(Math.abs(dDiference) >= 0.000001)
              {

                iStatusFormula = 0;
                TextReport = TextReport + " Error en formula : " + entry.nombre  + "\n";
              }
            }
          }
            /**
              * Registrar el resultado de la formula
            */
          if (iStatusFormula > 0 ){
              TextReport = TextReport + " Formula correcta : " + entry.nombre  + "\n";
          }
          else {
              TextReport = TextReport + " Formula con errores : " + entry.nombre  + "\n";
          }
         }
       }
      return  1;
     }
}
