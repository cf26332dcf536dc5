/*
 * Lists the destinations ProgressPulseRouter switches between; each is an argument-free singleton,
 * so screens compare by identity and a when over Screen can be exhaustive.
 */
package com.example.progress_pulse_compose_app.navigation

sealed class Screen {
    object SignInScreen : Screen()
    object HomeScreen : Screen()
    object TaskScreen : Screen()
    object HabitScreen : Screen()
    object AddTaskScreen : Screen()
    object AddHabitScreen : Screen()
    object TermsAndConditionsScreen : Screen()
    object OnboardingScreen : Screen()
    object ArchiveListScreen : Screen()
    object ArchivedHabitScreen : Screen()
}
