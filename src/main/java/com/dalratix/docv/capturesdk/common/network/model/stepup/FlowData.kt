package com.dalratix.docv.capturesdk.common.network.model.stepup

import com.dalratix.docv.capturesdk.core.pipeline.model.ScanType

/**
 * The verification flow: its id (part of the upload path) and the captures it asks for, in order.
 */
data class FlowData(val flowId: String?, val captures: List<ScanType>)
