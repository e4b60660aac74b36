/*
 * Shows a bottom sheet that saves or asks a passcode security question, in a state fixed at
 * creation by newInstance. In SAVE_QUESTION the user picks a question from a spinner and types an
 * answer. In ASK_QUESTION and REVEAL_PASSCODE the spinner is hidden and the stored question is
 * loaded in a coroutine. onCreateView looks up every view by id, builds the binding by hand and
 * hands it to ClickHandler kind 0, which reads binding, questionState, selectedQuestion and
 * recoveryPresenter back from this fragment. The chosen spinner item sets selectedQuestion and
 * switches the answer field between digits and text.
 */
package com.minetec.unrealnotepad.fragment

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.entity.SecurityQuestionState
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import app.layout.binding.PassCodeRecoveryBinding
import kotlinx.coroutines.launch
import listeners.FocusChangeListener
import listeners.SecurityQuestionListener
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import org.json.JSONException
import app.notes.ui.ViewUtils

/**
 * Also acts as the spinner's selection listener and the keyboard focus listener, both registered
 * in onCreateView.
 */
class PassCodeRecoveryFragment : BottomSheetDialogFragment(), AdapterView.OnItemSelectedListener,
    FocusChangeListener {
    /**
     * Assigned in onCreateView; ClickHandler and onItemSelected read it, so neither may run before
     * the view is built.
     */
    lateinit var binding: PassCodeRecoveryBinding
    @JvmField
    var anchorView: View? = null
    var bottomSheet: View? = null
    /**
     * Null unless it is passed to newInstance; ClickHandler saves answers only through it.
     */
    var recoveryPresenter: SecurityQuestionListener? = null
    var questionState: SecurityQuestionState = SecurityQuestionState.ASK_QUESTION
    /**
     * Empty until the spinner reports a selection.
     */
    var selectedQuestion = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // DialogFragment creates the dialog before onCreateView, so the listener is in place
        // before the sheet is first shown.
        dialog?.setOnShowListener(BottomSheetShowListener(this, 3))
        val view = inflater.inflate(R.layout.pass_code_recovery, container, false)
        // Each required view is looked up among the inflated children, and a missing one throws
        // NullPointerException with its resource name, so a layout change fails as soon as the
        // view is built.
        val submit = ViewUtils.findViewByIdInChildren(view, R.id.btn_submit) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.btn_submit)}")
        // Required by the layout, though not kept in the binding
        ViewUtils.findViewByIdInChildren(view, R.id.passcodeRecoveryHeader)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.passcodeRecoveryHeader)}")
        val asText: EditText = ViewUtils.findViewByIdInChildren(view, R.id.asText) as EditText?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.asText)}")
        val tvQuestionToAns: TextView = ViewUtils.findViewByIdInChildren(view, R.id.passcode_recovery_info) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.passcode_recovery_info)}")
        val titleQuestionSetup: TextView =
            ViewUtils.findViewByIdInChildren(view, R.id.titleQuestionSetup) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.titleQuestionSetup)}")
        val descQuestionSetup: TextView =
            ViewUtils.findViewByIdInChildren(view, R.id.passcode_recovery_question) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.passcode_recovery_question)}")
        val spRequestCode: Spinner = ViewUtils.findViewByIdInChildren(view, R.id.passcode_recovery_questions) as Spinner?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.passcode_recovery_questions)}")
        val tvSelectedQuestion: TextView =
            ViewUtils.findViewByIdInChildren(view, R.id.tvSelectedQuestion) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.tvSelectedQuestion)}")
        // rootView is passed to the binding twice: once as its root and once as a member view.
        val rootView = view as ConstraintLayout
        val general: MaterialCardView =
            ViewUtils.findViewByIdInChildren(view, R.id.spinner_parent) as MaterialCardView?
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.spinner_parent)}")
        binding = PassCodeRecoveryBinding(
            rootView, submit, asText, tvQuestionToAns, titleQuestionSetup,
            descQuestionSetup, spRequestCode, tvSelectedQuestion, rootView, general
        )
        // Built after binding is assigned, because ClickHandler keeps this binding as its
        // argument.
        val clickHandler = ClickHandler(0, this, binding)
        val context = rootView.context
        submit.text = getString(R.string.submit)
        val binding = binding
        // Only the state set before creation decides which views are shown; later changes to
        // questionState do not redo this.
        when (questionState) {
            SecurityQuestionState.SAVE_QUESTION -> {
                ViewUtils.show(binding.spinnerParent)
                ViewUtils.show(binding.passcodeRecoveryInfo)
                ViewUtils.hide(binding.passcodeRecoveryQuestion)
                binding.tvSelectedQuestion.text = getString(R.string.what_is_your_favorite_memory)
                binding.titleQuestionSetup.text = getString(R.string.recovery_favorite_example)
            }
            SecurityQuestionState.ASK_QUESTION, SecurityQuestionState.REVEAL_PASSCODE -> {
                // The stored question is read in lifecycleScope, cancelled if the view's owner is
                // destroyed.
                lifecycleScope.launch {
                    launchQuestionSetup(context, binding)
                }
                // The views switch at once while the question is still loading, and the question
                // text fills in when launchQuestionSetup completes.
                ViewUtils.show(binding.passcodeRecoveryQuestion)
                ViewUtils.hide(binding.passcodeRecoveryInfo)
                ViewUtils.hide(binding.passcodeRecoveryQuestions)
                binding.tvSelectedQuestion.text = getString(R.string.which_of_the_following_belongs_to_you)
            }
        }

        // A Spinner reports its first entry to onItemSelected once laid out, so selectedQuestion
        // is filled even if the user never touches the spinner.
        val questionItems = ArrayAdapter.createFromResource(rootView.context, R.array.question_items, android.R.layout.simple_spinner_item)
        questionItems.setDropDownViewResource(R.layout.list_item_drop_down)
        spRequestCode.adapter = questionItems
        spRequestCode.onItemSelectedListener = this
        // Tied to viewLifecycleOwner, so the keyboard listener is removed together with the view.
        KeyboardVisibilityEvent.setEventListener(requireActivity(), viewLifecycleOwner, this)
        submit.setOnClickListener(clickHandler)
        // A JSONException from the event is only printed and does not stop the sheet from opening.
        try {
            MixpanelHelper.trackEvent("Passcode Recovery Fragment")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return this.binding.root
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val binding = binding
        // Calling toString on a null item gives the text "null", so selectedQuestion is never
        // null.
        selectedQuestion = parent?.getItemAtPosition(position).toString()
        // Only this exact item text switches the field to a number keypad; any other item gives
        // text with sentence capitalisation.
        val isIntOnly: Boolean = selectedQuestion == "Someone's Phone Number"
        binding.asText.inputType = if (isIntOnly) InputType.TYPE_CLASS_NUMBER else InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_CLASS_TEXT
        // The selected item view is recoloured to the theme's primary text colour; view may be
        // null, so it is checked first.
        if (view != null && view is TextView) {
            val tv = view as TextView
            tv.setTextColor(ViewUtils.resolveThemeColor(binding.root.context, android.R.attr.textColorPrimary))
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}

    /**
     * When the listener reports no focus, passcodeRecoveryLayout requests focus, which takes it
     * off the answer field.
     */
    override fun onFocusChanged(hasFocus: Boolean) {
        if (!hasFocus) {
            binding.passcodeRecoveryLayout.requestFocus()
        }
    }

    /** The stored question is shown above the answer field. */
    suspend fun launchQuestionSetup(context: android.content.Context, binding: PassCodeRecoveryBinding) =
        passCodeRecoveryUpdateUi11(context, binding)

    /** The typed answer is checked against the stored one. */
    suspend fun launchRecovery(context: android.content.Context, answer: String, binding: PassCodeRecoveryBinding) =
        passCodeRecoveryOnDone111(context, answer, this, binding)

    /** The right answer was given: the listener opens the new-passcode sheet, so this one closes. */
    fun createPassCode() = dismiss()

    companion object {
        // Sets the state and the listener that onCreateView and ClickHandler read.
        fun newInstance(state: SecurityQuestionState, listener: SecurityQuestionListener) =
            PassCodeRecoveryFragment().apply { questionState = state; recoveryPresenter = listener }
    }
}
