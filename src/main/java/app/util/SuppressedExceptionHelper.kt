package app.util

import java.lang.reflect.Method

object SuppressedExceptionHelper {
  @JvmField
  val addSuppressedMethod: Method?

  init {
    // Looked up by reflection so no direct call to addSuppressed is needed.
    val throwableMethods = Throwable::class.java.methods
    addSuppressedMethod =
      throwableMethods.find { method ->
        method.name == "addSuppressed" && method.parameterTypes.singleOrNull() == Throwable::class.java
      }
    // The getSuppressed lookup is performed but its result is not kept.
    throwableMethods.find { method -> method.name == "getSuppressed" }
  }
}
