package com.example.progress_pulse_compose_app

import android.os.Looper
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextReplacement
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The error path the screens rest on: with the API down they keep their placeholders and go on. */
@RunWith(RobolectricTestRunner::class)
class ApiDownTest {
    @get:Rule
    val compose = appComposeRule()

    @Test
    fun withTheServerDownScreensKeepTheirPlaceholdersWithoutCrashing() = AppHost.withApiDown {
        // use closes the launched scenario when the block ends, even if a check fails.
        AppHost.launch(uid = "api-down-user").use {
            // Exactly one indeterminate progress indicator means home is still waiting on its
            // data.
            compose.waitUntil(5_000) { compose.count(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)) == 1 }
            // The failed load is shown (the toast is posted to the main looper).
            compose.waitUntil(5_000) {
                // Idling the main looper on each poll lets the posted toast be shown before the
                // text is checked.
                shadowOf(Looper.getMainLooper()).idle()
                ShadowToast.getTextOfLatestToast() == "Could not load your habits and tasks"
            }
            // Each tap waits for its node, clicks it and runs a frame, so these steps move between
            // screens in order.
            compose.tap(hasContentDescription("Add"))
            compose.tap(hasContentDescription("Menu"))
            compose.tapWhenShown("Archived")
            // The archive list, with nothing loaded, falls back to its empty message.
            compose.onNodeWithText("No Archived Tasks").assertExists()
            compose.tap(hasContentDescription("Home"))
            compose.tap(hasContentDescription("Add"))
            compose.onNode(hasText("Habit name") and hasSetTextAction()).performTextReplacement("Evening walk")
            compose.tap(hasText("Add Habit") and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))
            // The form must still reach its success toast with the server down.
            compose.waitUntil(5_000) { ShadowToast.showedToast("Habit has been added") }
            // Afterwards home shows its single progress indicator again.
            compose.waitUntil(5_000) { compose.count(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)) == 1 }
        }
    }
}
