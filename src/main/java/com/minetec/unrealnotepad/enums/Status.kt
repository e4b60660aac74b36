package com.minetec.unrealnotepad.enums

// The state of a loading request (the Unsplash sheet's photo list and search).
enum class Status { LOADING, SUCCESS, ERROR }
