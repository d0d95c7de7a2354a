package com.calderel.applockpro;

import com.smartapplock.applockpassword.appprotection.R;

/**
 * Screen setup for each step of pattern creation: header, footer button, next button, action text
 * and whether the pattern takes input.
 */
public enum PatternStage {
	Introduction(R.string.set_new_password, FooterButtonMode.GotoNumberPassword,
			NextButtonMode.ContinueDisabled, R.string.change_to_pin_code, true),
	HelpScreen(R.string.lockpattern_settings_help_how_to_record,
			FooterButtonMode.Gone, NextButtonMode.Ok, -1, false),
	ChoiceTooShort(R.string.set_new_password, FooterButtonMode.Retry,
			NextButtonMode.ContinueDisabled, -1, true),
	FirstChoiceValid(R.string.lockpattern_pattern_entered_header,
			FooterButtonMode.Retry, NextButtonMode.Continue, -1, false),
	NeedToConfirm(R.string.confirm_password, FooterButtonMode.Retry,
			NextButtonMode.ConfirmDisabled, R.string.reset_password, true),
	ConfirmWrong(R.string.confirm_password, FooterButtonMode.Retry,
			NextButtonMode.ConfirmDisabled, R.string.reset_password, true),
	ChoiceConfirmed(R.string.confirm_password, FooterButtonMode.Cancel,
			NextButtonMode.Confirm, -1, false);

		

		/**
		 * actionMessage is -1 when a stage has no action text; -1 is not a valid resource id.
		 */
		PatternStage(int headerMessage, FooterButtonMode footerMode,
				NextButtonMode nextButtonMode, int actionMessage,
				boolean patternEnabled) {
			this.headerTextRes = headerMessage;
			this.footerButtonMode = footerMode;
			this.nextButtonMode = nextButtonMode;
			this.actionTextRes = actionMessage;
			this.patternEnabled = patternEnabled;
		}

		/**
		 * The header message of this stage.
		 */
		final int headerTextRes;
		
		/**
		 * The configuration of the footer button for this stage.
		 */
		final FooterButtonMode footerButtonMode;

		/**
		 * The configuration of the 'next' button for this stage.
		 */
		final NextButtonMode nextButtonMode;

		/**
		 * Action text resource, or -1 for none, as in HelpScreen and ChoiceConfirmed.
		 */
		final int actionTextRes;
		
		/**
		 * Whether the pattern view takes input in this stage. It is true for the drawing stages
		 * and false where the pattern is already entered or confirmed.
		 */
		final boolean patternEnabled;
	}
