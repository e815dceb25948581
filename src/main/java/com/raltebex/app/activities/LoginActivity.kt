/*
 * Lets the user pick the admin or viewer role by PIN, records the choice in shared preferences and
 * opens MainActivity. onCreate starts an asynchronous read of the admin PIN from the settings node
 * and falls back to Constants.ADMIN_PIN when none is stored. The admin button compares the typed
 * PIN against whatever value has loaded at the moment of the click. Both buttons write the same
 * two preference keys before navigating.
 */
package com.raltebex.app.activities

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.database.FirebaseDatabase
import com.raltebex.app.databinding.ActivityLoginBinding
import com.raltebex.app.utils.Constants

class LoginActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLoginBinding
    // Null until the settings have been read, so no PIN gives the admin role before then.
    private var adminPin: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val prefs = getSharedPreferences(Constants.PREF_NAME, MODE_PRIVATE)

        // The admin PIN is kept in the database settings so that it can be changed there; the
        // default stands until one is stored.
        FirebaseDatabase.getInstance().getReference(Constants.DB_SETTINGS).child("admin_pin").get()
            .addOnSuccessListener { adminPin = it.value?.toString() ?: Constants.ADMIN_PIN }

        binding.btnAdmin.setOnClickListener {
            // While adminPin is still null, or if the read failed, this comparison is false for
            // every input.
            if (binding.etPin.text.toString() == adminPin) {
                with(prefs.edit()) {
                    putString(Constants.PREF_ROLE, Constants.ROLE_ADMIN)
                    putBoolean(Constants.PREF_LOGGED_IN, true)
                    apply()
                }
                startMainActivity()
            } else {
                Toast.makeText(this, "Incorrect Admin PIN", Toast.LENGTH_SHORT).show()
            }
        }

        binding.btnViewer.setOnClickListener {
            // Viewers may enter "0000" or leave the PIN empty
            val pin = binding.etPin.text.toString()
            if (pin == Constants.VIEWER_PIN || pin.isEmpty()) {
                with(prefs.edit()) {
                    putString(Constants.PREF_ROLE, Constants.ROLE_VIEWER)
                    putBoolean(Constants.PREF_LOGGED_IN, true)
                    apply()
                }
                startMainActivity()
            } else {
                Toast.makeText(this, "Incorrect Viewer PIN", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun startMainActivity() {
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing removes the login screen from the back stack, so Back from MainActivity does
        // not return here.
        finish()
    }
}
