/*
 * Deletes the owning RecordButton's recorded file when the retry dialog is cancelled instead of
 * answered.
 */
package cn.ralrinor.android.view;

import android.content.DialogInterface;

class DiscardCancelListener implements DialogInterface.OnCancelListener {
	final RecordButton owner;

    DiscardCancelListener(RecordButton owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.deleteRecording();
    }
}
