package com.raltevan;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

class DateTickerRunnable implements Runnable {
   final MainActivity activity;

   DateTickerRunnable(MainActivity activity) {
      this.activity = activity;
   }

   /**
    * Stores today, yesterday and tomorrow as dd-MM-yyyy strings, asks the lists to refresh, then
    * reschedules itself for just after local midnight.
    */
   public void run() {
      // This runs every day at midnight/00:00
      Log.w(activity.logTag,"Executing FriendlyDateTicker run ()");
      activity.dateHandler = new Handler();

      MainActivity.calendar = Calendar.getInstance();
      Calendar c = MainActivity.calendar;
      c.setTimeInMillis(System.currentTimeMillis()); // "UTC"
      TimeZone timeZone = c.getTimeZone();
      long milis_now = c.getTimeInMillis();
      // The epoch is shifted by the local offset so that taking it modulo one day gives the local
      // time of day.
      long milis_now_with_offset = milis_now + timeZone.getOffset(milis_now); // Milisegundos actuales con Offset aplicado


      long milis_init = System.currentTimeMillis();

      SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy"); // ACTUALIZADO cada día a 00:00:00 
      Date today = new Date(milis_init);
      MainActivityAgent.getInstance().setTodayDate(dateFormat.format(today));

      // Yesterday and tomorrow are counted in calendar days, so a DST change does not shift them.
      Calendar day = Calendar.getInstance();
      day.setTimeInMillis(milis_init);
      day.add(Calendar.DAY_OF_MONTH, -1);
      Date yesterday = day.getTime();
      MainActivityAgent.getInstance().setYesterdayDate(dateFormat.format(yesterday));

      day.add(Calendar.DAY_OF_MONTH, 2);
      Date tomorrow = day.getTime();
      MainActivityAgent.getInstance().setTomorrowDate(dateFormat.format(tomorrow));

      // Broadcast para completar el refresco con la nueva fecha de hoy
      Intent smsRefreshIntent = new Intent("SmsRefreshList"); {
         activity.sendBroadcast(smsRefreshIntent);
      }
      // Broadcast para completar el refresco con la nueva fecha de hoy
      Intent callLogRefreshIntent = new Intent("CallLogRefreshList"); {
         activity.sendBroadcast(callLogRefreshIntent);
      }

      // Próxima ejecución justo después de la medianoche local
      long milis_until_midnight = 86400000L - (milis_now_with_offset % 86400000L) + 1000L; // (x+1) seconds later 
      activity.dateHandler.postDelayed(activity.dateTask, milis_until_midnight);
   }
}
