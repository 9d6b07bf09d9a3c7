/*
 * Serves as the camera-binding completion function, forwarding success to the fragment and
 * otherwise logging the failure and passing an error message to it.
 */
package com.dalratix.docv.capturesdk.feature.scanner.presentation.ui

import com.dalratix.docv.capturesdk.common.logger.Logger

class CameraBindingCallback(private val fragment: ScannerFragment)
    : (Boolean, Exception?) -> Unit {

        override fun invoke(success: Boolean, exception: Exception?) {
            if (success) {
                fragment.onCameraBound(2000L, false)
            } else {
                Logger.logWithLevel("SDLT_SF", "Use case binding failed", 1, exception)
                // Falls back to fixed text when the exception or its message is null.
                val errorMsg = exception?.localizedMessage
                    ?: "Camera Binding Failed With Empty Exception Message"

                fragment.handleError(errorMsg)
            }
        }
    }
