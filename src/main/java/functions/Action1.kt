package functions

/** An action on one value, used as an observer (`observe(owner, action::invoke)`). */
interface Action1<T> : (T) -> Unit
