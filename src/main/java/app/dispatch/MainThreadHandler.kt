/*
 * Creates Handlers whose messages skip synchronization barriers where the platform allows this.
 * When the object is first accessed, it also passes one such Handler for the main looper to
 * BackupAdapter.
 */
package app.dispatch

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Method

object MainThreadHandler {

    @Volatile
    private var choreographer: Choreographer? = null

    init {
        // The init block runs on first access. runCatching discards any exception thrown while
        // building the Handler or the adapter, so first access itself does not throw.
        runCatching {
            BackupAdapter(createHandler(Looper.getMainLooper()))
        }
    }

    @JvmStatic
    fun createHandler(looper: Looper): Handler {
        // From API 28 the static createAsync method is available. It is invoked by reflection with
        // a null receiver because it is static.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val createAsync: Method = Handler::class.java.getDeclaredMethod(
                "createAsync",
                Looper::class.java
            )
            return createAsync.invoke(null, looper) as Handler
        }
        try {
            // Below API 28, the code looks up the three-argument constructor and passes true for
            // its async flag. Only NoSuchMethodException falls through to a plain Handler.
            val constructor = Handler::class.java.getDeclaredConstructor(
               Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType
            )
            return constructor.newInstance(looper, null, true)
        } catch (ignored: NoSuchMethodException) {}
        return Handler(looper)
    }
}
