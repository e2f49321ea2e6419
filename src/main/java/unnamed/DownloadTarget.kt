package unnamed

import android.net.Uri
import java.io.OutputStream

/**
 * 一个用于将字节内容写入其中的目标数据流。
 *
 * @property [stream] 用于将字节内容写入目标的数据流。
 * @param [uri] 写入字节内容之后，返回的文件 URI。
 */
internal class DownloadTarget(
    val stream: OutputStream?,
    val uri: Uri
)
