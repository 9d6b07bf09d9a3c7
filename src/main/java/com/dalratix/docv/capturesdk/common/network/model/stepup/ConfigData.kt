/*
 * The config response's data: app theme and texts, and the flow.
 */
package com.dalratix.docv.capturesdk.common.network.model.stepup

data class ConfigData(val app: App, val flow: FlowData)
