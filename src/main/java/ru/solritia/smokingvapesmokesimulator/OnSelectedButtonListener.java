/*
 * Passes a rating dialog's button index to its host, MainActivity.
 */
package ru.solritia.smokingvapesmokesimulator;

public interface OnSelectedButtonListener {
    void onDialogRatingSelected(int buttonIndex);
}
