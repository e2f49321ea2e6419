package permission

/** Asked before a page gets a permission (such as its location): true means the app keeps it from the page. */
interface PermissionHandler {
    fun handlePermission(url: String?, permissions: Array<String>?, action: String?): Boolean
}
