/*
 * Shows a sign-in screen whose button starts the Google sign-in activity and passes the result to
 * SignInViewModel. A click launches the intent from GoogleSignInUtils.initSignIn and sets the view
 * model's loginInProgress flag. The launcher callback then reads the account from the returned
 * Intent and calls continueWithGoogle, or logs the error and clears the flag. That flag is the
 * only state the screen shares with the view model, and it controls the spinner drawn over the
 * content.
 */
package com.example.progress_pulse_compose_app.screens

import android.app.Activity
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.progress_pulse_compose_app.R
import com.example.progress_pulse_compose_app.components.HeadingTextComponent
import com.example.progress_pulse_compose_app.components.ButtonComponent
import com.example.progress_pulse_compose_app.components.ImageInCenter
import com.example.progress_pulse_compose_app.components.NormalTextComponent
import com.example.progress_pulse_compose_app.data.firebase.GoogleSignInUtils
import com.example.progress_pulse_compose_app.data.signin.SignInViewModel
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException

/**
 * viewModel() returns the instance held by the nearest ViewModelStoreOwner, so recomposition
 * reuses one model rather than creating a new one.
 */
@Composable
fun SignInScreen(model: SignInViewModel = viewModel()) {

    val context = LocalContext.current
    // The launcher is registered during composition and remembered across recompositions. Its
    // callback receives the ActivityResult when the sign-in activity finishes.
    val getContent = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        try {
            // getResult throws ApiException when the returned task failed, so continueWithGoogle
            // is reached only with an account in hand.
            val account = GoogleSignIn.getSignedInAccountFromIntent(it.data)
                .getResult(ApiException::class.java)
            // The cast throws if the composition's context is not an Activity. That failure, and a
            // failed or cancelled sign-in, both land in the catch below, which clears the spinner.
            model.continueWithGoogle(account,(context as Activity))
        } catch (e: Exception) {
            // The exception is logged only at debug level; the user sees nothing beyond the
            // spinner going away.
            Log.d("Login_Screen", "Account value : $e")
            model.loginInProgress.value = false
        }
    }

    val uriHandler = LocalUriHandler.current

    // Children of a Box are stacked in order, so the indicator added after the Surface is drawn
    // centred on top of the whole screen.
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
                .padding(28.dp)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                NormalTextComponent(text = stringResource(id = R.string.login_phrase))
                HeadingTextComponent(text = stringResource(id = R.string.app_name))

                Spacer(modifier = Modifier.height(40.dp))

                ImageInCenter(imageRes = R.drawable.progress_pulse_3)

                Spacer(modifier = Modifier.height(40.dp))

                ButtonComponent(
                    text = stringResource(R.string.continue_with_google),
                    {
                        // A fresh sign-in client is built from the context on every click, and its
                        // intent is handed to the launcher registered above.
                        getContent.launch(GoogleSignInUtils.initSignIn(context).signInIntent)
                        // The flag is set right after launch, so the spinner shows while the
                        // sign-in activity is open. It stays up until the callback clears it or
                        // the view model changes it.
                        model.loginInProgress.value = true
                    },
                    true
                )

                Spacer(modifier = Modifier.height(20.dp))

                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn()
                        .clickable {
                            // The privacy URI is passed to the platform's URI handler.
                            uriHandler.openUri("https://policy.example/privacy")
                        },
                    text = "Privacy Policy",
                    color = colorResource(id = R.color.colorText),
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Normal,
                        fontStyle = FontStyle.Normal
                    )
                )
            }
        }
        // Reading the state's value here subscribes this composition, so a change from the
        // callback or the view model recomposes and toggles the indicator.
        if (model.loginInProgress.value) {
            CircularProgressIndicator()
        }
    }
}
