package com.dalratix.docv.capturesdk.common.network.model.stepup

import com.dalratix.docv.capturesdk.core.pipeline.model.ScanType

/**
 * One capture waiting for upload: its JPEG bytes and where its upload stands.
 */
class UploadImage(
    val scanType: ScanType,
    val image: ByteArray,
    var uploadStatus: UploadStatus = UploadStatus.NONE,
    var retryCount: Int = 0
)

enum class UploadStatus { NONE, IN_PROGRESS, ERROR, UPLOADED }

data class UploadResult(val uuid: String?)
