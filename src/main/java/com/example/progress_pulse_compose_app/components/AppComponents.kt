package com.example.progress_pulse_compose_app.components

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Menu
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

import com.example.progress_pulse_compose_app.R
import com.example.progress_pulse_compose_app.utils.theme.whiteColor

/**
 * Kept as a composable lambda for slot content; stringResource resolves only while it runs inside
 * a composition.
 */
val menuIcon: @Composable () -> Unit = {
    Icon(
        Icons.Filled.Menu,
        contentDescription = stringResource(R.string.menu),
        tint = whiteColor
    )
}

/**
 * Same slot shape as menuIcon, with the tint fixed to Color.White.
 */
val homeIcon: @Composable () -> Unit = {
    Icon(
        Icons.Filled.Home,
        contentDescription = stringResource(R.string.home),
        tint = Color.White
    )
}
