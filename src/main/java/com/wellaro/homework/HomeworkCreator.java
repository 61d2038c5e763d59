/*
 * Saves and loads homework drafts as text files under /sdcard/<application name>/homework, using
 * one in-memory Homework that collects calculations and a status message. Calculations collected
 * through addCalculation are appended to drafthomework.txt by createHomework, and clearHomework
 * empties that file. getHomeworkDraft and readHomeworkDraft return a file's text, and saveHomework
 * writes given text to a named .txt file. Each file method catches any Exception and stores its
 * message in the shared Homework, which the caller reads through getErrorsHomework. On success
 * that same field gets a success string resource instead.
 */
package com.wellaro.homework;

import android.app.Activity;

import com.diablo.humanbody.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.List;

public class HomeworkCreator {

    private Homework homework;
    /**
     * Points to the same list the Homework holds, and is set only when createHomework runs.
     */
    private List<String> mycalculations;

    public HomeworkCreator(){
        homework = new Homework();
    }

    public Homework createHomework(Activity activity){
        try
        {
            File myFolder = new
                    File("/sdcard/"+activity.getString(R.string.application_name)+"/homework");

            // The result of mkdirs is ignored, so a folder that cannot be made only surfaces
            // later, as an exception when the file is created or opened.
            myFolder.mkdirs();
            File myFile = new
                    File("/sdcard/"+activity.getString(R.string.application_name)+"/homework/drafthomework.txt");
            // Checked before createNewFile so that the header line below goes only into a file
            // that did not exist yet.
            boolean boExistFile = myFile.exists();

            if(!boExistFile){
                myFile.createNewFile();
            }

            // The true flag opens the file in append mode, so each call adds to the end of the
            // draft instead of replacing it.
            FileOutputStream fOut = new FileOutputStream(myFile,true);
            OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
            try {
                if(!boExistFile){
                    myOutWriter.append(activity.getString(R.string.application_name)+"\n");
                }



                mycalculations = homework.getCalculation();

                // Entries are written back to back with no separator, so "2+2=4" and "3*3=9" land
                // as "2+2=43*3=9". The list is not cleared, so a second call appends the same
                // entries again.
                for(String entry: mycalculations){
                    myOutWriter.append(entry);
                }
            } finally {
                myOutWriter.close();
                fOut.close();
            }
            // Reached only if every write and close succeeded, so the status then holds the save
            // message rather than an error.
            homework.setHomeworkError(activity.getString(R.string.msg_calcsave));
        }
        catch (Exception e){
            homework.setHomeworkError(e.getMessage());
        }
        return homework;
    }

    public Homework clearHomework(Activity activity){
        try
        {
            File myFolder = new
                    File("/sdcard/"+activity.getString(R.string.application_name)+"/homework");

            myFolder.mkdirs();
            File myFile = new
                    File("/sdcard/"+activity.getString(R.string.application_name)+"/homework/drafthomework.txt");
            boolean boExistFile = myFile.exists();

            if(!boExistFile){
                myFile.createNewFile();
            }

            // Without the append flag the stream truncates the file. An existing draft therefore
            // ends up empty, while a newly made file gets only the application-name header.
            FileOutputStream fOut = new FileOutputStream(myFile);
            OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
            try {
                if(!boExistFile){
                    myOutWriter.append(activity.getString(R.string.application_name)+"\n");
                }
            } finally {
                myOutWriter.close();
                fOut.close();
            }
            homework.setHomeworkError(activity.getString(R.string.msg_calcsave));
        }
        catch (Exception e){
            homework.setHomeworkError(e.getMessage());
        }
        return homework;
    }

    /**
     * strHomework is a file name relative to the homework folder, including its extension.
     */
    public String readHomeworkDraft(Activity activity,String strHomework){
        String drafthomework="";

        try
        {
            File myFile = new
                    File("/sdcard/"+activity.getString(R.string.application_name)+
                    "/homework/"+strHomework);
            FileInputStream fIn = new FileInputStream(myFile);
            BufferedReader myReader = new BufferedReader(
                    new InputStreamReader(fIn));
            try {
                String aDataRow = "";
                String aBuffer = "";

                // readLine strips line endings, so each line gets "\n" added back. A file holding
                // "a\r\nb" comes back as "a\nb\n", and an empty file comes back as "".
                while ((aDataRow = myReader.readLine()) != null) {
                    aBuffer += aDataRow + "\n";
                }

                drafthomework = aBuffer;
            } finally {
                myReader.close();
            }
            homework.setHomeworkError(activity.getString(R.string.msg_read));
        }
        catch(Exception e)
        {
            homework.setHomeworkError(e.getMessage());
        }

        // Returns "" when the file is missing or unreadable, and the reason is kept only in the
        // status message.
        return drafthomework;
    }

    /**
     * Uses the same reading steps as readHomeworkDraft but is fixed to drafthomework.txt, the file
     * that createHomework appends to.
     */
    public String getHomeworkDraft(Activity activity){
        String drafthomework="";

        try
        {
            File myFile = new
                    File("/sdcard/"+activity.getString(R.string.application_name)+"/homework/drafthomework.txt");
            FileInputStream fIn = new FileInputStream(myFile);
            BufferedReader myReader = new BufferedReader(
                    new InputStreamReader(fIn));
            try {
                String aDataRow = "";
                String aBuffer = "";

                while ((aDataRow = myReader.readLine()) != null) {
                    aBuffer += aDataRow + "\n";
                }

                drafthomework = aBuffer;
            } finally {
                myReader.close();
            }
            homework.setHomeworkError(activity.getString(R.string.msg_read));
        }
        catch(Exception e)
        {
            homework.setHomeworkError(e.getMessage());
        }

        return drafthomework;
    }

    /**
     * Writes draftToSave to nameHomework + ".txt", replacing what the file held.
     */
    public Homework saveHomework(Activity activity, String nameHomework,String draftToSave){

        // ".txt" is appended to nameHomework, so "week1" writes week1.txt, which readHomeworkDraft
        // then reads back when given "week1.txt".
        try{
            File myFolder = new
                    File("/sdcard/"+activity.getString(R.string.application_name)+"/homework");

            myFolder.mkdirs();
            File myFile = new
                    File("/sdcard/"+activity.getString(R.string.application_name)+
                    "/homework/"+nameHomework+".txt");
            boolean boExistFile = myFile.exists();

            if(!boExistFile){
                myFile.createNewFile();
            }

            FileOutputStream fOut = new FileOutputStream(myFile);
            OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
            try {
                myOutWriter.append(draftToSave);
            } finally {
                myOutWriter.close();
                fOut.close();
            }
            homework.setHomeworkError(activity.getString(R.string.msg_save));
        }
        catch (Exception e){
            homework.setHomeworkError(e.getMessage());
        }
        return homework;
    }

    public void setTitle(String title){
        homework.setTitle(title);
    }
    /**
     * Adds straight to the Homework's package-visible list, which is the list createHomework later
     * writes out.
     */
    public void addCalculation(String calculation){
        homework.myCalculations.add(calculation);
    }

    public String  getErrorsHomework (){
        return homework.getHomeworkError();
    }

}
