package core.util.common

object AppUtil {
    /** The app's version name from the manifest. */
    @JvmStatic
    fun getVersionName(): String {
        val context = AppContext.get()
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
