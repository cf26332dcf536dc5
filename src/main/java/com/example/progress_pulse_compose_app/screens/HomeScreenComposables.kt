/*
 * Supplies the home screen's add action as prebuilt composables. addHabitButton draws a
 * FloatingActionButton in my_blue_1 with 16 dp of padding, and its content is the addIcon lambda
 * defined alongside it. Tapping the button asks ProgressPulseRouter to show Screen.AddHabitScreen.
 * Both values are created once with the object, so recompositions receive the same instances.
 */
package com.example.progress_pulse_compose_app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.example.progress_pulse_compose_app.R
import com.example.progress_pulse_compose_app.navigation.ProgressPulseRouter
import com.example.progress_pulse_compose_app.navigation.Screen

object HomeScreenComposables {
    // Icon shown inside the floating action button of addHabitButton
    internal val addIcon: @Composable () -> Unit =
        androidx.compose.runtime.internal.composableLambdaInstance(
            -940281611,
            false
        ) @Composable {
            // The icon's background repeats the button's my_blue_1, so the white plus sits on the
            // same blue as the button around it.
            Icon(
                Icons.Default.Add, contentDescription = "Add",
                tint = colorResource(R.color.white),
                modifier = Modifier
                    .background(colorResource(R.color.my_blue_1))
            )
        } as @Composable () -> Unit

    /**
     * A parameterless composable wrapper taking a Composer and an Int; the padding modifier adds
     * 16 dp of space outside the button's own shape.
     */
    internal val addHabitButton: Function2<Composer, Int, Unit> =
        androidx.compose.runtime.internal.composableLambdaInstance(
            -859663757,
            false
        ) @Composable {
            // Tapping always opens AddHabitScreen; content reuses the single addIcon instance
            // instead of building a new icon lambda each time.
            FloatingActionButton(
                onClick = {
                    ProgressPulseRouter.navigateTo(Screen.AddHabitScreen)
                },
                modifier = Modifier.padding(16.dp),
                backgroundColor = colorResource(R.color.my_blue_1),
                content = addIcon,
            )
        } as Function2<Composer, Int, Unit>
}
