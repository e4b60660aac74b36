/*
 * Holds the security-question sheet's views as the caller passes them to the public constructor;
 * it finds nothing itself and has no inflate or bind. The caller must supply all ten views in the
 * declared parameter order. questionView is filled from the passcodeRecoveryQuestion argument and
 * not passed on its own, so the constructor takes one view fewer than there are fields. The
 * @NonNull annotations guide lint and Kotlin callers; the constructor adds no null checks at run
 * time.
 */
package app.layout.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

/**
 * View binding of layout/pass_code_recovery, the security-question sheet (PassCodeRecoveryFragment builds it).
 * The shown question (passcodeRecoveryQuestion) is also read as questionView.
 */
public final class PassCodeRecoveryBinding {
  @NonNull public final ConstraintLayout root;
  @NonNull public final View btnSubmit;
  @NonNull public final EditText asText;
  @NonNull public final TextView passcodeRecoveryInfo;
  @NonNull public final TextView titleQuestionSetup;
  @NonNull public final TextView passcodeRecoveryQuestion;
  @NonNull public final TextView questionView;
  /**
   * passcodeRecoveryQuestions is the Spinner of choices and tvSelectedQuestion a separate
   * TextView; this binding sets up no link between them.
   */
  @NonNull public final Spinner passcodeRecoveryQuestions;
  @NonNull public final TextView tvSelectedQuestion;
  @NonNull public final ConstraintLayout passcodeRecoveryLayout;
  @NonNull public final MaterialCardView spinnerParent;

  public PassCodeRecoveryBinding(@NonNull ConstraintLayout root, @NonNull View btnSubmit, @NonNull EditText asText,
      @NonNull TextView passcodeRecoveryInfo, @NonNull TextView titleQuestionSetup,
      @NonNull TextView passcodeRecoveryQuestion, @NonNull Spinner passcodeRecoveryQuestions,
      @NonNull TextView tvSelectedQuestion, @NonNull ConstraintLayout passcodeRecoveryLayout,
      @NonNull MaterialCardView spinnerParent) {
    this.root = root;
    this.btnSubmit = btnSubmit;
    this.asText = asText;
    this.passcodeRecoveryInfo = passcodeRecoveryInfo;
    this.titleQuestionSetup = titleQuestionSetup;
    this.passcodeRecoveryQuestion = passcodeRecoveryQuestion;
    this.questionView = passcodeRecoveryQuestion;
    this.passcodeRecoveryQuestions = passcodeRecoveryQuestions;
    this.tvSelectedQuestion = tvSelectedQuestion;
    this.passcodeRecoveryLayout = passcodeRecoveryLayout;
    this.spinnerParent = spinnerParent;
  }
}
