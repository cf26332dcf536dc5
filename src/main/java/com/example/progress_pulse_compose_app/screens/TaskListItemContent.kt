/*
 * Draws one lazy-list row: a small top spacer, then a level box showing the item's name, its
 * last-activity value and a colour derived from that value. Tapping the box hands the item to the
 * view model.
 */
package com.example.progress_pulse_compose_app.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.progress_pulse_compose_app.components.getColorBasedOnLastActivity
import com.example.progress_pulse_compose_app.data.home.HomeViewModel
import com.example.progress_pulse_compose_app.data.models.EachListItemResponse

/** Content for each item in the task list. */
class TaskListItemContent(
    private val item: EachListItemResponse?,
    private val index: Int,
    private val taskList: androidx.compose.runtime.MutableState<List<EachListItemResponse>>,
    private val homeViewModel: HomeViewModel
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        Spacer(modifier = Modifier.height(6.dp))
        // A null item still renders, with an empty name and 0; the colour function receives the
        // raw nullable value.
        LevelBoxNew(
            item?.name ?: "",
            item?.lastActivity ?: 0L,
            getColorBasedOnLastActivity(item?.lastActivity)
        ) {
            homeViewModel.setCurrentTaskData(item)
        }
        // Extra bottom spacing after the last item
        if (index == taskList.value.size - 1) {
            // With five items, only index 4 gets this spacer. An empty list gives -1, which
            // matches no index.
            Spacer(modifier = Modifier.height(20.dp))
        }
    }
}
