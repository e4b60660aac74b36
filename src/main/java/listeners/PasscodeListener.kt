/*
 * The two names of each pair are joined by default forwarding, and the single-name events default
 * to doing nothing, so a sheet can call either name of a pair.
 */
package listeners

/**
 * What the passcode sheet (PassCodeFragment) reports. LockNotesActivity and PasscodeAuthCallback each name the same
 * events differently, so each pair leads to one: a new passcode entered twice (onPasscodeEntered / setupNewPassCode)
 * and "forgot passcode" (onForgotPasscode / forgotPassCode).
 */
interface PasscodeListener {
    /**
     * Override only the second name of a pair; overriding onPasscodeEntered itself skips
     * setupNewPassCode.
     */
    fun onPasscodeEntered(passcode: String) = setupNewPassCode(passcode)
    fun setupNewPassCode(passcode: String) {}
    fun onForgotPasscode() = forgotPassCode()
    fun forgotPassCode() {}
    /** The stored passcode was typed on the enter sheet. */
    fun onPassCodeVerified() {}
    /** The stored passcode was typed on the change sheet: set up the new one. */
    fun onSetupPasscode() {}
    /** The stored passcode was typed on the turn-off sheet. */
    fun onTurnOffPasscode() {}
    fun onCancelled() {}
    fun onClosed() {}
}
