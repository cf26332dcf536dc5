/*
 * Draws a water-bottle gauge that fills in proportion to completed milestones, and builds the
 * screen that drives it. TaskScreenComponent seeds local completed and total counts from the view
 * model, passes them to WatterBottle, and on each button tap raises the completed count by one,
 * capped at the total, then writes it back to completedCount. WatterBottle animates both the fill
 * fraction and the number shown. It paints a white bottle shape through a clip, fills water upward
 * from the bottom to the animated level, then draws the cap and the centered label on top.
 */
package com.example.progress_pulse_compose_app.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.progress_pulse_compose_app.R
import com.example.progress_pulse_compose_app.data.home.HomeViewModel

@Composable
fun WatterBottle(
    modifier: Modifier = Modifier,
    totalWaterAmount : Int, unit : String, usedWaterAmount : Int,
    waterWavesColor : Color = Color(0xFF279EFF), bottleColor : Color = Color.White,
    capColor : Color = Color(0xFF0065B9)
) {
    // Fill fraction is used over total, so 3 of 10 gives 0.3. This is float division, so a zero
    // total yields an infinite or NaN target rather than throwing.
    val waterFraction by animateFloatAsState(
        targetValue = (usedWaterAmount.toFloat() / (totalWaterAmount.toFloat())),
        animationSpec = tween(100),
        label ="Water Waves animation"
    )
    val displayedWaterAmount by animateIntAsState(
        targetValue = usedWaterAmount,
        animationSpec = tween(100),
        label ="Used water amount animation"
    )
    // Once the fraction passes 0.5 the water line rises above mid-height, so the centered label
    // sits over water and switches to the bottle color to stay readable.
    val text =
        buildAnnotatedString {
            withStyle(style = SpanStyle(color = if(waterFraction > 0.5f) bottleColor else waterWavesColor, fontSize = 44.sp)) {
                append("${displayedWaterAmount}")
            }
            withStyle(style = SpanStyle(color = if(waterFraction > 0.5f) bottleColor else waterWavesColor, fontSize = 22.sp)) {
                append(" $unit")
            }
        }
    Box(
        modifier = modifier
            .width(180.dp)
            .height(500.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            val capWidth = size.width * 0.55f // 55% of bottle width
            val capHeight = size.height * 0.13f // 13% of bottle height

            // Drawing the bottle
            val path = Path().apply {
                // The outline uses fractions of the canvas. The neck runs between 30% and 70% of
                // the width, from 10% to 20% of the height. The shoulders curve out to full width
                // by 40% of the height, and the bottom corners round off over the last 5%.
                moveTo(size.width * 0.3f, size.height * 0.1f)
                lineTo(size.width * 0.3f, size.height * 0.2f)

                // Left side of the bottle
                quadraticBezierTo(0f, size.height * 0.3f, 0f, size.height * 0.4f)
                lineTo(0f, size.height * 0.95f)
                quadraticBezierTo(0f, size.height, size.width * 0.05f, size.height)
                lineTo(size.width * 0.95f, size.height)
                quadraticBezierTo(
                    size.width,
                    size.height,
                    size.width,
                    size.height * 0.95f
                )

                // Right side of the bottle
                lineTo(size.width, size.height * 0.4f)
                quadraticBezierTo(
                    size.width,
                    size.height * 0.3f,
                    size.width * 0.7f,
                    size.height * 0.2f
                )
                lineTo(size.width * 0.7f, size.height * 0.2f)
                lineTo(size.width * 0.7f, size.height * 0.1f)

                // Closing the path
                close()
            }

            // Clip the path to the bottle shape
            clipPath(path, clipOp = ClipOp.Intersect) {
                // This rectangle covers the whole canvas, but the clip limits the paint to the
                // bottle outline, so the area outside the bottle stays transparent.
                drawRect(
                    color = bottleColor,
                    topLeft = Offset(0f, 0f),
                    size = size
                )

                // The level is measured from the top of the canvas. A fraction of 0.3 puts the
                // water line at 0.7 of the height, and a fraction of 1 fills up through the neck.
                val waterLevel = size.height * (1 - waterFraction)

                // Define the path for the water
                val waterPath = Path().apply {
                    moveTo(0f, waterLevel)
                    lineTo(size.width, waterLevel)
                    lineTo(size.width, size.height)
                    lineTo(0f, size.height)
                    close()
                }

                // The water is a plain rectangle from the level to the bottom. The enclosing clip
                // trims it to the curved shoulders and rounded base.
                drawPath(
                    path = waterPath,
                    color = waterWavesColor
                )
            }

            // The cap is drawn after the clip block, so it is not trimmed. It spans 22.5% to 77.5%
            // of the width, which overlaps the 30% to 70% neck, and covers the top 13% of the
            // height.
            drawRoundRect(
                color = capColor,
                topLeft = Offset(size.width / 2 - capWidth / 2f, 0f),
                size = Size(capWidth, capHeight),
                cornerRadius = CornerRadius(45f, 45f)
            )
        }

        // This second full-size box stacks over the canvas, so the label is centered on the bottle
        // rather than placed below it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .fillMaxHeight(),
            contentAlignment = Alignment.Center
        ) {
            Text(text)
        }


    }

}


@Composable
fun TaskScreenComponent(
    homeViewModel : HomeViewModel
){
    var usedWaterAmount by remember{
        // Read only once, on first composition, with 1 as the fallback for null. Later changes in
        // the view model do not update this state; each tap writes its count back to the model.
        mutableStateOf(homeViewModel.completedCount.value?:1)
    }
    // Like the completed count, this is read once, with 10 as the fallback, and it never changes
    // afterward.
    var totalWaterAmount by remember{
        mutableStateOf(homeViewModel.totalCount.value?:10)
    }

    //placing the elements in center horizontal
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // The unit string carries the total, so the label reads like "4 / 10".
        WatterBottle(totalWaterAmount = totalWaterAmount, unit = "/ $totalWaterAmount", usedWaterAmount = usedWaterAmount)
        Spacer(modifier = Modifier.height(20.dp))
        NormalTextComponent("Target Milestones : " + totalWaterAmount)


        // Each tap adds one and clamps to the total, so a count of 10 out of 10 stays at 10. Only
        // the clamped value is written to the view model.
        ButtonComponent(
            stringResource(R.string.complete_milestone),
            onButtonClicked = {
                usedWaterAmount = (usedWaterAmount+1).coerceAtMost(totalWaterAmount)
                homeViewModel.completedCount.value = usedWaterAmount

            },
            isEnabled = true,
        )

    }
}
