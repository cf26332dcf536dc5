/*
 * Builds the terms-and-conditions page as a single prebuilt composable. The page is a full-size
 * column, centered horizontally, holding a heading from string resources, a tappable "Go Back"
 * line that routes to Screen.SignInScreen, and the terms text itself. The terms text is read from
 * a top-level termsAndConditions value in this package and held in remembered state. That value
 * therefore stays fixed for as long as this composable remains in the composition. Spacers of 20
 * dp separate the three parts.
 */
package com.example.progress_pulse_compose_app.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.clickable
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.progress_pulse_compose_app.R
import com.example.progress_pulse_compose_app.components.HeadingTextComponent
import com.example.progress_pulse_compose_app.navigation.ProgressPulseRouter
import com.example.progress_pulse_compose_app.navigation.Screen

object TermsAndConditionsComposables {
    /**
     * Created once through composableLambdaInstance and cast to a parameterless Composer and Int
     * function, so hosts can pass it as screen content.
     */
    internal val termsContent: Function2<Composer, Int, Unit> =
        androidx.compose.runtime.internal.composableLambdaInstance(
            -302755710,
            false
        ) @Composable {
            // Column that holds all the widgets
            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The heading is centered by the column's CenterHorizontally alignment, not by any
                // setting of its own.
                HeadingTextComponent(
                    stringResource(id = R.string.terms_and_conditions_header)
                )
                Spacer(modifier = Modifier.height(20.dp))
                // Clickable text to navigate to SignInScreen
                Text(
                    "Go Back",
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // Always routes to SignInScreen, whichever screen opened this page.
                            ProgressPulseRouter.navigateTo(Screen.SignInScreen)
                        },
                    color = colorResource(id = R.color.colorText),
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Normal,
                        fontStyle = FontStyle.Normal,
                    )
                )
                Spacer(modifier = Modifier.height(20.dp))
                // remember keeps the first value it reads across recompositions, so a later change
                // to the top-level termsAndConditions shows only after this composable leaves and
                // re-enters the composition. The fully qualified name points at that top-level
                // value rather than the local being declared here under the same name.
                var termsAndConditions by remember {
                    mutableStateOf(com.example.progress_pulse_compose_app.screens.termsAndConditions)
                }
                // Unlike the Go Back line, this text sets no fillMaxWidth or TextAlign, so its
                // lines start-align and wrap within the column. Its color is fixed to black rather
                // than taken from a resource.
                Text(
                    text = termsAndConditions,
                    color = Color.Black,
                    style = TextStyle(
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Normal,
                        fontStyle = FontStyle.Normal,
                    )
                )
            }
        } as Function2<Composer, Int, Unit>
}
