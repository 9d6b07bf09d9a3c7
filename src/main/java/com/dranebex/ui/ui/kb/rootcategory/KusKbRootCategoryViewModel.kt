/*
 * Loads a knowledge-base root category and chat settings and exposes them as observable state for
 * a screen. Init fetches chat settings first, derives the branding flag from them, then starts the
 * category fetch. Each fetch result lands in _networkResult, from which categories, noResult and
 * networkError are derived: unknown-host errors go to networkError, and other errors or empty
 * lists go to noResult. Connectivity feeds both networkError and the reconnect decision that
 * tryReconnect turns into events.
 */
package com.dranebex.ui.ui.kb.rootcategory

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.dranebex.core.models.KusChatSetting
import com.dranebex.core.models.KusResult
import com.dranebex.core.models.kb.KusKbCategory
import com.dranebex.core.providers.KusChatProvider
import com.dranebex.core.providers.KusKbProvider
import com.dranebex.ui.model.KusEvent
import com.dranebex.ui.utils.KusNetworkMonitor
import java.net.UnknownHostException
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch

internal class KusKbRootCategoryViewModel(
    private val kbProvider: KusKbProvider,
    private val chatProvider: KusChatProvider,
    networkMonitor: KusNetworkMonitor
) : ViewModel() {

    /**
     * Starts as Loading and is replaced by init with whatever getChatSettings returns.
     */
    private var _chatSettings: MutableStateFlow<KusResult<KusChatSetting>> =
        MutableStateFlow(KusResult.Loading)
    val chatSettings: StateFlow<KusResult<KusChatSetting>> = _chatSettings

    private val _networkResult: MutableStateFlow<KusResult<KusKbCategory>> =
        MutableStateFlow(KusResult.Loading)
    val networkResult: StateFlow<KusResult<KusKbCategory>> = _networkResult

    /**
     * Null while loading or on error, because dataOrNull gives no data then.
     */
    val categories: LiveData<List<KusKbCategory>?> =
        _networkResult.mapLatest { result ->
            result.dataOrNull?.subcategories
        }.asLiveData()

    val networkConnected: Flow<Boolean> =
        networkMonitor.observeNetworkState()
            .map { it }
            .asFlow()

    val noResult: Flow<Boolean> =
        _networkResult.map { result ->
            if (result is KusResult.Success) {
                result.data.subcategories.isNullOrEmpty()
            } else {
                // Loading maps to false. An Error holding UnknownHostException gives false here
                // and is left to networkError, while any other exception gives true.
                result is KusResult.Error && result.exception !is UnknownHostException
            }
        }

    // True only when connected, the fetch failed with an unknown host and nothing is shown yet
    val networkError: Flow<Boolean> =
        combine(_networkResult, networkConnected) { result, networkState ->

            val loadedCategories = categories.value

            // categories.value is read as a snapshot rather than combined, so a change in
            // categories alone does not re-emit.
            return@combine networkState &&
                result is KusResult.Error && result.exception is UnknownHostException &&
                (loadedCategories.isNullOrEmpty())
        }

    private val shouldReconnect = networkConnected.map { connected ->
        networkMonitor.shouldReconnect(connected)
    }

    /**
     * Emits a new KusEvent whenever either source emits. It carries true only if the monitor asks
     * to reconnect and networkError holds.
     */
    val tryReconnect: Flow<KusEvent<Boolean>> =
        shouldReconnect.combine(networkError) { shouldReconnect, networkError ->
            KusEvent(shouldReconnect && networkError)
        }

    private val _dranebexBranding: MutableStateFlow<Boolean?> = MutableStateFlow(null)
    val dranebexBranding: StateFlow<Boolean?> = _dranebexBranding

    init {
        viewModelScope.launch {
            _chatSettings.value = chatProvider.getChatSettings()
            // Branding is on unless the settings explicitly set showBrandingIdentifier to false; a
            // failed load or a null field gives true.
            _dranebexBranding.value = _chatSettings.value.dataOrNull?.showBrandingIdentifier != false
            // Runs after the settings are stored, so the category fetch waits for them.
            fetchRootCategory()
        }
    }

    fun fetchRootCategory() {
        // Loading is set before launching, so noResult and networkError drop to false at once on a
        // retry.
        _networkResult.value = KusResult.Loading
        viewModelScope.launch {
            _networkResult.value = kbProvider.fetchRootCategory(Locale.getDefault())
        }
    }
}
