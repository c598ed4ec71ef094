/*
 * Turns app analytics events into pipe-delimited text records and sends each one to a named Amazon
 * Kinesis stream. The constructor loads KinesisRecorder1 by name through the context's class
 * loader and keeps it as a KinesisInterface. Every put method joins its arguments with "|", logs
 * the line, and checks the field count and that the text "null" does not appear. It then passes
 * the line and a fixed stream name to pushData, which saves and submits the record on a background
 * task.
 */
package com.talvarex.magztertruebook.amazon;

import android.annotation.SuppressLint;
import android.content.Context;

import com.talvarex.magztertruebook.utils.AsyncTask;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.MLog;

@SuppressLint("NewApi")
public class Kinesis {

    /**
     * Stays null when KinesisRecorder1 cannot be loaded or constructed; pushData then throws
     * inside its try, and the catch logs it, so events are dropped rather than crashing the
     * caller.
     */
    private KinesisInterface recorderInterface;

    /**
     * When true, pushData skips the save and submit but still logs success, so events are only
     * printed.
     */
    private static boolean DEBUG = false;

    public Kinesis(Context context){

        ClassLoader classLoader = context.getClassLoader();
        try
        {
            // Loaded by name rather than referenced directly, so a missing class is caught here as
            // ClassNotFoundException instead of failing this constructor.
            Class<?> kinesisRecorder1 = classLoader.loadClass("com.talvarex.magztertruebook.amazon.KinesisRecorder1");
            Class[] clarray = new Class[1];
            clarray[0] = Context.class;

            try
            {
                // Requires a constructor taking exactly one Context; a missing constructor, an
                // exception thrown inside it, or a failed cast is logged and leaves
                // recorderInterface null.
                recorderInterface = (KinesisInterface) kinesisRecorder1.getDeclaredConstructor(clarray).newInstance(context);
            } catch (Exception e) {
                e.printStackTrace();
                MException.logException(e);
            }


        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
            MException.logException(e);
        }

    }

    /**
     * Builds a 16-field PageStream record in argument order, for example "m1|i1|u1|…|0" with 15
     * separators.
     */
    public void putMagazinePages(String magid,String issueid,String userid,String logintype,String orientation,String issuetype,String duration,String pageno,String deviceid,String os,String timestamp,String country,String gender,String age,String subscription_flow,String is_newsstand){

        String finalString = magid + "|" + issueid + "|" + userid + "|" + logintype + "|" + orientation + "|" + issuetype + "|" + duration + "|" + pageno + "|" + deviceid + "|" + os+ "|" + timestamp+ "|" + country + "|" +  gender +  "|" +  age + "|" +  subscription_flow + "|" +  is_newsstand;

        MLog.v("magpage", "@@@@" + finalString);

        // The pipe is escaped because split takes a regex. String.split also drops trailing empty
        // strings, so an empty last argument yields 15 parts and the record is skipped. A value
        // that itself contains "|" yields more than 16 parts and is skipped too.
        String[] dataArray=finalString.split("\\|");

        // Concatenating a null argument produces the text "null", so this rejects any record with
        // a null field, and also one where a value merely contains "null".
        if(dataArray.length==16 && !finalString.contains("null"))
            pushData(finalString,"PageStream");
    }

    /**
     * Same checks as putMagazinePages, but with 18 fields sent to IssueSessionStream.
     */
    public void putMagazineSession(String magid, String issueid, String userid, String device_id, String logintype, String duration, String pages_picked, String device, String os, String timestamp, String day, String time, String country, String gender, String age, String subscription_flow, String current_issue, String is_newsstand){

        String finalString = magid + "|" + issueid + "|" + userid + "|" + device_id + "|" + logintype + "|" + duration + "|" + pages_picked + "|" + device + "|" + os + "|" + timestamp+ "|" + day+ "|" + time+ "|" + country + "|" +  gender + "|" + age + "|" +  subscription_flow +  "|" +  current_issue+  "|" +  is_newsstand;

        MLog.v("magsession","@@@@" + finalString);
        String[] dataArray=finalString.split("\\|");

        if(dataArray.length==18 && !finalString.contains("null"))
            pushData(finalString,"IssueSessionStream");
    }

    /**
     * Same checks with 13 fields, sent to BookSessionStream.
     */
    public void putBookSession(String bookid,String userid,String deviceId,String duration,String login_type,String os,String timestamp,String country,String age,String gender,String subscription_flow,String card_type,String book_type){

        String finalString = bookid + "|" + userid + "|" + deviceId + "|" + duration + "|" +  login_type + "|" + os+ "|" + timestamp+ "|" + country + "|" +  age + "|" + gender+ "|" + subscription_flow+ "|" + card_type+ "|" + book_type;

        MLog.v("booksession","@@@@" + finalString);
        String[] dataArray=finalString.split("\\|");

        if(dataArray.length==13 && !finalString.contains("null"))
            pushData(finalString,"BookSessionStream");


    }

    /**
     * Same checks with 12 fields; subscriptionflowOrCount fills the tenth slot, and the record
     * goes to MagEventStream.
     */
    public void putMagazineEvent(String magid,String userid,String issueid,String issue_type,String duration,String page_no,String deviceid,String os,String timestamp,String subscriptionflowOrCount,String event_name,String context ){

        String finalString = magid + "|" + userid + "|" + issueid + "|" + issue_type + "|" + duration + "|" +  page_no + "|" + deviceid + "|" + os+ "|" + timestamp+ "|" +subscriptionflowOrCount+ "|" + event_name +  "|" + context ;

        MLog.v("magEvent","@@@@" + finalString);
        String[] dataArray=finalString.split("\\|");

        if(dataArray.length==12 && !finalString.contains("null"))
          pushData(finalString,"MagEventStream");
    }
    /**
     * Same checks with 11 fields, with deviceid last, sent to ArticleStream.
     */
    public void putArticle(String articleid,String userid,String feedid,String feedtype,String userflow,String os,String timestamp,String country,String gender,String age,String deviceid){

        String finalString = articleid + "|" + userid + "|" + feedid + "|" + feedtype + "|" + userflow + "|" +  os + "|" + timestamp + "|" + country + "|" +  gender + "|" + age+ "|" + deviceid;

        MLog.v("ArticleStream","@@@@" + finalString);
        String[] dataArray=finalString.split("\\|");

        if(dataArray.length==11 && !finalString.contains("null"))
            pushData(finalString,"ArticleStream");
    }


    /**
     * Same checks with 7 fields, sent to MagArticleCatStream.
     */
    public void putMagArticleCatStream(String userid,String deviceid,String os,String storeid,String keyword,String catid,String timestamp){

        String finalString = userid + "|" + deviceid + "|" + os + "|" + storeid + "|" + keyword + "|" +  catid + "|" + timestamp ;

        MLog.v("MagArticleCatStream","@@@@" + finalString);
        String[] dataArray=finalString.split("\\|");

        if(dataArray.length==7 && finalString!=null && !finalString.contains("null"))
            pushData(finalString,"MagArticleCatStream");
    }
    /**
     * Same checks with 12 fields; value is last, so an empty value drops the record.
     */
    public void putInteractiveEventsStream(String magid,String userid,String issueid,String issue_type,String duration,String page_no,String deviceid,String os,String timestamp,String format_type,String event_name,String value){

        String finalString = magid + "|" + userid + "|" + issueid + "|" + issue_type + "|" + duration + "|" +  page_no + "|" + deviceid + "|" + os+ "|" + timestamp+ "|" + format_type+ "|" + event_name +  "|" + value;

        MLog.v("InteractiveEventsStream","@@@@" + finalString);
        String[] dataArray=finalString.split("\\|");

        if(dataArray.length==12 && !finalString.contains("null"))
            pushData(finalString,"InteractiveEventsStream");
    }

    /**
     * Same checks with 13 fields, ending with nonInteraction, sent to UserInteractivityStream.
     */
    public void putUserInteractivityStream(String magid,String userid,String issueid,String pageno,String deviceid,String os,String timestamp,String issuetype,String category,String action,String label,String value,String nonInteraction){

        String finalString = magid + "|" + userid + "|" + issueid + "|" + pageno + "|" + deviceid + "|" +  os + "|" + timestamp + "|" + issuetype + "|" +  category + "|" + action+ "|" + label+ "|" + value+ "|" + nonInteraction;

        MLog.v("UserInteractivityStream","@@@@" + finalString);
        String[] dataArray=finalString.split("\\|");

        if(dataArray.length==13 && !finalString.contains("null"))
            pushData(finalString,"UserInteractivityStream");
    }

    /**
     * Returns immediately; the outcome is only logged, and callers get no signal of success or
     * failure.
     */
    public void pushData(String data, String streamName) {
        new AsyncTask<Void,Void,Void>(){

            @Override
            protected Void doInBackground(Void... params) {
                try{
                    if(!DEBUG) {
                        // With a null recorder this line throws first, so nothing is saved and the
                        // catch below logs the error.
                        recorderInterface.toString();
                        // Encodes with the platform default charset, which is UTF-8 on Android.
                        recorderInterface.saveRecord(data.getBytes(), streamName);
                        // Sends every record the recorder has stored so far, not only the one just
                        // saved. Because it does network work, it runs inside doInBackground.
                        recorderInterface.submitAllRecords();
                    }
                    MLog.i("@@@Kinesis","@@@successfully submitted");
                }
                catch(Exception e){
                    MLog.i("@@@Kinesis","@@@Error on submission");
                    e.printStackTrace();
                    MException.logException(e);
                }
                return null;
            }

            // Adds nothing beyond the superclass; the task has no result to deliver.
            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }

        }.execute();
    }
}
