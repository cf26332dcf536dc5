/*
 * Three composables that draw a drawable resource, given by id, at a fixed size, cropped to fill
 * that size. They differ only in size and in whether the result is clipped to a circle, and all
 * share one content description.
 */
package com.example.progress_pulse_compose_app.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

@Composable
fun ImageInCenter(@DrawableRes imageRes: Int) {
    // Crop first fills the 200dp square, then clip cuts it to a circle.
    Image(
        painter = painterResource(id = imageRes),
        contentDescription = "Progress Pulse Logo",
        modifier = Modifier
            .width(200.dp)
            .height(200.dp)
            .clip(CircleShape),
        contentScale = ContentScale.Crop
    )
}

@Composable
fun ImageInCenterSquare(@DrawableRes imageRes: Int) {
    // No clip, so the corners stay square.
    Image(
        painter = painterResource(id = imageRes),
        contentDescription = "Progress Pulse Logo",
        modifier = Modifier.width(160.dp)
            .height(160.dp),
        contentScale = ContentScale.Crop
    )
}

@Composable
fun ImageInCenterSquareSmall(@DrawableRes imageRes: Int) {
    // Half the size of ImageInCenterSquare.
    Image(
        painter = painterResource(id = imageRes),
        contentDescription = "Progress Pulse Logo",
        modifier = Modifier.width(80.dp)
            .height(80.dp),
        contentScale = ContentScale.Crop
    )
}
