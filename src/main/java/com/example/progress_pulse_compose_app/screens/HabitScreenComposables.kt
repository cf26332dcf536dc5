/*
 * Holds prebuilt composable lambdas for the habit and task screens: a header and a close button
 * for each, meant for a RowScope slot, plus wrappers that render HabitScreen, AddHabitScreen,
 * TaskScreen and AddTaskScreen. Each value is built once, when the object is first used, through
 * composableLambdaInstance, then cast to a plain FunctionN type that takes a Composer and an Int.
 * Callers can therefore pass the same instance on every recomposition instead of a new lambda.
 * Clicking either close button calls ProgressPulseRouter with Screen.HomeScreen.
 */
package com.example.progress_pulse_compose_app.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.example.progress_pulse_compose_app.R
import com.example.progress_pulse_compose_app.components.HeadingTextComponent
import com.example.progress_pulse_compose_app.navigation.ProgressPulseRouter
import com.example.progress_pulse_compose_app.navigation.Screen

object HabitScreenComposables {
    /**
     * Fills a RowScope slot with a heading whose text is read from the habit_screen_header string
     * resource on each composition, so it follows the current locale.
     */
    internal val habitScreenHeader: Function3<RowScope, Composer, Int, Unit> =
        androidx.compose.runtime.internal.composableLambdaInstance(
            -1029839742,
            false
        ) @Composable { row: RowScope ->
            HeadingTextComponent(
                stringResource(R.string.habit_screen_header),
            )
        } as Function3<RowScope, Composer, Int, Unit>

    /**
     * Close always returns to HomeScreen, whatever screen hosts this bar; taskScreenCloseButton
     * repeats it for the task screen, so change both together.
     */
    internal val habitScreenCloseButton: Function3<RowScope, Composer, Int, Unit> =
        androidx.compose.runtime.internal.composableLambdaInstance(
            -691336572,
            false
        ) @Composable { row: RowScope ->
            IconButton(onClick = {
                ProgressPulseRouter.navigateTo(Screen.HomeScreen)
            }) {
                // The tint comes from the my_orange color resource, while contentDescription is
                // the literal "Close", so the accessibility label is the same in every locale.
                Icon(
                    Icons.Default.Close,
                    contentDescription = "Close",
                    tint = colorResource(R.color.my_orange),
                )
            }
        } as Function3<RowScope, Composer, Int, Unit>

    /**
     * Takes no RowScope receiver, so it fits a parameterless composable slot; it only calls
     * AddHabitScreen and adds no layout around it.
     */
    internal val addHabitScreen: Function2<Composer, Int, Unit> =
        androidx.compose.runtime.internal.composableLambdaInstance(
            1367671189,
            false
        ) @Composable {
            AddHabitScreen()
        } as Function2<Composer, Int, Unit>

    /**
     * A parameterless wrapper like addHabitScreen, but for HabitScreen.
     */
    internal val habitScreen: Function2<Composer, Int, Unit> =
        androidx.compose.runtime.internal.composableLambdaInstance(
            1536922774,
            false
        ) @Composable {
            HabitScreen()
        } as Function2<Composer, Int, Unit>

    /**
     * Same shape as habitScreenHeader but with the task screen header string.
     */
    internal val taskScreenHeader: Function3<RowScope, Composer, Int, Unit> =
        androidx.compose.runtime.internal.composableLambdaInstance(
            1583807275,
            false
        ) @Composable { row: RowScope ->
            HeadingTextComponent(
                stringResource(R.string.task_screen_header),
            )
        } as Function3<RowScope, Composer, Int, Unit>

    /**
     * Same icon, tint and HomeScreen target as habitScreenCloseButton, built as a separate
     * instance with its own key.
     */
    internal val taskScreenCloseButton: Function3<RowScope, Composer, Int, Unit> =
        androidx.compose.runtime.internal.composableLambdaInstance(
            467839149,
            false
        ) @Composable { row: RowScope ->
            IconButton(onClick = {
                ProgressPulseRouter.navigateTo(Screen.HomeScreen)
            }) {
                Icon(
                    Icons.Default.Close,
                    contentDescription = "Close",
                    tint = colorResource(R.color.my_orange),
                )
            }
        } as Function3<RowScope, Composer, Int, Unit>

    /**
     * A parameterless wrapper that only renders TaskScreen, with the same shape as habitScreen.
     */
    internal val taskScreen: Function2<Composer, Int, Unit> =
        androidx.compose.runtime.internal.composableLambdaInstance(
            -805625986,
            false
        ) @Composable {
            TaskScreen()
        } as Function2<Composer, Int, Unit>

    /**
     * A parameterless wrapper that only renders AddTaskScreen, with the same shape as
     * addHabitScreen.
     */
    internal val addTaskScreen: Function2<Composer, Int, Unit> =
        androidx.compose.runtime.internal.composableLambdaInstance(
            -1363610049,
            false
        ) @Composable {
            AddTaskScreen()
        } as Function2<Composer, Int, Unit>
}
