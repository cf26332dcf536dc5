/*
 * Runs a first start with onboarding not yet recorded: it swipes through the three onboarding
 * pages, accepts, reads the terms and goes back to sign-in. A second start through the package's
 * launcher intent, without AppHost's set-up, shows that the flag written to shared preferences on
 * the first run is what skips onboarding. Each scenario is closed by use before the next begins.
 */
package com.example.progress_pulse_compose_app

import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.test.core.app.ActivityScenario
import com.example.progress_pulse_compose_app.data.sharedPrefs.ProgressPulseSharedPreference
import com.example.progress_pulse_compose_app.navigation.OnBoardingPage
import com.example.progress_pulse_compose_app.screens.termsAndConditions
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 2 and 3: onboarding on a first start, the terms, then sign-in; a later start skips it. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun letsBeginRecordsOnboardingAndTermsLeadToSignIn() {
        AppHost.launch(onboarded = false).use {
            listOf(OnBoardingPage.First, OnBoardingPage.Second, OnBoardingPage.Third).forEachIndexed { index, page ->
                compose.onNode(hasScrollToIndexAction()).performScrollToIndex(index)
                // Each page's title serves both as the image's content description and as visible
                // text.
                compose.onNodeWithContentDescription(page.title).assertExists()
                compose.onNodeWithText(page.title).assertExists()
                compose.onNodeWithText(page.description).assertExists()
            }
            compose.onNodeWithText("Let's begin").performClick()
            // Written as soon as "Let's begin" is tapped, before the terms screen is left.
            assertTrue(ProgressPulseSharedPreference.ONBOARDING_COMPLETED)
            compose.onNodeWithText("Terms and Conditions").assertExists()
            compose.onNodeWithText(termsAndConditions).assertExists()
            compose.onNodeWithText("Go Back").performClick()
            compose.onNodeWithText("Continue with Google").assertExists()
        }
        // Launched directly rather than through AppHost.launch, so nothing sets the onboarding
        // state; only the value kept from the run above decides the start screen.
        ActivityScenario.launch<MainActivity>(
            AppHost.context.packageManager.getLaunchIntentForPackage(AppHost.context.packageName)!!
        ).use {
            compose.onNodeWithText("Continue with Google").assertExists()
            compose.onNodeWithText("Let's begin").assertDoesNotExist()
        }
    }
}
