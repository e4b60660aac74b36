package com.google.android.gms.measurement.internal

// A view binding of two views under one kind (the media grid's image row: root and image).
class n1_2(@JvmField val a: Int, @JvmField val b: Any, @JvmField val c: Any)
