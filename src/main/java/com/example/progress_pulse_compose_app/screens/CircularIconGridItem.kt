/*
 * Renders one row of a grid of milestone icons inside a lazy list item. The row index picks a
 * slice of the milestones list, and each Boolean in that slice becomes a CircularIcon that shares
 * the same view model and coroutine scope.
 */
package com.example.progress_pulse_compose_app.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.progress_pulse_compose_app.data.home.HomeViewModel
import kotlinx.coroutines.CoroutineScope

@Composable
fun LazyItemScope.CircularIconGridItem(
    index: Int,
    itemsPerRow: Int,
    milestones: List<Boolean>,
    homeViewModel: HomeViewModel,
    coroutineScope: CoroutineScope
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(5.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // With row index 2, itemsPerRow 4 and 10 milestones, i runs from 8 until min(12, 10), so
        // only 8 and 9; minOf keeps the last row short instead of reading past the list.
        for (i in index * itemsPerRow until minOf((index + 1) * itemsPerRow, milestones.size)) {
            CircularIcon(
                index = i + 1,
                isGreen = milestones[i],
                homeViewModel = homeViewModel,
                coroutineScope = coroutineScope
            )
        }
    }
}
