/*
 * Parcelable cover record: path, user name and link, each empty by default.
 */
package com.minetec.unrealnotepad.database.entity

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class Cover(
    val path: String = "",
    val userName: String = "",
    val link: String = ""
): Parcelable
