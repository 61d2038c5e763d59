/*
 * Holds one homework draft in memory: a title that starts as "Homework Draft", a growing list of
 * calculation strings, and a status message that the caller reads after a file operation.
 */
package com.wellaro.homework;

import java.util.ArrayList;
import java.util.List;

public class Homework {
    List<String> myCalculations;
    String title;
    String homeworkError;

    public Homework(){
        myCalculations = new ArrayList<String>();
        title = "Homework Draft";
        homeworkError = "";
    }
    public void setTitle(String Title){
        title = Title;
    }
    public String getTitle(){
        return title;
    }
    public void addCalculation(String calculation){
        myCalculations.add(calculation);
    }
    /**
     * Returns the field itself rather than a copy, so changes made by callers show up in this
     * list.
     */
    public List<String> getCalculation(){
        return myCalculations;
    }
    public void setHomeworkError(String ErrorHomework){
        homeworkError=ErrorHomework;
    }
    public String getHomeworkError(){
        return homeworkError;
    }
}
