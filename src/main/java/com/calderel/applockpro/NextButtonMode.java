package com.calderel.applockpro;

/**
 * The 'next' button's configuration for each stage of pattern creation.
 */
enum NextButtonMode {
   Continue, ContinueDisabled, Confirm, ConfirmDisabled, Ok
}
