/*
 * Holds a path plus a user name and user link, either of which may be null.
 */
package app.data

data class MediaTAG(val path: String, val userName: String?, val userLink: String?)
