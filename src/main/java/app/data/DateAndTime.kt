/*
 * Immutable pair of a date string and a time string, both required.
 */
package app.data

data class DateAndTime(
    val date: String,
    val time: String
)
