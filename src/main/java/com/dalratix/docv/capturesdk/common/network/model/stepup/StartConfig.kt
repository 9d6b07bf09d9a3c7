/*
 * Declares StartConfig, a class with no properties or behaviour.
 */
package com.dalratix.docv.capturesdk.common.network.model.stepup

class StartConfig
