/*
 * Holds the preferences file name and the string keys under which each stored value is saved and
 * read back.
 */
package com.example.progress_pulse_compose_app.data.sharedPrefs

object PreferenceKeys {

    // Shared Preferences KotPref Name
    const val KOT_PREF_NAME = "io.exampledev.progresspulse"
    const val ONBOARDING_COMPLETED = "onboarding_completed"
    const val HABITS_COMPLETED_COUNT = "habits_completed_count"
    const val HABITS_LIST = "habits_list"
    const val ALARMS_SCHEDULED = "alarms_scheduled"

}
