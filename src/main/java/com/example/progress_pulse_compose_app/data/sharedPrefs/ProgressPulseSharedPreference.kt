/*
 * Exposes four typed values stored through Kotpref in the preferences file named by KOT_PREF_NAME.
 * Each value returns its declared default until it is first written. Callers can also register or
 * remove listeners that are told when any stored value changes.
 */
package com.example.progress_pulse_compose_app.data.sharedPrefs

import android.content.SharedPreferences

import com.chibatching.kotpref.KotprefModel

object ProgressPulseSharedPreference : KotprefModel() {
    override val kotprefName: String
        get() = PreferenceKeys.KOT_PREF_NAME

    var ONBOARDING_COMPLETED by booleanPref(false, PreferenceKeys.ONBOARDING_COMPLETED)
    var HABITS_COMPLETED_COUNT by intPref(0, PreferenceKeys.HABITS_COMPLETED_COUNT)
    /**
     * Reads as an empty string until a value has been written under this key.
     */
    var HABITS_LIST by stringPref("", PreferenceKeys.HABITS_LIST)
    var ALARMS_SCHEDULED by booleanPref(false, PreferenceKeys.ALARMS_SCHEDULED)

    // Listener to detect modification of shared preference value
    fun registerOnSharedPreferenceChangeListener(listenerPrefValueChange: SharedPreferences.OnSharedPreferenceChangeListener?) {
        preferences.registerOnSharedPreferenceChangeListener(listenerPrefValueChange)
    }

    // Listener to un-register for detection modification of shared preference value
    fun unregisterOnSharedPreferenceChangeListener(listenerPrefValueChange: SharedPreferences.OnSharedPreferenceChangeListener?) {
        // A null listener is skipped here, while registration passes its argument through as
        // given.
        listenerPrefValueChange?.let { preferences.unregisterOnSharedPreferenceChangeListener(it) }
    }

}
