package com.mivaria.operate.action;

/**
 * Runnable that dismisses the given dialog when run, so the dismiss can be posted; the dialog must
 * be non-null.
 */
class DismissDialogTask implements Runnable {

    /** Target dialog instance. */
    private final VADStatueDialog dialog;

    /**
     * Constructs a new DismissDialogTask.
     *
     * @param dialog target dialog
     */
    public DismissDialogTask(VADStatueDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
    }
}
