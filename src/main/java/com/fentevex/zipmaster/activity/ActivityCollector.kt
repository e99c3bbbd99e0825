package com.fentevex.zipmaster.activity

import android.app.Activity

/**
 * Keeps the activities that are alive, so the app can close all of them at once when it exits.
 * Each activity adds itself when created and removes itself when destroyed.
 */
object ActivityCollector {
    private val activities = ArrayList<Activity>()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    fun finishAll() {
        // A copy, since a finishing activity may remove itself while the list is walked.
        for (activity in ArrayList(activities)) {
            if (!activity.isFinishing) {
                activity.finish()
            }
        }
        activities.clear()
    }
}
