package com.dalratix.docv.capturesdk.feature.scanner.presentation.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The scanner's live state: the last frame the corner check analysed.
 */
class ScannerViewModel : ViewModel() {
    private val _analysisFrame = MutableLiveData<Bitmap>()
    val analysisFrame: LiveData<Bitmap> = _analysisFrame

    fun onAnalysisFrame(bitmap: Bitmap) = _analysisFrame.postValue(bitmap)
}
