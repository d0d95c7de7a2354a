/*
 * Moves pattern creation through its stages. A first drawing of at least four cells is stored and
 * leads to confirmation, and a second drawing is compared with that stored one. Starting or
 * clearing a drawing cancels any pending wipe of the pattern view.
 */
package com.calderel.applockpro;

import java.util.ArrayList;
import java.util.List;

class GesturePatternListener implements OnPatternListener {
  final CreateGesturePasswordActivity owner;

  GesturePatternListener(CreateGesturePasswordActivity owner) {
     this.owner = owner;
  }

  private void disableNextButton() {
     this.owner.nextButton.setEnabled(false);
  }

  public void onPatternCellAdded(List pattern) {
  }

  public void onPatternCleared() {
     // Removing the posted clear runnable stops a wipe that was scheduled earlier from erasing the
     // pattern the user is drawing now.
     this.owner.patternView.removeCallbacks(this.owner.clearPatternRunnable);
     disableNextButton();
  }

  public void onPatternStart() {
     this.owner.patternView.removeCallbacks(this.owner.clearPatternRunnable);
  }

  public void onPatternDetected(List pattern) {
     // A null pattern leaves the stage unchanged.
     if(pattern != null) {
        // The confirm stages compare against the stored choice, and the two entry stages record a
        // new choice. Any other stage throws.
        if(this.owner.stage != PatternStage.NeedToConfirm && this.owner.stage != PatternStage.ConfirmWrong) {
           if(this.owner.stage != PatternStage.Introduction && this.owner.stage != PatternStage.ChoiceTooShort) {
              throw new IllegalStateException("Unexpected stage " + this.owner.stage + " when entering the pattern.");
           }

           // Example: three cells give ChoiceTooShort, and four or more are kept and lead to
           // NeedToConfirm.
           if(pattern.size() < 4) {
              this.owner.updateStage(PatternStage.ChoiceTooShort);
           } else {
              // The pattern is copied, so later changes to the caller's list leave the stored
              // choice intact.
              this.owner.chosenPattern = new ArrayList(pattern);
              this.owner.updateStage(PatternStage.NeedToConfirm);
           }
        } else {
           if(this.owner.chosenPattern == null) {
              throw new IllegalStateException("null chosen pattern in stage \'need to confirm");
           }

           // List equality checks the cells in order, so the same cells drawn in a different order
           // count as wrong.
           if(this.owner.chosenPattern.equals(pattern)) {
              this.owner.updateStage(PatternStage.ChoiceConfirmed);
           } else {
              this.owner.updateStage(PatternStage.ConfirmWrong);
           }
        }
     }

  }
}
