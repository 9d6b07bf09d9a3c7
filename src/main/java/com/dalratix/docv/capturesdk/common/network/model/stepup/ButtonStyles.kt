package com.dalratix.docv.capturesdk.common.network.model.stepup

/** The primary button's colours. */
data class Primary(val backgroundColor: String, val borderColor: String, val color: String)

/** The secondary (outlined) button's colours. */
data class Secondary(val borderColor: String, val color: String)

class Resubmit

class Passport

class Start
