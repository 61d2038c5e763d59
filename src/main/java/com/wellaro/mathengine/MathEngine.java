/*
 * Wraps java.lang.Math and the four arithmetic operators behind Double methods. Two dispatchers
 * pick a one- or two-argument function by a case-sensitive operator name. The opMath constant
 * names match the dispatchers' case labels, so opMath.X.name() selects that operation. Arguments
 * are boxed Doubles, so passing null throws NullPointerException when it is unboxed.
 */
package com.wellaro.mathengine;

public class MathEngine {
    public MathEngine()
    {
    }

    public Double mtSuma(Double valueA, Double valueB)
    {
        return valueA+valueB;
    }
    public Double mtResta(Double minuendo, Double substraendo)
    {
        return minuendo-substraendo;
    }
    public Double mtMultiplicacion(Double valueA, Double valueB)
    {
        return valueA*valueB;
    }
    public Double mtDivision(Double dividendo, Double divisor)
    {
        // Floating-point division never throws: 1.0/0.0 gives Infinity and 0.0/0.0 gives NaN.
        return dividendo/divisor;
    }
    /**
     * Names must match exactly: "Sin" calls mtSeno, but "sin" falls to default and returns 0.0, as
     * does any unknown name. A null name throws NullPointerException at the switch.
     */
    public Double mtCalSpecial1(Double argument1,String spOperator)
    {
        Double result=0.0;

        switch(spOperator){
            case "sqrt":
                result = mtRaizCuadrada(argument1);
                break;
            case "cbrt":
                result = mtRaizCubica(argument1);
                break;
            case "Sin":
                result = mtSeno(argument1);
                break;
            case "Cos":
                result = mtCoseno(argument1);
                break;
            case "Tan":
                result = mtTangente(argument1);
                break;
            case "Arcsi":
                result = mtArcoSeno(argument1);
                break;
            case "Arcco":
                result = mtArcoCoseno(argument1);
                break;
            case "Arcta":
                result = mtArcoTangente(argument1);
                break;
            case "Exp":
                result = mtExp(argument1);
                break;
            case "log":
                result = mtLogaritmo(argument1);
                break;
            case "log10":
                result = mtLogaritmo10(argument1);
                break;
            default:
                break;
        }
        return result;
    }
    /**
     * Follows the same rules as mtCalSpecial1 for two arguments, and recognises only pow, Hypo and
     * Pyt.
     */
    public Double mtCalSpecial2(Double argument1,Double argument2,String spOperator)
    {
        Double result=0.0;

        switch(spOperator){
            case "pow":
                result = mtPotencia(argument1,argument2);
                break;
            case "Hypo":
                result = mtHypotenusa(argument1,argument2);
                break;
            case "Pyt":
                result = mtPitagoras(argument1,argument2);
                break;
            default:
                break;
        }
        return result;
    }

    public Double mtPotencia(Double base, Double exponente)
    {
        return Math.pow(base, exponente);
    }
    public Double mtRaizCuadrada(Double base)
    {
        return Math.sqrt(base);
    }
    public Double mtRaizCubica(Double base)
    {
        return Math.cbrt(base);
    }

    /**
     * Angles are in radians, as Math expects. mtArcoSeno and mtArcoCoseno return NaN for inputs
     * outside [-1, 1].
     */
    public Double mtSeno(Double valor)
    {
        return Math.sin(valor);
    }
    public Double mtCoseno(Double valor)
    {
        return Math.cos(valor);
    }
    public Double mtTangente(Double valor)
    {
        return Math.tan(valor);
    }
    public Double mtArcoSeno(Double valor)
    {
        return Math.asin(valor);
    }
    public Double mtArcoCoseno(Double valor)
    {
        return Math.acos(valor);
    }
    public Double mtArcoTangente(Double valor)
    {
        return Math.atan(valor);
    }

    public Double mtExp(Double valor)
    {
        return Math.exp(valor);
    }
    public Double mtHypotenusa(Double valorX,Double valorY)
    {

        // Math.hypot avoids overflow in the intermediate squares, and (3, 4) gives 5.
        return Math.hypot(valorX,valorY);
    }

    public Double mtPitagoras(Double valorh,Double valorY)
    {
        // Returns the other leg from a hypotenuse and one leg: (5, 3) gives sqrt(25 - 9) = 4,
        // while a leg longer than valorh gives NaN.
        return Math.sqrt(Math.pow(valorh, 2)-Math.pow(valorY, 2));
    }

    public Double mtLogaritmo(Double valor)
    {
        // Natural logarithm: 0 gives -Infinity and negative values give NaN, and mtLogaritmo10
        // behaves the same way in base 10.
        return Math.log(valor);
    }
    public Double mtLogaritmo10(Double valor)
    {
        return Math.log10(valor);
    }

    public enum opMath {
        pow,
        sqrt,
        cbrt,
        Sin,
        Cos,
        Tan ,
        Arcsi,
        Arcco,
        Arcta,
        Exp,
        Hypo,
        Pyt,
        log,
        log10
    }
}
