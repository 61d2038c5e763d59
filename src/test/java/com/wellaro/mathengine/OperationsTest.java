/*
 * Tests the Operations engine with variables built from generated skeleton XML. formula() wraps
 * each spec in a variable element inside formula 7 and sets the engine's id to match. abc() first
 * stores a=4, b=2 and c=3. The tests compare GetResultTotal on hand-written operations with Math
 * results, then check the lookup helpers and the prefix table.
 */
package com.wellaro.mathengine;

import static org.junit.Assert.*;

import com.wellaro.tesla.ParserXML;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The engine as a formula screen uses it: variables read from skeleton XML, user values set by
 * varid, then GetResultTotal on a variable's operacion.
 */
@RunWith(RobolectricTestRunner.class)
public class OperationsTest {

    Operations operations = new Operations();

    /** One formula, id 7; each variable is "varid|nombre|simbolo|unidad|operacion". */
    List<ParserXML.Variable> formula(String... variables) throws Exception {
        // Placing id directly under formula under the root puts it at depth 3, which
        // ParseMateriaByFormula needs in order to tag every variable with "7".
        StringBuilder xml = new StringBuilder("<skeleton><formula><id>7</id>");
        for (String variable : variables) {
            // split takes a regex, so the pipe is escaped, and each spec must have all five fields
            // or f[4] is out of range.
            String[] f = variable.split("\\|");
            xml.append("<variable><varid>").append(f[0]).append("</varid><nombre>").append(f[1])
                    .append("</nombre><simbolo>").append(f[2]).append("</simbolo><unidad>").append(f[3])
                    .append("</unidad><operacion>").append(f[4]).append("</operacion></variable>");
        }
        xml.append("</formula></skeleton>");
        ParserXML parser = new ParserXML();
        parser.ParseMateriaByFormula(new ByteArrayInputStream(xml.toString().getBytes(StandardCharsets.UTF_8)));
        operations.setId("7");
        return parser.getVariables();
    }

    List<ParserXML.Variable> abc() throws Exception {
        // Values are stored as text under varids 1, 2 and 3, which the specs below name a, b and
        // c.
        operations.setValuesForm("1", "4");
        operations.setValuesForm("2", "2");
        operations.setValuesForm("3", "3");
        return formula("1|a|a|V|a=b", "2|b|b|V|b=a", "3|c|c|V|c=a");
    }

    @Test
    public void parenthesesAfterAFunctionKeepTheirOwnPlaceholders() throws Exception {
        // sqrt[4]*(2+3) is 2*5 = 10 whichever side the group is on.
        assertEquals(10.0, operations.GetResultTotal(abc(), "R=sqrt[a]*(b+c)"), 1e-12);
        assertEquals(10.0, operations.GetResultTotal(abc(), "R=(b+c)*sqrt[a]"), 1e-12);
    }

    @Test
    public void log10IsNotTakenForLog() throws Exception {
        // log10[4] is about 0.602 and log[4] is about 1.386, so the two are told apart by their
        // full names.
        assertEquals(Math.log10(4), operations.GetResultTotal(abc(), "R=log10[a]"), 1e-12);
        assertEquals(Math.log(4), operations.GetResultTotal(abc(), "R=log[a]"), 1e-12);
        assertEquals(Math.log10(4) + Math.log(2), operations.GetResultTotal(abc(), "R=log10[a]+log[b]"), 1e-12);
    }

    @Test
    public void functionsRootsAndOperatorPrecedence() throws Exception {
        List<ParserXML.Variable> v = abc();
        assertEquals(16.0, operations.GetResultTotal(v, "R=pow[a,b]"), 1e-12);
        assertEquals(Math.hypot(4, 3), operations.GetResultTotal(v, "R=Hypo[a,c]"), 1e-12);
        assertEquals(Math.sqrt(16 - 9), operations.GetResultTotal(v, "R=Pyt[a,c]"), 1e-12);
        // The root's index is written as a number; one that is not gives 1.0.
        assertEquals(2.0, operations.GetResultTotal(v, "R=2~a"), 1e-12);
        assertEquals(1.0, operations.GetResultTotal(v, "R=b~a"), 1e-12);
        assertEquals(4 * 2 + 3, operations.GetResultTotal(v, "R=a*b+c"), 1e-12);
        assertEquals(4 * 2 - 3, operations.GetResultTotal(v, "R=a*b-c"), 1e-12);
        // a/b*c is expected to be 4/(2*3), so here the divisor is the whole product to its right,
        // while a-b-c is 4-2-3 = -1.
        assertEquals(4.0 / (2 * 3), operations.GetResultTotal(v, "R=a/b*c"), 1e-12);
        assertEquals(4 - 2 - 3, operations.GetResultTotal(v, "R=a-b-c"), 1e-12);
        assertEquals(4.0 / (2 + 3), operations.GetResultTotal(v, "R=a/(b+c)"), 1e-12);
    }

    @Test
    public void sumsWithSubtractionNestedParenthesesAndRepeatedFunctions() throws Exception {
        List<ParserXML.Variable> v = abc();
        assertEquals(4 + 2 - 3, operations.GetResultTotal(v, "R=a+b-c"), 1e-12);
        assertEquals(4.0 / 2 + 3 - 4, operations.GetResultTotal(v, "R=a/b+c-a"), 1e-12);
        // 4/((2+3)*2) = 0.4, with the inner group worked out before the outer one.
        assertEquals(4.0 / ((2 + 3) * 2), operations.GetResultTotal(v, "R=a/((b+c)*b)"), 1e-12);
        // The same function used twice in one expression: 4^2 - 2^3 = 8.
        assertEquals(16.0 - 8.0, operations.GetResultTotal(v, "R=pow[a,b]-pow[b,c]"), 1e-12);
    }

    @Test
    public void constantsTakeTheirOperacionAsValueAndHaveNoUnit() throws Exception {
        operations.setValuesForm("1", "3");
        // A user value under the constant's varid is not read.
        operations.setValuesForm("0", "99");
        List<ParserXML.Variable> v = formula("1|radius|r|m|r=A/pi", "2|area|A|m2|A=pi*r*r", "0|constante pi|pi|NA|3.5");
        // The constant's operacion 3.5 is used as its value, so area is 3.5*3*3 = 31.5.
        assertEquals(3.5 * 9, operations.GetResultTotal(v, operations.GetOperation(v, "area")), 1e-12);
        assertEquals("m2", operations.GetUnidad(v, "area"));
        assertEquals("", operations.GetUnidad(v, "constante pi"));
        assertEquals("radius", operations.GetNameByVarId(v, "1"));
        assertEquals("m", operations.GetUnitByVarId(v, "1"));
        // Each symbol is replaced by its value and unit; r is 3 m, so A=r*r becomes "A=3.0 m*3.0
        // m".
        assertEquals("A=3.0 m*3.0 m", operations.GetStringVariable(v, "area", "A=r*r"));
    }

    @Test
    public void prefixesLineUpWithTheirFactors() {
        // Index 3 is the empty prefix with factor 1, which MasterFormula selects by default.
        // Indices outside 0 to 9 give "" and 1.0.
        String[] names = {"G", "M", "k", "", "d", "c", "m", "\u00b5", "n", "p"};
        double[] factors = {1e9, 1e6, 1e3, 1, 0.1, 0.01, 1e-3, 1e-6, 1e-9, 1e-12};
        for (int p = 0; p < 10; p++) {
            assertEquals(names[p], operations.GetPrefix(p));
            assertEquals(factors[p], operations.GetPrefixFactor(p), 0);
        }
        assertEquals("", operations.GetPrefix(10));
        assertEquals(1.0, operations.GetPrefixFactor(-1), 0);
    }
}
