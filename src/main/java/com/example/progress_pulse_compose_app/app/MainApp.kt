/*
 * Root composable of the app. It asks the view model to check for an active session, picks a start
 * screen once, and then renders whichever Screen the router currently holds, cross-fading on each
 * change. Navigation runs through ProgressPulseRouter.currentScreen. A screen calls navigateTo,
 * the state change recomposes MainApp, and the when block maps the new Screen to its composable.
 */
package com.example.progress_pulse_compose_app.app

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.progress_pulse_compose_app.data.home.HomeViewModel
import com.example.progress_pulse_compose_app.data.sharedPrefs.ProgressPulseSharedPreference
import com.example.progress_pulse_compose_app.navigation.ProgressPulseRouter
import com.example.progress_pulse_compose_app.navigation.Screen
import com.example.progress_pulse_compose_app.screens.AddHabitScreen
import com.example.progress_pulse_compose_app.screens.AddTaskScreen
import com.example.progress_pulse_compose_app.screens.ArchiveListScreen
import com.example.progress_pulse_compose_app.screens.ArchivedHabitScreen
import com.example.progress_pulse_compose_app.screens.HabitScreen
import com.example.progress_pulse_compose_app.screens.HomeScreen
import com.example.progress_pulse_compose_app.screens.OnboardingScreen
import com.example.progress_pulse_compose_app.screens.SignInScreen
import com.example.progress_pulse_compose_app.screens.TaskScreen
import com.example.progress_pulse_compose_app.screens.TermsAndConditionsScreen

@Composable
fun MainApp(homeViewModel: HomeViewModel = viewModel()) {

    // This sits directly in the composable body, not in an effect, so it runs on every
    // recomposition of MainApp, including each navigation.
    homeViewModel.checkForActiveSession()

    Surface(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding(),
        color = Color.White
    ) {

        // Here we validate if the onboarding is completed or not.
        // The start screen is chosen once per activity: the view model outlives recompositions and
        // recreation (a rotation), so neither routes the user back to it.
        if (!homeViewModel.startScreenChosen) {
            // The flag is set before navigating so that the recomposition triggered by navigateTo
            // skips this block.
            homeViewModel.startScreenChosen = true
            if(ProgressPulseSharedPreference.ONBOARDING_COMPLETED){
                // The comparison is against true, so both a null and a false login state send the
                // user to sign-in.
                if(homeViewModel.isUserLoggedIn.value == true){
                    ProgressPulseRouter.navigateTo(Screen.HomeScreen)
                }else{
                    ProgressPulseRouter.navigateTo(Screen.SignInScreen)
                }
            }else{
                ProgressPulseRouter.navigateTo(Screen.OnboardingScreen)
            }
        }

        // Crossfade animates whenever the Screen value changes. A new Screen type needs a branch
        // in this when block before it can be shown.
        Crossfade(targetState = ProgressPulseRouter.currentScreen.value, label = "") {state -> when(state) {
            is Screen.SignInScreen -> SignInScreen()
            is Screen.HomeScreen -> HomeScreen()
            is Screen.TaskScreen -> TaskScreen()
            is Screen.HabitScreen -> HabitScreen()
            is Screen.AddTaskScreen -> AddTaskScreen()
            is Screen.AddHabitScreen -> AddHabitScreen()
            is Screen.TermsAndConditionsScreen -> TermsAndConditionsScreen()
            is Screen.OnboardingScreen -> OnboardingScreen()
            is Screen.ArchiveListScreen -> ArchiveListScreen()
            is Screen.ArchivedHabitScreen -> ArchivedHabitScreen()
        }
        }
    }
}
