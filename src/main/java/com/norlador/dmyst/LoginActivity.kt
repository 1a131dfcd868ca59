package com.norlador.dmyst

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.norlador.dmyst.fragments.LoginFragment
import com.norlador.dmyst.utils.styleTheme

/**
 * The app's entry: hosts the login screen, which signs in or restores the previous sign-in.
 */
class LoginActivity : AppCompatActivity() {
    private lateinit var loginFragment: LoginFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the theme is in place when the activity inflates anything.
        styleTheme(R.style.Theme_Dmyst_Light_Plain, R.style.Theme_Dmyst_Dark_Plain)
        super.onCreate(savedInstanceState)
        // After recreation the restored fragment is reused, so a second one is not placed over
        // android.R.id.content.
        loginFragment = supportFragmentManager.findFragmentById(android.R.id.content) as? LoginFragment
            ?: LoginFragment.newInstance().also {
                supportFragmentManager.beginTransaction().replace(android.R.id.content, it).commit()
            }
    }

    /**
     * The Google sign-in result comes to the activity that started it; the fragment finishes it.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        loginFragment.processResult(requestCode, resultCode, data)
    }
}
