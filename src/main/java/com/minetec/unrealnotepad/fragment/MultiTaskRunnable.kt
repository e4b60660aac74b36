package com.minetec.unrealnotepad.fragment

import com.minetec.unrealnotepad.helpers.others.rebound.SpringAnimationTypeNormal

import animation.SpringAnimator
import app.layout.binding.DoodleBinding
import databinding.UnsplashBinding
import options.MenuAction
import utils.ViewUtils

/**
 * Runs one of several deferred UI actions chosen by kind; target and extra are cast to the types
 * that kind expects, so a mismatched pair fails with a ClassCastException at run time.
 */
class MultiTaskRunnable(
    val kind: Int,
    val target: Any?,
    val extra: Any?
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val binding = target as DoodleBinding
                val fragment = extra as DoodleFragment
                val width = binding.drawingView.width
                val height = binding.drawingView.height
                // The canvas is created only once, sized to the view minus its padding, so running
                // this again keeps the existing bitmap instead of clearing the drawing.
                if (binding.drawingView.bitmap == null) {
                    // Width and height are read when this runs, so it must run after layout;
                    // before layout they are zero and the canvas size would go negative.
                    binding.drawingView.setupCanvas(
                        width - binding.drawingView.paddingStart - binding.drawingView.paddingEnd,
                        height - binding.drawingView.paddingTop - binding.drawingView.paddingBottom
                    )
                }
                ViewUtils.hide(binding.drawingViewProgressBar)
                val fragmentDrawingView = fragment.binding.drawingView
                fragment.brushSettings = fragmentDrawingView.brushSettings
                fragmentDrawingView.setUndoAndRedoEnable(true)
                fragmentDrawingView.setOnDrawListener(DrawListener(2, fragment))

                val fragmentBinding = fragment.binding
                // The default value 0.05 lies below the minimum 0.1, so any clamping or mapping
                // done by the seek bar decides what the user first sees.
                fragmentBinding.brushSize.setDefaultValue(0.05f)
                fragmentBinding.brushSize.setMinValue(0.1f)
                fragmentBinding.brushSize.setMaxValue(1f)
                fragmentBinding.brushSize.setOnSeekBarChangeListener(DoodleSeekBarListener(fragment, fragmentBinding))

                ViewUtils.show(binding.brushSize)
                // Slides the brush size control in from a 110 offset to its resting position over
                // 700 ms.
                SpringAnimator(
                    SpringAnimationTypeNormal.TRANSLATEX,
                    175.0,
                    20.0,
                    110f,
                    0f
                ).apply { springAnimationDuration = 700 }.start(fragment.binding.brushSize)
                ViewUtils.show(binding.drawingView)
                ViewUtils.show(binding.brushes)
                // The brushes row springs up from 300 below its resting place, with a softer
                // spring than the brush size control.
                SpringAnimator(
                    SpringAnimationTypeNormal.TRANSLATEY,
                    75.0,
                    10.0,
                    300f,
                    0f
                ).start(binding.brushes)
            }
            1 -> {
                (target as FolderFragment).apply {
                    viewModel
                    // A missing MenuAction falls back to view mode 1.
                    setViewMode((extra as MenuAction?)?.mode ?: 1, true)
                }
            }
            2 -> {
                (target as HomeFragment).apply {
                    exitSelectionMode()
                    setViewMode((extra as MenuAction?)?.mode ?: 1, true)
                }
            }
            else -> {
                (target as UnsplashFragment).apply {
                    val binding = extra as UnsplashBinding
                    // This is the index of the last item; scrolling happens only when there are at
                    // least two items, so a list of one is never scrolled.
                    val size = viewModelLazy.getItemCount() - 1
                    if (size > 0) {
                        binding.recyclerView.j0(size)
                    }
                }
            }
        }
    }
}
