/*
 * Translates a media download or storage result into the VAST error code reported for a failed ad
 * load. Each result case maps to its own code with no shared fallback, so the reported code keeps
 * the exact cause: disk, file creation, network, HTTP or parsing.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.VastErrorCode
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaResults

/**
 * Pure lookup with no side effects, so it can be called from any thread and gives the same code
 * for the same result.
 */
fun mapToVastError(mediaResult: MediaResults.MediaResultTypes.MediaResult): VastErrorCode {
    // With no else branch, Kotlin requires this when expression to cover every MediaResult case,
    // so adding a new case stops compilation until it is mapped here.
    return when (mediaResult) {
        // These file-creation cases stay split by cause (IO, security, unknown) rather than
        // merged, so each reports a distinct disk error.
        MediaResults.MediaResultTypes.MediaResult.TmpFileNotRenamed -> VastErrorCode.VAST_AD_LOAD_MEDIA_TMP_FILE_NOT_RENAMED_DISK_ERROR
        MediaResults.MediaResultTypes.MediaResult.FileNotCreated -> VastErrorCode.VAST_AD_LOAD_MEDIA_FILE_NOT_CREATED_DISK_ERROR
        MediaResults.MediaResultTypes.MediaResult.FileNotCreatedIo -> VastErrorCode.VAST_AD_LOAD_MEDIA_FILE_NOT_CREATED_IO_DISK_ERROR
        MediaResults.MediaResultTypes.MediaResult.FileNotCreatedSecurity -> VastErrorCode.VAST_AD_LOAD_MEDIA_FILE_NOT_CREATED_SECURITY_DISK_ERROR
        MediaResults.MediaResultTypes.MediaResult.FileNotCreatedUnknown -> VastErrorCode.VAST_AD_LOAD_MEDIA_FILE_NOT_CREATED_UNKNOWN_DISK_ERROR
        MediaResults.MediaResultTypes.MediaResult.HttpDiskIo -> VastErrorCode.VAST_AD_LOAD_MEDIA_FILE_HTTP_DISK_IO_ERROR
        MediaResults.MediaResultTypes.MediaResult.HttpDiskSecurity -> VastErrorCode.VAST_AD_LOAD_MEDIA_FILE_HTTP_DISK_SECURITY_ERROR
        MediaResults.MediaResultTypes.MediaResult.UnknownMediaFetch -> VastErrorCode.VAST_AD_LOAD_MEDIA_FILE_UNKNOWN_MEDIA_FETCH_ERROR
        // These network and HTTP cases keep client, server, host, socket, SSL and timeout failures
        // apart in the reported code.
        MediaResults.MediaResultTypes.MediaResult.ClientHttp -> VastErrorCode.VAST_AD_LOAD_MEDIA_FILE_CLIENT_HTTP_ERROR
        MediaResults.MediaResultTypes.MediaResult.ServerHttp -> VastErrorCode.VAST_AD_LOAD_MEDIA_FILE_SERVER_HTTP_ERROR
        MediaResults.MediaResultTypes.MediaResult.NoNetworkHttp -> VastErrorCode.VAST_AD_LOAD_MEDIA_FILE_NO_NETWORK_HTTP_ERROR
        MediaResults.MediaResultTypes.MediaResult.InvalidUrl -> VastErrorCode.VAST_AD_LOAD_MEDIA_FILE_INVALID_URL_ERROR
        MediaResults.MediaResultTypes.MediaResult.NotFound -> VastErrorCode.VAST_AD_LOAD_MEDIA_FILE_NOT_FOUND_ERROR
        MediaResults.MediaResultTypes.MediaResult.UnknownHostHttp -> VastErrorCode.VAST_AD_LOAD_MEDIA_FILE_UNKNOWN_HOST_HTTP_ERROR
        MediaResults.MediaResultTypes.MediaResult.SocketHttp -> VastErrorCode.VAST_AD_LOAD_MEDIA_FILE_SOCKET_HTTP_ERROR
        MediaResults.MediaResultTypes.MediaResult.HttpSsl -> VastErrorCode.VAST_AD_LOAD_MEDIA_FILE_HTTP_SSL_ERROR
        MediaResults.MediaResultTypes.MediaResult.Timeout -> VastErrorCode.VAST_AD_LOAD_MEDIA_FILE_TIMEOUT_ERROR
        MediaResults.MediaResultTypes.MediaResult.NumberParse -> VastErrorCode.VAST_AD_LOAD_MEDIA_NUMBER_PARSE_ERROR
    }
}
