/*
 * Declares how media is fetched or downloaded by URL, and how a stream's status is observed. Each
 * call returns either Success holding a File or one failure object that names the cause: HTTP,
 * network, SSL, disk, file creation, number parsing or timeout. streamStatus gives a one-off
 * snapshot and statusFlow gives ongoing updates; both can be null.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.StreamStatus
import java.io.File
import kotlinx.coroutines.flow.Flow

interface MediaResults {
    suspend fun fetch(url: String): MediaResultTypes
    suspend fun download(url: String, directoryPath: String): MediaResultTypes
    fun streamStatus(url: String): StreamStatus?
    fun statusFlow(url: String): Flow<StreamStatus?>

    sealed class MediaResultTypes() {
        class Success(val file: File) : MediaResultTypes()

        // Failures are objects with no extra detail, so callers match them with an exhaustive
        // when. The file-creation variants split IO, security and unknown causes.
        sealed class MediaResult : MediaResultTypes() {
            object ServerHttp : MediaResult()
            object SocketHttp : MediaResult()
            object UnknownHostHttp : MediaResult()
            object ClientHttp : MediaResult()
            object InvalidUrl : MediaResult()
            object NoNetworkHttp : MediaResult()
            object NotFound : MediaResult()
            object HttpDiskIo : MediaResult()
            object HttpDiskSecurity : MediaResult()
            object HttpSsl : MediaResult()
            object UnknownMediaFetch : MediaResult()
            object FileNotCreated : MediaResult()
            object FileNotCreatedIo : MediaResult()
            object FileNotCreatedSecurity : MediaResult()
            object TmpFileNotRenamed : MediaResult()
            object FileNotCreatedUnknown : MediaResult()
            object NumberParse : MediaResult()
            object Timeout : MediaResult()
        }
    }
}
