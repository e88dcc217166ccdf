/*
 * Keeps a list of live activities, filled through lifecycle callbacks on the Application.
 * Activities are added when created and removed when destroyed, and every access to the list is
 * synchronized on it. register must be called before activities start, because activities created
 * earlier are never listed.
 */
package com.brivifen.xuanshangmao.util2

import android.app.Activity
import android.app.Application
import android.os.Bundle

object ActivityStack
{
    // Lets Java callers reach the object as a static field.
    @JvmField val instance = this

    private val activities = mutableListOf<Activity>()

    fun getActivityCount(): Int
    {
        synchronized(activities) {
            return activities.size
        }
    }

    fun finishAll()
    {
        synchronized(activities) {
            // Finishes the newest activities first; finish does not remove entries right away, and
            // each one leaves the list later in onActivityDestroyed.
            for (i in activities.indices.reversed())
            {
                activities[i].finish()
            }
        }
    }

    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks
    {
        override fun onActivityPaused(activity: Activity?) {}
        override fun onActivityResumed(activity: Activity?) {}
        override fun onActivityStarted(activity: Activity?) {}
        override fun onActivityDestroyed(activity: Activity?)
        {
            synchronized(activities) {
                activities.remove(activity)
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {}
        override fun onActivityStopped(activity: Activity?) {}
        override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?)
        {
            synchronized(activities) {
                // The callback parameter is nullable, so null is skipped to keep the list free of
                // nulls.
                if (activity != null)
                {
                    activities.add(activity)
                }
            }
        }
    }

    fun register(application: Application)
    {
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

}
