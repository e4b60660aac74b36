/*
 * Each pair forwards from one name to the other by default, and the remaining three calls do
 * nothing unless overridden.
 */
package listeners

/**
 * What the security-question sheet (PassCodeRecoveryFragment) reports: a question and answer to save
 * (onSaveQA / saveQA) or a right answer to the stored question (removeCurrentPasswordAndCreateNew / onAnswerVerified).
 * LockNotesActivity and SecurityQuestionCallback each name these differently, so each pair leads to one.
 */
interface SecurityQuestionListener {
    fun onSaveQA(question: String, answer: String?) = saveQA(question, answer)
    fun saveQA(question: String, answer: String?) {}
    /**
     * This pair forwards toward onAnswerVerified, so an override belongs there, just as saveQA
     * takes the override for the first pair.
     */
    fun removeCurrentPasswordAndCreateNew() = onAnswerVerified()
    fun onAnswerVerified() {}
    fun onSetQuestion() {}
    fun onAskQuestion() {}
    fun onDismissQuestion() {}
}
