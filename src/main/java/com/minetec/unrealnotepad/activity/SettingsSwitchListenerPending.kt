package com.minetec.unrealnotepad.activity

import android.graphics.Paint
import app.binding.BlockViewHolder
import com.minetec.unrealnotepad.helpers.views.unRichEditor.UnRichEditor

// The kinds of SettingsSwitchListener whose classes are not in the build yet; each goes back into its
// when (kind) as its class comes in.
            else -> {
                val innerRichEditor = (target as BlockViewHolder).firstValue as UnRichEditor
                // Checked items are dimmed to half opacity and struck through. Unchecking restores
                // full opacity and clears only the strike-through bit, keeping the other paint
                // flags.
                if (isChecked) {
                    innerRichEditor.alpha = 0.5f
                    innerRichEditor.paintFlags =
                        innerRichEditor.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                } else {
                    innerRichEditor.alpha = 1f
                    innerRichEditor.paintFlags =
                        innerRichEditor.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                }
            }
