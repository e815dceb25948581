/*
 * Shows the splash layout for two seconds, then stores a viewer session in shared preferences and
 * opens MainActivity.
 */
package com.raltebex.app.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.raltebex.app.databinding.ActivitySplashBinding
import com.raltebex.app.utils.Constants

class SplashActivity : AppCompatActivity() {
    private lateinit var binding: ActivitySplashBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val prefs = getSharedPreferences(Constants.PREF_NAME, MODE_PRIVATE)

        // The delayed runnable runs on the main thread after 2000 ms and holds a reference to this
        // activity until then.
        Handler(Looper.getMainLooper()).postDelayed({
            // Store a logged-in viewer session
            with(prefs.edit()) {
                putString(Constants.PREF_ROLE, Constants.ROLE_VIEWER)
                putBoolean(Constants.PREF_LOGGED_IN, true)
                apply()
            }

            // Go straight to MainActivity, skipping LoginActivity
            startActivity(Intent(this, MainActivity::class.java))
            // Finishing keeps Back from returning to the splash screen.
            finish()

        }, 2000)
    }
}
