/*
 * Runs the login screen: Google and Apple sign-in buttons, plus links to the terms and privacy
 * pages, which are hidden behind a progress bar while a sign-in is running. The fragment registers
 * itself as the view model's ActionListener, so sign-in outcomes come back through onSignInSuccess
 * and onSignInFailed. The isProgressing flag is shared state: startLoginProgress sets it,
 * restoreLoginProgress clears it, and onResume only tries to restore an earlier login while it is
 * false. processResult passes an activity result to the view model's Google handler.
 */
package com.norlador.dmyst.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.norlador.dmyst.databinding.FragLoginBinding
import com.norlador.dmyst.services.GlobalDataService
import com.norlador.dmyst.services.RouterService
import com.norlador.dmyst.utils.ConsoleLogger
import com.norlador.dmyst.utils.openLink
import com.norlador.dmyst.utils.toPixel
import com.norlador.dmyst.viewModel.LoginViewModel
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class LoginFragment : Fragment(), LoginViewModel.ActionListener {
    companion object {
        fun newInstance() = LoginFragment()
    }

    private val viewModel: LoginViewModel by viewModel()
    private val routerService by inject<RouterService>()
    private val globalDataService by inject<GlobalDataService>()
    private var _binding: FragLoginBinding? = null
    /**
     * Throws if read while _binding is null, so it is only usable after onCreateView has run.
     */
    private val binding get() = _binding!!


    /**
     * Stops onResume from attempting a restore while a started sign-in is still pending, which
     * would otherwise put the buttons back mid-flow.
     */
    private var isProgressing = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Registered before the click listeners, so any sign-in they start can report back to this
        // fragment.
        viewModel.setListener(this)

        binding.btnGoogle.btnSignInGoogle.setOnClickListener(this::onGoogleLoginClick)
        binding.btnApple.btnSignInApple.setOnClickListener(this::onAppleLoginClick)
        binding.btnTerms.setOnClickListener {
            requireActivity().openLink("https://app.example/terms.html")
        }
        binding.btnPolicy.setOnClickListener {
            requireActivity().openLink("https://app.example/privacy.html")
        }
        // Keep the content clear of the status and navigation bars
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, windowsInsets ->
            val insets = windowsInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The cast assumes llParent sits in a ConstraintLayout. The top margin is the
            // system-bar inset plus 40.toPixel(), so a 24 px inset gives 24 + 40.toPixel().
            var layoutParams =
                binding.llParent.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.setMargins(0, insets.top + 40.toPixel(), 0, 0)
            binding.llParent.layoutParams = layoutParams
            val navigationBarInsets = windowsInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
            layoutParams =
                binding.llMisc.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.setMargins(0, 0, 0, navigationBarInsets.bottom + 20.toPixel())
            binding.llMisc.layoutParams = layoutParams
            // Returned unchanged, so other views still receive the insets.
            windowsInsets
        }
    }

    private fun onGoogleLoginClick(view: View) {
        // The UI switches to the progress bar before the coroutine starts, so the buttons cannot
        // be tapped twice.
        startLoginProgress()
        lifecycleScope.launch {
            viewModel.signInForGoogle(requireActivity())
        }
    }

    private fun onAppleLoginClick(view: View) {
        startLoginProgress()
        lifecycleScope.launch {
            viewModel.signInForApple(requireActivity())
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isProgressing) {
            lifecycleScope.launch {
                try {
                    // Finalizes and navigates only when a previous login is restored. Otherwise
                    // the buttons are shown again.
                    if (viewModel.restorePreviousLogin()) {
                        viewModel.finalizeLogin()
                        onSignInSuccess()
                    } else {
                        restoreLoginProgress()
                    }
                } catch (ex: Exception) {
                    ConsoleLogger.error("Restore login error", ex)
                    // A failed restore also brings the buttons back, so the screen never stays
                    // stuck on the progress bar.
                    restoreLoginProgress()
                }
            }
        }
    }

    private fun startLoginProgress() {
        isProgressing = true
        binding.llParent.visibility = View.GONE
        binding.llMisc.visibility = View.GONE
        binding.progressBar.visibility = View.VISIBLE
    }

    private fun restoreLoginProgress() {
        binding.llParent.visibility = View.VISIBLE
        binding.llMisc.visibility = View.VISIBLE
        binding.progressBar.visibility = View.GONE
        isProgressing = false
    }

    override fun onSignInSuccess() {
        routerService.navigateToItems()
    }

    override fun onSignInFailed(ex: Exception) {
        // The UI is reset first, then the logout runs in the background.
        restoreLoginProgress()
        lifecycleScope.launch {
            viewModel.logoutForFailure(requireContext())
        }
    }

    fun processResult(requestCode: Int, resultCode: Int, data: Intent?) {
        lifecycleScope.launch {
            try {
                viewModel.handleGoogleLoginResult(requestCode, resultCode, data)
            } catch (ex: Exception) {
                // Exceptions from the Google handler are routed into the view model's failure
                // handling instead of escaping the coroutine.
                viewModel.handleFailure(ex)
            }
        }
    }
}
