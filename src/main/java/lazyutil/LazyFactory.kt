package lazyutil

/** Builds the lazily-initialised holders the app's singletons keep (synchronised, built on first read). */
object LazyFactory {
    fun <T> create(initializer: () -> T): Lazy<T> = kotlin.lazy(initializer)

    fun <T> lazy(initializer: () -> T): Lazy<T> = kotlin.lazy(initializer)
}
