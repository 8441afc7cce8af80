/*
 * Turns a broadcast from a registered domain into the incoming-call screen. It opens
 * IncallActivity in a new task with the broadcast's extras and holds a wake lock around the launch
 * so the screen wakes up.
 */
package com.velsaro.mobile.android.sip;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.velsaro.mobile.android.sip.call.IncallActivity;

public class IncallReceiver extends DomainSpecificBroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (isRegisteredDomain(intent, context))
        {
            Intent active = new Intent(context, IncallActivity.class);
            active.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            active.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // IncallActivity reads its PHONE_NUMBER_AND_COUNTRY extra from these copied extras.
            active.putExtras(intent);
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            @SuppressWarnings ("deprecation")
            PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "com.velsaro.mobile.android.sip.IncallReceiver");
            lock.acquire();
            context.startActivity(active);
            // The lock is held only while startActivity runs and is released right after it
            // returns.
            lock.release();
        }

    }

}
