/*
 * Shows three onboarding pages in a horizontal pager above one full-width button. The button sets
 * ONBOARDING_COMPLETED in shared preferences and then moves on to the terms screen. MainApp reads
 * that flag when it picks the start screen, so once it is set a later launch goes past this
 * screen. OnboardingPageContent draws each pager page from one OnBoardingPage entry's image, title
 * and description.
 */
package com.example.progress_pulse_compose_app.screens

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.progress_pulse_compose_app.R
import com.example.progress_pulse_compose_app.data.sharedPrefs.ProgressPulseSharedPreference
import com.example.progress_pulse_compose_app.navigation.OnBoardingPage
import com.example.progress_pulse_compose_app.navigation.ProgressPulseRouter
import com.example.progress_pulse_compose_app.navigation.Screen

/**
 * The pages are swiped through; the button below them can be pressed on any page. Its label is
 * OnboardingScreenComposables.letsBeginLabel.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun OnboardingScreen() {
    // The list order is the swipe order, and its size sets the page count, here 3, so pages are
    // indexed 0 to 2.
    val pages = listOf(OnBoardingPage.First, OnBoardingPage.Second, OnBoardingPage.Third)
    // The pageCount lambda reads pages.size, so adding an entry to the list adds a page, and
    // rememberPagerState keeps the current page across recompositions.
    val pagerState = rememberPagerState(pageCount = { pages.size })

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // weight(1f) gives the pager all the height the spacer and button leave over, so the
        // button stays at the bottom whatever a page holds.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.weight(1f)
        ) { page ->
            OnboardingPageContent(pages[page])
        }
        Spacer(modifier = Modifier.height(20.dp))
        // The button does not check which page is showing, so pressing it on the first page also
        // finishes onboarding. The flag is written before navigating. RoundedCornerShape(50) is a
        // percentage, which gives the button fully rounded ends.
        Button(
            onClick = {
                ProgressPulseSharedPreference.ONBOARDING_COMPLETED = true
                ProgressPulseRouter.navigateTo(Screen.TermsAndConditionsScreen)
            },
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(50),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = colorResource(R.color.my_blue_1),
                contentColor = Color.White
            ),
            content = OnboardingScreenComposables.letsBeginLabel
        )
    }
}

@Composable
private fun OnboardingPageContent(page: OnBoardingPage) {
    // fillMaxSize with Arrangement.Center centres the image and texts vertically in the space the
    // weighted pager gets.
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // The page title doubles as the image's content description.
        Image(
            painter = painterResource(page.image),
            contentDescription = page.title,
            modifier = Modifier.size(200.dp)
        )
        Spacer(modifier = Modifier.height(20.dp))
        // The title is 24sp bold and the description below is 16sp; both take colorText from
        // resources.
        Text(
            text = page.title,
            color = colorResource(R.color.colorText),
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = page.description,
            color = colorResource(R.color.colorText),
            fontSize = 16.sp,
            textAlign = TextAlign.Center
        )
    }
}
