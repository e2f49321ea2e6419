package update

import android.widget.RemoteViews

/** What the app shows around an update download: the unknown-sources prompt and the download notification. */
interface UpdateNotifier {
    fun showUnknownSourcesDialog()

    fun showUpdateNotification(content: String?, contentView: RemoteViews?)

    fun cancelNotification()
}
