/*
 * Runs one DocV session from start to finish. onCreate stores the public key and verification
 * token in SessionStore, then starts a coroutine that fetches the configuration with those values
 * as headers, so the store must be filled first. When the configuration arrives it is stored,
 * three view-model observers are attached, and consent is posted. Capture begins only once consent
 * succeeds and was given. Every way out (a failed call, declined consent, cancellation or the
 * upload end status) goes through finishWith, which sets the activity result, clears the session
 * and finishes.
 */
package com.dalratix.docv.capturesdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import com.dalratix.docv.capturesdk.api.ResponseCode
import com.dalratix.docv.capturesdk.common.logger.Logger
import com.dalratix.docv.capturesdk.common.network.model.ApiType
import com.dalratix.docv.capturesdk.common.network.repository.NetworkRepository
import com.dalratix.docv.capturesdk.common.session.SessionStore
import com.dalratix.docv.capturesdk.common.utils.HeaderUtils
import com.dalratix.docv.capturesdk.common.utils.getApiResponse
import com.dalratix.docv.capturesdk.common.utils.getErrorDalratixSdkResponseHttpInfo
import com.dalratix.docv.capturesdk.core.pipeline.model.ApiResponse
import com.dalratix.docv.capturesdk.databinding.FragmentHostBinding
import com.dalratix.docv.capturesdk.feature.orchestrator.presentation.viewmodel.OrchestratorViewModel
import kotlinx.coroutines.launch

/**
 * The DocV SDK's entry, which the host app starts with [intent]: it loads the session's
 * configuration, posts the user's consent, runs scanner and preview for each capture of the flow,
 * uploads them, sends the end status and finishes with the outcome ([EXTRA_STATUS_CODE],
 * [EXTRA_STATUS_MESSAGE]; RESULT_OK when the session ended uploaded).
 */
class DocVCaptureActivity : AppCompatActivity() {
    /**
     * Written only in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentHostBinding
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view is inflated without a parent, and the binding is built by hand from the root
        // and its nav host container.
        val root = layoutInflater.inflate(R.layout.docv_fragment_host, null) as ConstraintLayout
        binding = FragmentHostBinding(root, root.findViewById(R.id.docv_nav_host))
        setContentView(binding.root)
        // A missing extra becomes an empty string, so the headers are still sent, but with empty
        // values.
        SessionStore.publicKey = intent.getStringExtra(EXTRA_PUBLIC_KEY).orEmpty()
        SessionStore.dalratixVerificationToken = intent.getStringExtra(EXTRA_VERIFICATION_TOKEN).orEmpty()
        // The work is tied to lifecycleScope, so it is cancelled when the activity is destroyed.
        // Consent defaults to false when the extra is absent.
        lifecycleScope.launch { loadConfigAndStart(intent.getBooleanExtra(EXTRA_CONSENT, false)) }
    }

    private suspend fun loadConfigAndStart(consentGiven: Boolean) {
        // The two maps have different keys, Authorization and X-Verification-Token, so `+` keeps
        // both.
        val headers = HeaderUtils.getPrimaryHeader(SessionStore.publicKey) + HeaderUtils.getStepHeader(SessionStore.dalratixVerificationToken)
        val config = try {
            NetworkRepository().api.getConfig(headers)
        } catch (e: Exception) {
            // A call that throws is mapped to NO_INTERNET, TIMEOUT or UNKNOWN_ERROR, with HTTP
            // code -1.
            return finishWith(e.getApiResponse(ApiType.CONFIG))
        }
        // For a non-2xx reply Retrofit's body() is null, so the error body's code and message are
        // reported together with the HTTP code, e.g. 401.
        val data = config.body()?.data ?: return config.errorBody().getErrorDalratixSdkResponseHttpInfo().let {
            finishWith(ApiResponse(ApiType.CONFIG, it.first, it.second, config.code(), config.message()))
        }
        SessionStore.configData = data.app
        SessionStore.flowData = data.flow
        SessionStore.flowId = data.flow.flowId
        // countRecord is emptied so entries from an earlier session do not remain.
        SessionStore.countRecord.clear()
        val viewModel = ViewModelProvider(this)[OrchestratorViewModel::class.java]
        // The observers are attached before postConsent so its outcome has a receiver. A non-null
        // failure ends the session with that failure. A success with consent starts capture. A
        // success without consent finishes with null, which gives RESULT_CANCELED.
        viewModel.consentResult.observe(this) { failure ->
            when {
                failure != null -> finishWith(failure)
                consentGiven -> startCapture()
                else -> finishWith(null)
            }
        }
        viewModel.uploadEndStatus.observe(this) { finishWith(it) }
        viewModel.cancelled.observe(this) { finishWith(null) }
        viewModel.postConsent(consentGiven)
    }

    private fun startCapture() {
        // Setting the graph here is what brings up the first capture screen.
        val host = supportFragmentManager.findFragmentById(R.id.docv_nav_host) as NavHostFragment
        host.navController.setGraph(R.navigation.docv_nav_graph)
    }

    /** A null response is the user's choice to stop (declined consent or closed the flow). */
    private fun finishWith(response: ApiResponse?) {
        Logger.log("SDLT_ACT", "session finished: $response")
        // Both conditions must hold. A CONFIG response with code 0 still counts as a failure, and
        // a null response fails the first check.
        val success = response?.statusCode == ResponseCode.SUCCESS.code && response.apiType == ApiType.UPLOAD_STATUS
        // When the response is null, both extras are put as null.
        setResult(
            if (success) Activity.RESULT_OK else Activity.RESULT_CANCELED,
            Intent().putExtra(EXTRA_STATUS_CODE, response?.statusCode).putExtra(EXTRA_STATUS_MESSAGE, response?.statusMsg)
        )
        // The store is cleared before finish so a later launch does not see this session's values.
        SessionStore.clearSession()
        finish()
    }

    companion object {
        const val EXTRA_PUBLIC_KEY = "publicKey"
        const val EXTRA_VERIFICATION_TOKEN = "verificationToken"
        const val EXTRA_CONSENT = "consent"
        const val EXTRA_STATUS_CODE = "statusCode"
        const val EXTRA_STATUS_MESSAGE = "statusMessage"

        fun intent(context: Context, publicKey: String, verificationToken: String, consentGiven: Boolean): Intent =
            Intent(context, DocVCaptureActivity::class.java)
                .putExtra(EXTRA_PUBLIC_KEY, publicKey)
                .putExtra(EXTRA_VERIFICATION_TOKEN, verificationToken)
                .putExtra(EXTRA_CONSENT, consentGiven)
    }
}
