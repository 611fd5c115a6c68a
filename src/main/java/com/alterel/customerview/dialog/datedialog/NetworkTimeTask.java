/*
 * Reads the current time from the Date header of an HTTP response on a background thread and
 * stores it in a static field shared by every instance. Callers read that field through
 * getNetworkTime, which falls back to the device clock until a task has finished. onPostExecute
 * runs on the main thread and replaces the field after each request.
 */
package com.alterel.customerview.dialog.datedialog;

import android.os.AsyncTask;

import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.Date;

public class NetworkTimeTask extends AsyncTask<Void, Void, Date> {
    static Date networkTime;
    public static Date getNetworkTime(){
    if(networkTime==null) {
        networkTime=Calendar.getInstance().getTime();
    }
        return networkTime;
    }
    public void setNetworkTime(Date netTime){
       NetworkTimeTask.networkTime=netTime;
    }
    @Override
    protected Date doInBackground(Void...params) {
        try {
            java.net.URL url = new URL("http://www.baidu.com");
            URLConnection uc = url.openConnection();
            uc.connect();
            // getDate gives the response's Date header in milliseconds since the epoch, or 0 when
            // the header is absent.
            long date = uc.getDate();
            if (uc instanceof java.net.HttpURLConnection) ((java.net.HttpURLConnection) uc).disconnect();
            Date netTime = new Date(date);
            return netTime;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null tells onPostExecute that the connection or read failed.
        return null;
    }

    @Override
    protected void onPostExecute(Date result) {
        // no network time: fall back to the local clock
        if(result!=null && NetworkTimeTask.getNetworkTime().compareTo(result)<0) {
            // The server time replaces the stored value only when it is later; an older or equal
            // result goes to the else branch and takes the device clock instead.
            networkTime=result;
        }else{
            networkTime=Calendar.getInstance().getTime();
        }
    }
}
