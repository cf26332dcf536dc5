/*
 * Shared Compose building blocks for the app's screens: a top bar, navigation drawer header and
 * body, coloured pill buttons, centred text, and two helpers that turn a last-activity timestamp
 * into a "time ago" label and a status colour. The toolbar takes the two icon lambdas as its
 * button content and only forwards clicks. The drawer body hands each tapped item back to the
 * caller. The public buttons all delegate to one private builder. getTimeAgo formats its result
 * through timeAgo for plurals. Nothing here keeps state; colours and strings are read from
 * resources during composition.
 */
package com.example.progress_pulse_compose_app.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Menu
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.progress_pulse_compose_app.R
import com.example.progress_pulse_compose_app.navigation.NavigationItem
import com.example.progress_pulse_compose_app.utils.theme.whiteColor
import java.util.concurrent.TimeUnit

/**
 * Kept as a composable lambda so it can be passed directly as IconButton content; stringResource
 * is resolved only when the icon is composed.
 */
val menuIcon: @Composable () -> Unit = {
    Icon(
        Icons.Filled.Menu,
        contentDescription = stringResource(R.string.menu),
        tint = whiteColor
    )
}

/**
 * Same shape as menuIcon, but tinted with Color.White rather than the theme's whiteColor.
 */
val homeIcon: @Composable () -> Unit = {
    Icon(
        Icons.Filled.Home,
        contentDescription = stringResource(R.string.home),
        tint = Color.White
    )
}

/**
 * Material 2 bar, to match the material 2 Scaffold of the screens. The menu button on the left
 * opens the drawer and the home button on the right goes home.
 */
@Composable
fun AppToolbar(toolbarTitle: String, onButtonClicked: () -> Unit, onDrawerButtonClicked: () -> Unit) {
    // The navigationIcon slot puts the menu button at the start and actions puts home at the end;
    // the bar only forwards the clicks.
    TopAppBar(
        backgroundColor = colorResource(R.color.my_blue_1),
        title = { Text(text = toolbarTitle, color = whiteColor) },
        navigationIcon = { IconButton(onClick = onDrawerButtonClicked, content = menuIcon) },
        actions = { IconButton(onClick = onButtonClicked, content = homeIcon) }
    )
}

/**
 * A null email shows only the app name.
 */
@Composable
fun NavigationDrawerHeader(emailId: String?) {
    // Modifier order matters: background comes before padding, so the 24dp padded area is also
    // painted blue.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.my_blue_1))
            .padding(24.dp)
    ) {
        Text(
            text = stringResource(R.string.navigation_header),
            color = Color.White,
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold
        )
        if (emailId != null) {
            Text(text = emailId, color = Color.White, fontSize = 14.sp)
        }
    }
}

/**
 * One row per item, with no selection state kept here; the tapped item is passed back unchanged,
 * so navigation happens in the caller.
 */
@Composable
fun NavigationDrawerBody(
    navigationDrawerItems: List<NavigationItem>,
    onNavigationItemClicked: (NavigationItem) -> Unit
) {
    LazyColumn(modifier = Modifier.fillMaxWidth()) {
        items(navigationDrawerItems) { item ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onNavigationItemClicked(item) }
                    .padding(16.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                Icon(item.icon, contentDescription = item.description)
                Text(text = item.title, color = colorResource(R.color.colorText), fontSize = 18.sp)
            }
        }
    }
}

// The four buttons differ only in colour.
@Composable
private fun RoundedButton(text: String, onButtonClicked: () -> Unit, isEnabled: Boolean, color: Color) {
    // RoundedCornerShape(50) is a percentage, which gives fully rounded ends. heightIn keeps the
    // button at least 48dp tall. Only the enabled colours are set, so disabled colours keep
    // ButtonDefaults' values.
    Button(
        onClick = onButtonClicked,
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp),
        enabled = isEnabled,
        shape = RoundedCornerShape(50),
        colors = ButtonDefaults.buttonColors(backgroundColor = color, contentColor = Color.White)
    ) {
        Text(text = text, fontSize = 18.sp)
    }
}

@Composable
fun ButtonComponent(text: String, onButtonClicked: () -> Unit, isEnabled: Boolean) =
    RoundedButton(text, onButtonClicked, isEnabled, colorResource(R.color.my_blue_1))

/**
 * Uses the same colour as ButtonComponent, so the two render identically.
 */
@Composable
fun ButtonComponentPrimary(text: String, onButtonClicked: () -> Unit, isEnabled: Boolean) =
    RoundedButton(text, onButtonClicked, isEnabled, colorResource(R.color.my_blue_1))

@Composable
fun ButtonComponentWarning(text: String, onButtonClicked: () -> Unit, isEnabled: Boolean) =
    RoundedButton(text, onButtonClicked, isEnabled, colorResource(R.color.my_orange))

@Composable
fun ButtonComponentError(text: String, onButtonClicked: () -> Unit, isEnabled: Boolean) =
    RoundedButton(text, onButtonClicked, isEnabled, colorResource(R.color.dark_red))

@Composable
fun HeadingTextComponent(text: String) {
    // fillMaxWidth is what lets TextAlign.Center centre the text across the screen instead of
    // within its own width.
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth(),
        color = colorResource(R.color.colorText),
        textAlign = TextAlign.Center,
        style = TextStyle(fontSize = 30.sp, fontWeight = FontWeight.Bold)
    )
}

@Composable
fun NormalTextComponent(text: String) {
    // Same layout as the heading, but 20sp and normal weight.
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth(),
        color = colorResource(R.color.colorText),
        textAlign = TextAlign.Center,
        style = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Normal)
    )
}

/**
 * Whole units, rounded down: 90 seconds ago is "1 minute ago". A time in the future reads
 * "just now".
 */
fun getTimeAgo(time: Long): String {
    // toMinutes truncates, so 59,999 ms gives 0 minutes. A future time gives a negative count and
    // falls into the first branch.
    val minutes = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - time)
    return when {
        minutes < 1 -> "just now"
        minutes < 60 -> timeAgo(minutes, "minute")
        // 1,439 minutes gives 1439/60 = 23 hours; 1,440 moves to the day branch as 1440/1440 = 1
        // day.
        minutes < 24 * 60 -> timeAgo(minutes / 60, "hour")
        else -> timeAgo(minutes / (24 * 60), "day")
    }
}

/**
 * Only a count of exactly 1 is singular, e.g. (23, "hour") gives "23 hours ago".
 */
private fun timeAgo(count: Long, unit: String) = if (count == 1L) "1 $unit ago" else "$count ${unit}s ago"

/**
 * Green within the last day, yellow within two days, red after that or with no activity at all.
 */
@Composable
fun getColorBasedOnLastActivity(lastActivity: Long?): Color {
    // 86,400,000 ms.
    val day = TimeUnit.DAYS.toMillis(1)
    // A null lastActivity stays null instead of being subtracted, and selects the first branch.
    val elapsed = lastActivity?.let { System.currentTimeMillis() - it }
    return colorResource(
        when {
            elapsed == null -> R.color.dark_red
            // Bounds are inclusive: exactly 24 h is still green and 36 h is yellow. A future
            // timestamp gives a negative elapsed time and shows green.
            elapsed <= day -> R.color.dark_green
            elapsed <= 2 * day -> R.color.dark_yellow
            else -> R.color.dark_red
        }
    )
}
