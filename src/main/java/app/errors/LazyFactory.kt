/*
 * Maps a CardListController value to a Lazy implementation that wraps the given initializer.
 */
package app.errors

import app.core.CardListController
import app.core.SafePublicationLazyImpl
import app.core.SynchronizedLazyImpl
import app.core.UnsafeLazyImpl

object LazyFactory {

    @JvmStatic
    fun <T> create(mode: CardListController, initializer: () -> T): Lazy<T> =
        when (mode) {
            CardListController.SYNCHRONIZED -> lazy(initializer)
            CardListController.PUBLICATION -> SafePublicationLazyImpl(initializer)
            CardListController.NONE -> UnsafeLazyImpl(initializer)
        }

    @JvmStatic
    fun <T> lazy(initializer: () -> T): SynchronizedLazyImpl<T> = SynchronizedLazyImpl(initializer)
}
