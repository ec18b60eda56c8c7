/*
 * Callbacks a host activity gets from PRLoadingActivity's permission and ad steps.
 */
package pr.baby.myBabyWidget;

interface OnPRLoadingListeners {
    void startPRActivity();

    void onMoneyResult(int iResult);
}
