/*
 * Evaluates formula text of the form "name=expression" against a list of ParserXML.Variable
 * entries whose id equals the id field. Each symbol resolves either to a value the user entered or
 * to a constant kept in the entry's operation text. GetResultTotal first has calSpecial replace
 * each name[...] call with a temporary tmpN computed through MathEngine. Next, calParentesis
 * replaces each innermost (...) group the same way, and GetResultOperacion reduces the flat text
 * by splitting on "+", then "-", then "/", then "*". Temporaries live as text in entriesTemp and
 * are read back through FindValueArray, so both steps share that list and its numbering.
 */
package com.wellaro.mathengine;

import com.wellaro.tesla.ParserXML;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the state for one formula id at a time, since every lookup and evaluation filters the
 * variable list on the id field.
 */
public class Operations {

    /**
     * Compared case-insensitively with each Variable.id; while it is null no entry matches, so
     * lookups fall back to their defaults ("0", "" or null).
     */
    public String id = null;
    /**
     * User-entered values keyed by varid; FindValueArray searches this list before entriesTemp, so
     * an entry here hides a temporary with the same key.
     */
    public List<ValuesForm> entriesValues = new ArrayList<ValuesForm>();
    /**
     * Intermediate results named tmp0, tmp1 and so on, written by calSpecial and calParentesis and
     * read back by name; values are kept as Double.toString text.
     */
    public List<ValuesForm> entriesTemp = new ArrayList<ValuesForm>();
    /**
     * Prefix choices per variable id, kept in the order setValuesPrefix adds them.
     */
    public List<ValuesPrefix> entriesPrefix = new ArrayList<ValuesPrefix>();

    /**
     * Supplies the arithmetic steps and the special functions named by opMath; one instance serves
     * every evaluation of this object.
     */
    final MathEngine ToolMath = new MathEngine();

    // Clases para cargar valores de usuario sobre variables.
    public class ValuesForm {
        /**
         * Private, so instances come only from the set methods of the enclosing class.
         */
        private ValuesForm(String VarId, String ValueVar)
        {
            this.VarId= VarId;
            this.ValueVar =ValueVar;
        }

        /**
         * Matched case-insensitively by FindValueArray; holds either a varid or a tmpN name.
         */
        public final String VarId;
        /**
         * Read with Double.parseDouble, which throws NumberFormatException on text that is not a
         * number.
         */
        public final String ValueVar;
    }
    // Clases para cargar valores de prefijos sobre variables.
    public class ValuesPrefix{
        /**
         * Private like the ValuesForm constructor, so only setValuesPrefix creates entries.
         */
        private ValuesPrefix(String VarIdplus, String ValuePrefix)
        {
            this.VarIdplus= VarIdplus;
            this.ValuePrefix =ValuePrefix;
        }
        public final String VarIdplus;
        public final String ValuePrefix;
    }

    public String getId() {
        return id;
    }

    /**
     * Must be called before any lookup or evaluation, because every search in this class matches
     * entries on this id.
     */
    public void setId(String id)  {
        this.id = id;
    }

    /**
     * Returns the list itself, not a copy, so a caller that changes it changes what later
     * evaluations read.
     */
    public List<ValuesForm> getValuesTemp() {
        return entriesTemp;
    }

    /**
     * Appends without checking for an existing key; FindValueArray then returns the earliest entry
     * with that name.
     */
    public void setValuesTemp(String varid,String value) {
        entriesTemp.add(new ValuesForm(varid,value));
    }

    /**
     * List.remove by index shifts later entries down and throws IndexOutOfBoundsException for an
     * index outside the list.
     */
    public void RemoveValueTemp(int iItemRemove) {
        entriesTemp.remove(iItemRemove);
    }

    public void ClearValueTemp() {
        entriesTemp.clear();
    }

    public List<ValuesForm> getValuesForm() {
        return entriesValues;
    }

    /**
     * Same append rule as setValuesTemp: for a repeated varid, lookups keep seeing the first value
     * added.
     */
    public void setValuesForm(String varid,String value) {
        entriesValues.add(new ValuesForm(varid,value));
    }

    public void RemoveValueForm(int iItemRemove) {

        entriesValues.remove(iItemRemove);
    }

    public void ClearValueForm(){
        entriesValues.clear();
    }

    public List<ValuesPrefix> getValuesPrefix(){
        return entriesPrefix;
    }

    public void setValuesPrefix(String varid,String value) {
        entriesPrefix.add(new ValuesPrefix(varid,value));
    }

    public void RemoveValuePrefix(int iItemRemove) {
        entriesPrefix.remove(iItemRemove);
    }

    public void ClearValuePrefix(){entriesPrefix.clear();}

    public String GetPrefix(int position){
        // Positions 0 to 9 map onto the SI prefix symbols from giga down to pico, with 3 meaning
        // no prefix; any other position also yields the empty string.
        String sPrefix = "";
        switch (position){
            case 0:
                sPrefix="G";
                break;
            case 1:
                sPrefix="M";
                break;
            case 2:
                sPrefix="k";
                break;
            case 3:
                sPrefix="";
                break;
            case 4:
                sPrefix="d";
                break;
            case 5:
                sPrefix="c";
                break;
            case 6:
                sPrefix="m";
                break;
            case 7:
                sPrefix="\u00b5";
                break;
            case 8:
                sPrefix="n";
                break;
            case 9:
                sPrefix="p";
                break;
        }
        return sPrefix;
    }

    public Double GetPrefixFactor(int position){

        // The default 1.0 serves position 3 and any position outside 0 to 9; position 2 gives 1e3
        // to pair with "k", and position 7 gives 1e-6 to pair with the micro sign.
        Double dPrefixFactor = 1.0;

        switch (position){
            case 0:
                dPrefixFactor =1e9;
                break;
            case 1:
                dPrefixFactor =1e6;
                break;
            case 2:
                dPrefixFactor =1e3;
                break;
            case 3:
                dPrefixFactor =1.0;
                break;
            case 4:
                dPrefixFactor =0.1;
                break;
            case 5:
                dPrefixFactor =0.01;
                break;
            case 6:
                dPrefixFactor =1e-3;
                break;
            case 7:
                dPrefixFactor =1e-6;
                break;
            case 8:
                dPrefixFactor =1e-9;
                break;
            case 9:
                dPrefixFactor =1e-12;
                break;
        }
        return dPrefixFactor;
    }

    // Buscar en una lista de variables la unidad correspondiente al id de la formula.
    public String GetUnitByVarId(List<ParserXML.Variable> entriesV, String varid) {
        // "0" is returned when no entry has both this formula id and the given varid; the first
        // matching entry wins.
        String unidad = "0";
        for (ParserXML.Variable entry : entriesV) {
            if (entry.id.equalsIgnoreCase(this.id) && entry.varid.equalsIgnoreCase(varid)) {
                unidad = entry.unidad;
                break;
            }
        }
        return unidad;
    }

    // Buscar en una lista de variables el nombre correspondiente al id de la formula.
    public String GetNameByVarId(List<ParserXML.Variable> entriesV, String varid) {
        // Same match rule and same "0" default as GetUnitByVarId, returning the name instead of
        // the unit.
        String nombre = "0";
        for (ParserXML.Variable entry : entriesV) {
            if (entry.id.equalsIgnoreCase(this.id) && entry.varid.equalsIgnoreCase(varid)) {
                nombre = entry.nombre;
                break;
            }
        }
        return nombre;
    }

    // Buscar en una lista de variables la operacion correspondiente al id de la formula.
    public String GetOperationByVarId(List<ParserXML.Variable> entriesV, String varid) {
        String operacion = "0";
        for (ParserXML.Variable entry : entriesV) {
            if (entry.id.equalsIgnoreCase(this.id) && entry.varid.equalsIgnoreCase(varid)) {
                operacion = entry.operacion;
                break;
            }
        }
        return operacion;
    }

    // Buscar en una lista de variables la operacion por el nombre de la variable.
    public String GetOperation(List<ParserXML.Variable> entriesV, String varcalcular) {
        // Matches on the variable name rather than the varid; the first entry with this id and
        // that name supplies the operation text.
        String operacion = "0";
        for (ParserXML.Variable entry : entriesV) {
            if (entry.id.equalsIgnoreCase(this.id) && entry.nombre.equalsIgnoreCase(varcalcular)) {
                operacion = entry.operacion;
                break;
            }
        }
        return operacion;
    }

    // Obtener la unidad
    public String GetUnidad(List<ParserXML.Variable> entriesV, String varcalcular) {
        // "0" means no entry matched, while an empty string means the matched unit contains "NA"
        // anywhere in its text.
        String sResult = "0";
        for (ParserXML.Variable entry : entriesV) {
            if (entry.id.equalsIgnoreCase(this.id) && entry.nombre.equalsIgnoreCase(varcalcular)) {
                if(entry.unidad.contains("NA")){
                    sResult="";
                }
                else
                    sResult = entry.unidad;
                break;
            }
        }
        return sResult;
    }

    // Buscar en una lista el valor de una variable.
    public Double GetValueVariable(List<ParserXML.Variable> entriesV, String variable) {
        // Stays null when no entry of this formula has the symbol, and that null goes back to the
        // caller.
        Double Result = null;
        //Contiene la palabra tmp?
        if (!variable.startsWith("tmp")) {
            for (ParserXML.Variable entry : entriesV) {
                if (entry.id.equalsIgnoreCase(this.id) && entry.simbolo.equalsIgnoreCase(variable)) {
                    // A positive varid marks a user-entered value looked up by varid; zero or
                    // below means the operation text holds a constant. Integer.parseInt is not
                    // guarded here, so varid must be integer text.
                    if (Integer.parseInt(entry.varid) > 0) {
                        Result = FindValueArray(entry.varid);
                        break;
                    } else {
                        // A constant that fails to parse sets 0.0 without breaking, so a later
                        // entry with the same symbol can still supply a value.
                        try {
                            Result = Double.parseDouble(entry.operacion);
                            break;
                        } catch (Exception e) {
                            Result = 0.0;
                        }
                    }
                }
            }
        } else {
            Result = FindValueArray(variable);
        }
        return Result;
    }

    // Buscar valor de la variable en la lista de valores del usuario.
    public Double FindValueArray(String varid) {
        // User values are searched before temporaries, and the first key matching
        // case-insensitively wins.
        for (ValuesForm entry : entriesValues) {
            if (entry.VarId.equalsIgnoreCase(varid))
                return Double.parseDouble(entry.ValueVar);
        }
        for (ValuesForm entry : entriesTemp) {
            if (entry.VarId.equalsIgnoreCase(varid))
                return Double.parseDouble(entry.ValueVar);
        }
        // A name found in neither list counts as 0.
        return Double.valueOf(0);
    }

    // Metodo que ejecuta todos los calculos de una formula.
    public Double GetResultTotal(List<ParserXML.Variable> entriesV, String operacion) {
        // Needed because calSpecial restarts numbering at tmp0 and FindValueArray returns the
        // first match, so a tmp0 left from an earlier run would hide the new one.
        ClearValueTemp();  // Limpiar tabla de valores temporales antes de iniciar el calculo.
        // Special functions go first, so brackets inside round parentheses are gone before
        // calParentesis runs; the reverse does not hold, since function arguments go straight to
        // GetResultOperacion without the parenthesis step.
        final String operacionParcial = calParentesis(entriesV, calSpecial(entriesV, operacion));
        return GetResultOperacion(entriesV, operacionParcial);
    }

    // Buscar en la operacion si existe parentesis.
    public String calParentesis(List<ParserXML.Variable> entriesV, String operacion) {

        String Operandos = null;
        int ctrOpenPar = 0;
        int ctrClosePar = 0;
        // Numera despues de los tmpN que calSpecial ya dejo, para no repetir nombres.
        int j = entriesTemp.size();
        boolean tag = false;
        int i;

        // Text without "(" comes back unchanged. Index 1 of the split is read, so the text needs
        // an "=", and anything after a second "=" is dropped.
        if (operacion.contains("(")) {
            String[] OperandosArray = operacion.split("=");
            if (OperandosArray.length > 0) {
                Operandos = OperandosArray[1];
                while (tag == false) {
                    ctrOpenPar = 0;
                    ctrClosePar = 0;
                    // El ultimo "(" antes del primer ")" abre el parentesis mas interno.
                    for (i = 0; i < Operandos.length() && Operandos.charAt(i) != ')'; i++) {
                        if (Operandos.charAt(i) == '(') {
                            ctrOpenPar = i;
                        }
                    }
                    // The first ")" closes the group whose "(" the previous scan found, because
                    // that scan stopped at this same ")".
                    for (i = 0; i < Operandos.length(); i++) {
                        if (Operandos.charAt(i) == ')') {
                            ctrClosePar = i;
                            break;
                        }
                    }
                    // With no "(" and no ")" left, both indexes stay 0, which ends the loop. Each
                    // pass replaces the innermost "(" ... ")" span with "tmpN". For example,
                    // "R=(a+b)*c" becomes "R=tmp0*c".
                    if (ctrOpenPar != ctrClosePar) {
                        Double result = 0.0;
                        String tmp = Operandos.substring(ctrOpenPar + 1, ctrClosePar);
                        // Calcula los parentesis
                        String tmpcal = "T=" + tmp;
                        // The inner text is wrapped as "T=..." because GetResultOperacion reads
                        // only the part after "="; the group holds no nested parentheses, so it
                        // evaluates flat.
                        result = GetResultOperacion(entriesV, tmpcal);
                        // Stored before the rewrite so the tmpN token put into the text can be
                        // resolved on later passes and in the final evaluation.
                        setValuesTemp("tmp" + j, result.toString());
                        String PartA = Operandos.substring(0, ctrOpenPar);
                        String PartB = Operandos.substring(ctrClosePar + 1, Operandos.length());
                        // Example: with two names already in entriesTemp, "((a+b)*c)" becomes
                        // "(tmp2*c)" on the first pass and "tmp3" on the second.
                        Operandos = PartA + "tmp" + j + PartB;
                        j++;
                    } else {
                        tag = true;
                    }
                }
                // Only the part after the first "=" was rewritten; the result name before it is
                // kept.
                operacion = OperandosArray[0] + "=" + Operandos;
            }
        }
        return operacion;
    }

    // Buscar si existen funciones especiales en formula.
    public String calSpecial(List<ParserXML.Variable> entriesV, String operacion) {
        String Operandos = null;
        int ctrOpenPar = 0;
        int ctrClosePar = 0;
        // Numbering starts at tmp0 here, which is why GetResultTotal empties entriesTemp first and
        // calParentesis continues from the list size.
        int j = 0;
        Double value1 = 0.0;
        Double value2 = 0.0;
        Double dResult = 0.0;

        boolean tag = false;

        // Only text containing "[" is scanned; any other text comes back unchanged.
        if (operacion.contains("[")) {
            String[] OperandosArray = operacion.split("=");
            if (OperandosArray.length > 0) {
                Operandos = OperandosArray[1];
                // This loop makes a single pass, because tag is set true right after the enum loop
                // finishes.
                while (tag == false) {
                    // One pass over the enum, in declaration order. A name matches only when "["
                    // follows it, so "log" is not found in "log10[", and each name found is
                    // replaced at every occurrence, from the last one back.
                    for (opMath operSpecial : opMath.values()) {
                        while (Operandos.contains(operSpecial + "[")) {
                            ctrOpenPar = 0;
                            ctrClosePar = 0;

                            value1 = 0.0;
                            value2 = 0.0;
                            tag = false;

                            // Posicion del nombre de la funcion especial.
                            int position = Operandos.lastIndexOf(operSpecial + "[");
                            int i;
                            // The "[" found is the one right after the name and the "]" is the
                            // first after the name, so when the same function is nested, taking
                            // the last occurrence resolves the inner call with its own bracket
                            // first.
                            for (i = position; i < Operandos.length(); i++) {
                                if (Operandos.charAt(i) == '[') {
                                    ctrOpenPar = i;
                                    break;
                                }
                            }
                            for (i = position; i < Operandos.length(); i++) {
                                if (Operandos.charAt(i) == ']') {
                                    ctrClosePar = i;
                                    break;
                                }
                            }
                            // Example: "R=sqrt[a]+b" gives strtmp "a", tmp0 then holds
                            // mtCalSpecial1 of the value of a with "sqrt", and the text becomes
                            // "R=tmp0+b".
                            String strtmp = Operandos.substring(ctrOpenPar + 1, ctrClosePar);
                            String tmpcal;
                            // A comma means two arguments; only the first two pieces are used, and
                            // each is evaluated flat through GetResultOperacion.
                            if (strtmp.contains(",")) {
                                String[] OperandosArray2 = strtmp.split(",");
                                // Obtiene los valores del parentesis especial.
                                tmpcal = "T=" + OperandosArray2[0];
                                value1 = GetResultOperacion(entriesV, tmpcal);
                                tmpcal = "T=" + OperandosArray2[1];
                                value2 = GetResultOperacion(entriesV, tmpcal);
                                // The constant's name is passed as text, so MathEngine picks the
                                // function by that exact spelling.
                                dResult = ToolMath.mtCalSpecial2(value1, value2, operSpecial.toString());
                            } else {
                                tmpcal = "T=" + strtmp;
                                value1 = GetResultOperacion(entriesV, tmpcal);
                                dResult = ToolMath.mtCalSpecial1(value1, operSpecial.toString());
                            }
                            setValuesTemp("tmp" + j, dResult.toString());
                            // PartA ends before the function name, so the name and its brackets
                            // are replaced together by tmpN.
                            String PartA = Operandos.substring(0, position);
                            String PartB = Operandos.substring(ctrClosePar + 1, Operandos.length());
                            Operandos = PartA + "tmp" + j + PartB;
                            j++;
                        }
                    }
                    tag = true;
                }
                operacion = OperandosArray[0] + "=" + Operandos.trim();
            }
        }
        return operacion;
    }

    // Cual es el tipo de operacion resultante
    public Double GetResultOperacion(List<ParserXML.Variable> entriesV, String operacion) {
        // Primitive accumulator: partial results are unboxed into it and the total is boxed on
        // return.
        double Resultado = 0;

        String[] OperandosArray = operacion.split("=");

        List<ResulParcial> entriesParcial = new ArrayList<ResulParcial>();

        if (OperandosArray.length > 0) {
            // Operators bind from loosest to tightest in the order "+", "-", "/", "*": the text is
            // split on the loosest one present and each piece goes to the method for the next.
            // Without "+", "~" is handled only when none of the other operators occur.
            String Operandos = OperandosArray[1];
            // Sin sumas.
            if (Operandos.contains("+") == false) {
                // Restas?
                if (Operandos.contains("-")) {
                    return GetRestaDivMulti(Operandos, entriesV);
                }
                //Division?
                else if (Operandos.contains("/")){
                    return GetDivMulti(Operandos, entriesV);
                }
                //Multiplicacion?
                else if (Operandos.contains("*"))
                {
                    return GetMultiplicacion(Operandos, entriesV);
                }
                else if (Operandos.contains("~")) // Operación de Raiz.
                {
                    return GetRaiz(Operandos, entriesV);
                }
                else{
                    //Solo hay una variable.
                    return GetValueVariable(entriesV, Operandos);
                }
            }

            // The method for every summand is chosen by operators present anywhere in the whole
            // text, not in that summand; "a+b*c" gives "a" and "b*c", and both go to
            // GetMultiplicacion, a lone "a" as a single factor.
            String[] SumandosArray = GetVariablesbyElement(Operandos, "+");   // Valores separados

            // Multiplicacion, division y resta?
            if (Operandos.contains("*") && Operandos.contains("/") && Operandos.contains("-")){
                for (int a = 0; a < SumandosArray.length; a++) {
                    entriesParcial.add(new ResulParcial(GetRestaDivMulti(SumandosArray[a].trim(), entriesV)));
                }
            }
            // Resta, con o sin multiplicacion o division?
            else if (Operandos.contains("-")){
                for (int a = 0; a < SumandosArray.length; a++) {
                    entriesParcial.add(new ResulParcial(GetRestaDivMulti(SumandosArray[a].trim(), entriesV)));
                }
            }
            //Division y multiplicacion?
            else if (Operandos.contains("*") && Operandos.contains("/")){
                for (int a = 0; a < SumandosArray.length; a++) {
                    entriesParcial.add(new ResulParcial(GetDivMulti(SumandosArray[a].trim(), entriesV)));
                }
            }
            //Puras multiplicaciones?
            else if (Operandos.contains("*" )) {
                for (int a = 0; a < SumandosArray.length; a++) {
                    entriesParcial.add(new ResulParcial(GetMultiplicacion(SumandosArray[a].trim(), entriesV)));
                }
            }
            //Puras Divisiones?
            else if (Operandos.contains("/" )) {
                for (int a = 0; a < SumandosArray.length; a++) {
                    entriesParcial.add(new ResulParcial(GetDivision(SumandosArray[a].trim(), entriesV)));
                }
            }
            else{
                //Puras sumas.
                Resultado = GetSuma(Operandos, entriesV);
            }
        }

        // Suma de los resultados parciales.
        for ( ResulParcial entry : entriesParcial) {
            // Sums every partial result; in the pure-sum branch the list is empty and Resultado
            // already holds the total.
            Resultado += entry.Valor;
        }

        return Resultado;
    }

    // Realiza la resta o division o multiplicacion.
    public Double GetRestaDivMulti(String operandos, List<ParserXML.Variable> entriesV) {
        Double Resultado = 0.0;
        // Valores separados
        List<ResulParcial> entriesParcial = new ArrayList<ResulParcial>();

        // Example: "a-b*c-d" splits into "a", "b*c" and "d"; since "*" occurs, each goes to
        // GetMultiplicacion, and the loop below yields a minus b*c minus d.
        String[] RestasArray = GetVariablesbyElement(operandos, "-");   // Valores separados

        // The choice again depends on the whole text, so a piece without "*" still goes to
        // GetMultiplicacion when another piece has one.
        if (operandos.contains("*" ) && operandos.contains("/" )) {             // Existe multiplicación y división?
            for (int a = 0; a < RestasArray.length; a++) {
                entriesParcial.add(new ResulParcial(GetDivMulti(RestasArray[a].trim(), entriesV)));
            }
        }
        else if (operandos.contains("*" )) {             // Existe un elemento multiplicación?
            for (int a = 0; a < RestasArray.length; a++) {
                entriesParcial.add(new ResulParcial(GetMultiplicacion(RestasArray[a].trim(), entriesV)));
            }
        }
        else if (operandos.contains("/" )) {             // Existe un elemento división?
            for (int a = 0; a < RestasArray.length; a++) {
                entriesParcial.add(new ResulParcial(GetDivision(RestasArray[a].trim(), entriesV)));
            }
        }
        else{
            // With no "*" or "/", GetResta works on the variables directly, and the early return
            // skips the subtraction loop.
            Resultado = GetResta(operandos, entriesV);
            return Resultado;  //Se asigna el valor de resta sin procesar
        }

        //Resta de los valores parciales: el primero menos los siguientes.
        int it = 0;
        for ( ResulParcial entry : entriesParcial) {
            if (it == 0) {
                Resultado = entry.Valor;
            } else {
                Resultado = Resultado - entry.Valor;
            }
            it++;
        }

        return Resultado;
    }

    // Realiza la division o multiplicacion.
    public Double GetDivMulti(String operandos, List<ParserXML.Variable> entriesV) {
        // Example: "a*b/c*d" splits on "/" into "a*b" and "c*d", each multiplied out, giving
        // (a*b)/(c*d); likewise "a/b*c" yields a divided by the product b*c.
        Double Resultado = 1.0;
        List<ResulParcial> entriesParcial = new ArrayList<ResulParcial>();
        int it =0;
        if (operandos.contains("*" )) {             // Existe un elemento multiplicación?
            String[] DivisionArray = GetVariablesbyElement(operandos, "/");
            for (int a = 0; a < DivisionArray.length; a++) {
                entriesParcial.add(new ResulParcial(GetMultiplicacion(DivisionArray[a].trim(), entriesV)));
            }

            for (ResulParcial entry : entriesParcial) {
                if(it==0) {
                    // The first piece is the dividend and each later piece divides it with plain
                    // Java division, so a zero divisor gives infinity or NaN instead of an
                    // exception.
                    Resultado = entry.Valor;
                }
                else { Resultado /= entry.Valor; }
                it++;
            }
        }
        else{
                // Without "*", splitting and the quotient chain are left to GetDivision.
                Resultado = GetDivision(operandos, entriesV);  //Se asigna el valor de division sin procesar
            }

        return Resultado;
    }

    // Realiza la suma.
    public Double GetSuma(String operandos, List<ParserXML.Variable> entriesV){
        Double Resultado = 0.0;
        String[] SumaArray = GetVariablesbyElement(operandos, "+");
        for (int a = 0; a < SumaArray.length; a++) {
            // MathEngine receives the new value first and the running total second, starting from
            // 0.0.
            Resultado = ToolMath.mtSuma(GetValueVariable(entriesV, SumaArray[a].trim()), Resultado);
        }
        return Resultado;
    }

    // Realiza la resta.
    public Double GetResta(String operandos, List<ParserXML.Variable> entriesV){
        Double Resultado = 0.0;
        String[] RestaArray = GetVariablesbyElement(operandos, "-");
        Resultado = GetValueVariable(entriesV, RestaArray[0].trim());   //El primer valor no hay que restar. Ejemplo R1 = F1 - F2 - F3.
        // Each later piece is taken from the running result in order, so "a-b-c" is (a-b)-c.
        for (int a = 1; a < RestaArray.length; a++) {
            Resultado = ToolMath.mtResta(Resultado, GetValueVariable(entriesV, RestaArray[a].trim()));
        }
        return Resultado;
    }

    // Realiza la division.
    public Double GetDivision(String operandos, List<ParserXML.Variable> entriesV) {
        Double Resultado = 1.0;
        String[] DivisionArray = GetVariablesbyElement(operandos, "/");

        Resultado = GetValueVariable(entriesV, DivisionArray[0].trim());   //El primer valor no hay que dividir. Ejemplo R1 = F1 / F2.
        for (int a = 1; a < DivisionArray.length; a++) {
            // Divides left to right, so "a/b/c" is (a/b)/c.
            Resultado = ToolMath.mtDivision(Resultado, GetValueVariable(entriesV, DivisionArray[a].trim()));
        }
        return Resultado;
    }



    // Realiza la multiplicacion.
    public Double GetMultiplicacion(String operandos, List<ParserXML.Variable> entriesV) {
        Double Resultado = 1.0;
        String[] MultiArray = GetVariablesbyElement(operandos, "*");
        for (int a = 0; a < MultiArray.length; a++) {
            // Starting from 1.0 lets each factor, a single one included, be folded in through
            // mtMultiplicacion.
            Resultado = ToolMath.mtMultiplicacion(Resultado, GetValueVariable(entriesV, MultiArray[a].trim()));
        }
        return Resultado;
    }

    // Calcular raiz.
    public Double GetRaiz(String operandos, List<ParserXML.Variable> entriesV){
        Double Resultado = 1.0;
        // Root syntax is "n~x": the text before "~" is the index, parsed as a number literal, and
        // the text after is a variable; "3~v" gives v raised to 1/3.
        String[] RaizArray = GetVariablesbyElement(operandos, "~");
        if(RaizArray.length>0){
            // Any failure, such as a missing right side, an index that is not a number, or a
            // variable that resolves to null, leaves the result at 1.0.
            try {
                Resultado = Math.pow(GetValueVariable(entriesV, RaizArray[1].trim()), 1 /Double.parseDouble(RaizArray[0]));
            }
            catch (Exception e) {
                Resultado = 1.0;
            }
        }
        return Resultado;
    }


    // Buscar la elemento en operacion deseado ya sea (*, /, +, -).
    public String[] GetVariablesbyElement(String operandos, String Simbolo) {

        // String.split takes a regular expression, and "*" and "+" are regex operators, so they
        // are swapped for "_" and the text is split on that; "-" is treated the same way, while
        // "/" and "~" pass through unchanged. An underscore already in the text therefore also
        // acts as a separator.
        if (Simbolo.contains("*")) {
            operandos = operandos.replace("*", "_");
            Simbolo = "_";
        }
        if (Simbolo.contains("+")) {
            operandos = operandos.replace("+", "_");
            Simbolo = "_";
        }
        if (Simbolo.contains("-")) {
            operandos = operandos.replace("-", "_");
            Simbolo = "_";
        }
        // split drops trailing empty pieces, so "a+" gives just "a", while a leading operator
        // gives an empty first piece.
        String[] Result = operandos.trim().split(Simbolo);  //Elementos Simbolizados en matematicas.

        return Result;
    }


    /**
     * Holds one partial result so the evaluation methods can collect pieces in a list before
     * combining them.
     */
    class ResulParcial {
        private ResulParcial(Double Valor) {
            this.Valor = Valor;
        }
        public final Double Valor;
    }



    //Devolver un string con variable y valor
    public String GetStringVariable(List<ParserXML.Variable> entriesV, String strVariable,String strOperation) {
        // Starts from the full formula text; each qualifying variable applies one replacement, and
        // the result feeds the next.
        String strInDraft = strOperation;
        // Stays empty, and is returned empty, when no variable of this formula qualifies.
        String strOutDraft="";
        for (ParserXML.Variable entry : entriesV) {
            // Skips the entry named strVariable and any entry whose varid is not positive, so only
            // user-entered values are written in.
            if (entry.id.equalsIgnoreCase(this.id) && !entry.nombre.equalsIgnoreCase(strVariable) ) {
                if (Integer.parseInt(entry.varid) > 0) {
                    //Parsear,   variable + valor + unidad.
                    String simbolo = entry.simbolo;
                    // Example: symbol "m", value "2" and unit "kg" turn "F=m*a" into "F=2.0 kg*a";
                    // String.replace changes every occurrence of the symbol text.
                    String valor =Double.toString(FindValueArray(entry.varid)) +" "+ entry.unidad;
                    strOutDraft = strInDraft.replace(simbolo,valor);
                    strInDraft = strOutDraft;
                }
            }
        }


        return strOutDraft;
    }


    /**
     * Each constant's name followed by "[" is the call syntax calSpecial searches for with a
     * case-sensitive match, so the formula text must use this exact spelling, such as "Sin[".
     */
    public enum opMath {
        pow, sqrt, cbrt, Sin, Cos, Tan, Arcsi, Arcco, Arcta, Exp, Hypo,Pyt, log, log10
    }
}
