/*
 * A no-argument function that asks the fragment to handle dismissal when invoked.
 */
package com.dalratix.docv.capturesdk.feature.scanner.presentation.ui

class ScannerFirstCallback(private val fragment: ScannerFragment)
    : () -> Unit {
        override fun invoke() {
            fragment.handleDismiss()
        }
    }
