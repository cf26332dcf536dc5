package com.example.progress_pulse_compose_app.screens

/** Permission result is ignored. */
class NotificationPermissionResultHandler : (Boolean) -> Unit {
    /**
     * Granted and denied results both lead to no action.
     */
    override fun invoke(isGranted: Boolean) {
    }
}
