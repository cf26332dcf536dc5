/*
 * Defines a fixed set of three onboarding pages, each pairing a drawable resource with a heading
 * and body text.
 */
package com.example.progress_pulse_compose_app.navigation

import com.example.progress_pulse_compose_app.R

/**
 * Sealed with only object subclasses, so each page is a singleton and a when over OnBoardingPage
 * needs no else branch; image holds an R.drawable resource id rather than a bitmap.
 */
sealed class OnBoardingPage(
    val image: Int, val title: String, val description: String
) {
    object First : OnBoardingPage(image = R.drawable.target,
        title = "Sustainable Long-Term Success",
        description = "Building and maintaining positive habits is closely linked to long-term success in various aspects of life. Research from the University of Southern California reveals that individuals who consistently practice goal-setting as a habit are more likely to achieve their objectives compared to those who don't.")

    object Second : OnBoardingPage(image = R.drawable.schedule,
        title = "Enhanced Productivity and Efficiency",
        description = "Developing positive habits plays a pivotal role in enhancing productivity and efficiency in our daily lives. According to a study conducted by the University College London, it takes an average of 66 days for a behavior to become automatic and form a habit. ")

    object Third : OnBoardingPage(image = R.drawable.artificial_intelligence,
        title = "Enhanced Stress Resilience",
        description = "Cultivating healthy habits contributes significantly to stress resilience. According to a study published in the Journal of Psychosomatic Research, individuals with consistent, positive habits such as regular exercise and mindfulness exhibit lower levels of cortisol, the stress hormone.")
}
