package com.brabetor.ltq

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.brabetor.ltq.activity.SplashActivity
import com.brabetor.ltq.settings2.AppPreferences

/** Once the device has booted, starts the launcher (SplashActivity) when General Settings' start on boot is on. */
class BootReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (AppPreferences(context).isAutoStart) {
            context.startActivity(Intent(context, SplashActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
