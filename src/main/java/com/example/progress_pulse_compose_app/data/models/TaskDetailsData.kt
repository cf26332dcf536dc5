/*
 * Describes one task by id, name, two Long time fields, completed and total counts, and a list of
 * Boolean milestone flags that is null by default.
 */
package com.example.progress_pulse_compose_app.data.models

data class TaskDetailsData(
    val _id: String ?= null,
    val name: String ?= "",
    val createdAt: Long ?= 0,
    val lastActivity: Long ?= 0,
    val completed: Int ?= 0,
    val total: Int ?= 0,
    val milestones: List<Boolean> ?= null
)
