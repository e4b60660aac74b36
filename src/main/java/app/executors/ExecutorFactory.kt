/*
 * Looks up one of four qualified Executor components from a ComponentContainer, picked by the
 * integer type, and returns it passed through b0_2. The companion holds one shared factory per
 * type, so callers choose an executor by picking an instance rather than a number.
 */
package app.executors

import a4.BackgroundQualifier
import a4.BlockingQualifier
import a4.LightweightQualifier
import a4.UiQualifier
import g4.ComponentFactory
import g4.Qualified
import K1.ComponentContainer
import kotlinx.coroutines.b0_2
import java.util.concurrent.Executor

class ExecutorFactory(val type:Int) : ComponentFactory {
  override fun create(container: ComponentContainer): Any {
    // Only 0, 1 and 2 have their own branches, so 3 and also any negative or larger value get the
    // UI-qualified executor.
    when (type){
      0 -> {
        return b0_2(
          container.get(
          Qualified(
          BackgroundQualifier::class.java,
            Executor::class.java
          )
        ) as Executor)
      }
      1 -> {
        return b0_2(
          container.get(
          Qualified(
          LightweightQualifier::class.java,
            Executor::class.java
          )
        ) as Executor
        )
      }
      2 -> {
        return b0_2(
          container.get(
          Qualified(
          BlockingQualifier::class.java,
            Executor::class.java
          )
        ) as Executor
        )
      }
      else -> {
        return b0_2(
          container.get(
          Qualified(
          UiQualifier::class.java,
            Executor::class.java
          )
        ) as Executor
        )
      }
    }
  }

  companion object {
    val BACKGROUND = ExecutorFactory(0)
    val LIGHTWEIGHT = ExecutorFactory(1)
    val BLOCKING = ExecutorFactory(2)
    val UI = ExecutorFactory(3)
  }
}
