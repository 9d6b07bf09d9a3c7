package com.dalratix.docv.capturesdk.common.network.model.stepup

/**
 * This class is used to hold document info object data
 *
 */
abstract class BaseStepUpData(val type: String) {
    /**
     * This variable is used to hold the documentNumber
     */
    var documentNumber: String? = null

    /**
     * This variable is used to hold the firstName
     */
    var firstName: String? = null

    /**
     * This variable is used to hold the surName
     */
    var surName: String? = null

    /**
     * This variable is used to hold the fullName
     */
    var fullName: String? = null

    /**
     * This variable is used to hold the dob
     */
    var dob: String? = null

    /**
     * This variable is used to hold the expirationDate
     */
    var expirationDate: String? = null
}
