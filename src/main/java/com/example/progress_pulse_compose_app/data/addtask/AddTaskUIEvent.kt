package com.example.progress_pulse_compose_app.data.addtask

// addtask ui events
sealed class AddTaskUIEvent{
    // when a new habit is being added
    data class HabitNameChanged(val lastName: String) : AddTaskUIEvent()

    // when button is clicked
    object AddHabitButtonClicked : AddTaskUIEvent()
}
