package com.minetec.unrealnotepad.helpers.others

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** The stored security answer ("" when none), read through SecurityAnswerCollector. */
fun Flow<Preferences>.toSecurityAnswer(): Flow<String> = flow { collect(SecurityAnswerCollector(this)) }

/** The stored security question ("" when none), read through SecurityQuestionCollector. */
fun Flow<Preferences>.toSecurityQuestion(): Flow<String> = flow { collect(SecurityQuestionCollector(this)) }
