/*
 * Declares the backend calls for sign-up, tasks and habits as a Retrofit interface, and Retrofit
 * generates its implementation at runtime. Every call is a suspend function, so it must run from a
 * coroutine. Each call sends its single argument as the request body through the Retrofit
 * converter and returns a Response wrapping the parsed reply. Reads such as lists and single-item
 * lookups use POST with a body rather than GET. Both task lists share ListRequest and
 * ListDataResponse, and completing a habit and updating its activity both take
 * UpdateHabitActivityRequest.
 */
package com.example.progress_pulse_compose_app.data.api

import com.example.progress_pulse_compose_app.data.models.AddHabitRequest
import com.example.progress_pulse_compose_app.data.models.AddHabitResponse
import com.example.progress_pulse_compose_app.data.models.AddTaskRequest
import com.example.progress_pulse_compose_app.data.models.AddTaskResponse
import com.example.progress_pulse_compose_app.data.models.ArchiveHabitRequest
import com.example.progress_pulse_compose_app.data.models.ArchiveHabitResponse
import com.example.progress_pulse_compose_app.data.models.CompleteTaskRequest
import com.example.progress_pulse_compose_app.data.models.CompleteTaskResponse
import com.example.progress_pulse_compose_app.data.models.HabitDataRequest
import com.example.progress_pulse_compose_app.data.models.HabitDataResponse
import com.example.progress_pulse_compose_app.data.models.ListDataResponse
import com.example.progress_pulse_compose_app.data.models.ListRequest
import com.example.progress_pulse_compose_app.data.models.SignUpUserRequest
import com.example.progress_pulse_compose_app.data.models.SignUpUserResponse
import com.example.progress_pulse_compose_app.data.models.TaskDataRequest
import com.example.progress_pulse_compose_app.data.models.TaskDataResponse
import com.example.progress_pulse_compose_app.data.models.UpdateHabitActivityRequest
import com.example.progress_pulse_compose_app.data.models.UpdateHabitActivityResponse
import com.example.progress_pulse_compose_app.data.models.UpdateTaskMilestoneRequest
import com.example.progress_pulse_compose_app.data.models.UpdateTaskResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT

/**
 * Each path begins with a slash, so Retrofit resolves it against the host of the base URL and
 * drops any path the base URL carries. A non-2xx status does not throw: the caller must check
 * isSuccessful, because body() is then null and the error text is in errorBody(). Network or
 * parsing failures instead throw from the suspended call. POST and PUT on /api/tasks use the same
 * path and differ only by method: one adds a task and the other updates its milestone. Completing
 * a habit returns the same AddHabitResponse as adding one.
 */
interface ApiService {
    // to signup a new user
    @POST("/api/signup")
    suspend fun signupUser(@Body req: SignUpUserRequest) : Response<SignUpUserResponse>

    // to add new task
    @POST("/api/tasks")
    suspend fun addNewTask(@Body req: AddTaskRequest) : Response<AddTaskResponse>

    // to add new habit
    @POST("/api/habits")
    suspend fun addNewHabit(@Body req: AddHabitRequest) : Response<AddHabitResponse>

    // to received task list
    @POST("/api/tasks/list")
    suspend fun taskList(@Body req: ListRequest) : Response<ListDataResponse>

    // to received archived task list
    @POST("/api/tasks/archived/list")
    suspend fun archivedTaskList(@Body req: ListRequest) : Response<ListDataResponse>

    // to archive habit
    @POST("/api/habits/archive")
    suspend fun updateHabitAsArchived(@Body req: ArchiveHabitRequest) : Response<ArchiveHabitResponse>

    // to complete habit
    @POST("/api/habits/complete")
    suspend fun updateHabitAsCompleted(@Body req: UpdateHabitActivityRequest) : Response<AddHabitResponse>

    // to update habit last activity time
    @POST("/api/habits/activity")
    suspend fun updateLastActivityTimeOfHabit(@Body req: UpdateHabitActivityRequest) : Response<UpdateHabitActivityResponse>

    // to update task milestone
    @PUT("/api/tasks")
    suspend fun updateTaskMilestone(@Body req: UpdateTaskMilestoneRequest) : Response<UpdateTaskResponse>

    // complete task
    @POST("/api/tasks/complete")
    suspend fun completeTask(@Body req: CompleteTaskRequest) : Response<CompleteTaskResponse>

    // for single task data
    @POST("/api/tasks/specific")
    suspend fun getTaskData(@Body req: TaskDataRequest) : Response<TaskDataResponse>

    // for single habit data
    @POST("/api/habits/specific")
    suspend fun getHabitData(@Body req: HabitDataRequest) : Response<HabitDataResponse>
}
